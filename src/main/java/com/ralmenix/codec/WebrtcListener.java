package com.ralmenix.codec;

/**
 * Callbacks from the WebRTC engine to its owner.
 */
public interface WebrtcListener {

    /**
     * A DTMF key was received in the media stream.
     */
    void onDtmf(String dtmf);

    /**
     * The media connection is up.
     */
    void onIceConnected();
}
