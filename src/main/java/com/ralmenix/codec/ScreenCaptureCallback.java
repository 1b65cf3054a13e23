/*
 * Receives the media projection's stop notification for the screen capturer created by
 * WebrtcSession, and only logs it as revoked permission.
 */
package com.ralmenix.codec;

import android.media.projection.MediaProjection;

import org.webrtc.Logging;

class ScreenCaptureCallback extends MediaProjection.Callback {
    final WebrtcSession owner;

    ScreenCaptureCallback(WebrtcSession owner) {
        this.owner = owner;
    }

    @Override
    public void onStop() {
        Logging.e(WebrtcSession.TAG, "User revoked permission to capture the screen.");
    }
}
