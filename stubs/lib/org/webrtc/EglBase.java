// Stand-in for the old org.webrtc Android API (no native media engine on this build): an EGL holder without a native EGL context.
package org.webrtc;

public class EglBase {

    /** Shared rendering context handed to renderers. */
    public static class Context {
    }

    private final Context context = new Context();
    private boolean released;

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
