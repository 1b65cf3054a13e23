// Stand-in for WebRTC's old video engine renderer factory (org.webrtc.videoengine), not served: the
// media engine is a plain stand-in (stubs/native/vieandroidapi.c) that decodes nothing, so these
// views show nothing; they are plain SurfaceViews the talkback screens can place.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {
    /** The view the camera preview would be drawn in. */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    /** The view the other side's video would be drawn in (useOpenGL: an OpenGL view in the engine). */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGL) {
        return new SurfaceView(context);
    }
}
