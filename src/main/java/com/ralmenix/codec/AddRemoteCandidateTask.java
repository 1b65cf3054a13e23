/*
 * Rewrites one locally gathered ICE candidate so that it points at the remote endpoint given in
 * the session's media parameters, then adds it to the peer connection as a remote candidate. The
 * candidate's sdpMid selects the audio or the video settings, and any other mid passes through
 * unchanged. An empty IP, or a port of zero or less, leaves that field as it was gathered.
 */
package com.ralmenix.codec;

import android.text.TextUtils;
import android.util.Log;

import com.ralmenix.codec.ice.IceCandidate2;

import org.webrtc.IceCandidate;

class AddRemoteCandidateTask implements Runnable {
    final WebrtcSession owner;
    final IceCandidate candidate;

    AddRemoteCandidateTask(WebrtcSession owner, IceCandidate candidate) {
        this.owner = owner;
        this.candidate = candidate;
    }

    @Override
    public void run() {
        Log.d(WebrtcSession.TAG, "addRemoteIceCandidate...");
        IceCandidate2 ice = new IceCandidate2(candidate.sdp);
        if ("audio".equals(candidate.sdpMid)) {
            if (!TextUtils.isEmpty(owner.mediaParameter.audio_remote_ip))
                ice.setAddress(owner.mediaParameter.audio_remote_ip);
            // Audio RTP (component 1) takes the configured port and component 2 takes the next
            // one, so a port of 5000 gives 5000 and 5001. Other component ids keep their gathered
            // port.
            if (owner.mediaParameter.audio_remote_port > 0)
                if (ice.getComponentId() == 1) {
                    ice.setPort(owner.mediaParameter.audio_remote_port);
                } else if (ice.getComponentId() == 2) {
                    ice.setPort(owner.mediaParameter.audio_remote_port + 1);
                }
        }else if ("video".equals(candidate.sdpMid)) {
            if (!TextUtils.isEmpty(owner.mediaParameter.video_remote_ip))
                ice.setAddress(owner.mediaParameter.video_remote_ip);
            if (owner.mediaParameter.video_remote_port > 0)
                ice.setPort(owner.mediaParameter.video_remote_port);
        }
        IceCandidate cand = new IceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, ice.toString());
        Log.d(WebrtcSession.TAG, "remote IceCandidate #" + cand.sdpMLineIndex + " : " + cand.toString());
        owner.peerConnectionClient.addRemoteIceCandidate(cand);
    }
}
