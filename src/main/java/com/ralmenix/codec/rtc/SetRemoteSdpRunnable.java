/*
 * Rewrites a remote session description before the client's peer connection receives it. The SDP
 * text is parsed, preferred codecs are moved up, and bitrate hints are set from the connection
 * parameters. The packet time is fixed at 20 ms. If an SdpException is thrown, the text is applied
 * unchanged, because it is only replaced after every edit succeeds.
 */
package com.ralmenix.codec.rtc;

import android.util.Log;

import com.ralmenix.codec.sdp.SdpException;
import com.ralmenix.codec.sdp.SdpParser;
import com.ralmenix.codec.sdp.SessionDescription2;

import org.webrtc.SessionDescription;

/**
 * Set remote description
 */
class SetRemoteSdpRunnable implements Runnable {
    final PeerConnectionClient client;
    final SessionDescription description;

    SetRemoteSdpRunnable(PeerConnectionClient client, SessionDescription description) {
        this.client = client;
        this.description = description;
    }

    @Override
    public void run() {
        // Nothing is applied once the connection is null or an error was reported, the same guard
        // used for ICE candidates.
        if (client.peerConnection == null || client.isError) {
            return;
        }
        String sdpDescription = description.description;

        try {
            SessionDescription2 parse = SdpParser.parse(sdpDescription);
            if (client.hasPreferredAudioCodec) {
                SdpParser.prioritizeCodec(parse, client.preferredAudioCodec, true);
            }
            // The video codec order and both H264 bitrate hints apply only to video calls. Each
            // hint also needs a positive value, so zero leaves it out.
            if (client.isVideoCallEnabled) {
                SdpParser.prioritizeCodec(parse, client.preferredVideoCodec, false);
            }
            if (client.isVideoCallEnabled && client.peerConnectionParameters.startBitrate > 0) {
                SdpParser.setFmtpParameter(parse, "H264", true, "x-google-start-bitrate", String.valueOf(client.peerConnectionParameters.startBitrate));
            }
            if (client.isVideoCallEnabled && client.peerConnectionParameters.maxVideoBitrate > 0) {
                SdpParser.setFmtpParameter(parse, "H264", true, "x-google-max-bitrate", String.valueOf(client.peerConnectionParameters.maxVideoBitrate));
            }
            // cap the opus average bitrate (kbps to bps)
            if (client.peerConnectionParameters.audioStartBitrate > 0) {
                // For example, an audioStartBitrate of 32 becomes maxaveragebitrate=32000.
                SdpParser.setFmtpParameter(parse, "opus", false, "maxaveragebitrate", String.valueOf(client.peerConnectionParameters.audioStartBitrate * 1000));
            }

            /**Set the packet time to 20 ms*/
            SdpParser.setPtime(parse, 20);

            sdpDescription = parse.toString();
        } catch (SdpException e) {
            e.printStackTrace();
        }

        Log.d("PCRTCClient", "Set remote SDP:" + sdpDescription);
        // The original type is kept, because only the text changed, and sdpObserver receives the
        // outcome.
        SessionDescription sdpRemote = new SessionDescription(description.type, sdpDescription);
        client.peerConnection.setRemoteDescription(client.sdpObserver, sdpRemote);
    }
}
