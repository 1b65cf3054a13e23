/*
 * Holds one process-wide WebRTC engine for a call and drives its life cycle. A caller first calls
 * webRtcEngineConfig with the render views and the negotiated SIP media info; that lazily builds
 * the engine, attaches the views, maps the SIP fields into a MediaParameter and starts it. onPause
 * and onResume then pause and resume video, and onDestroy stops the engine and drops it so the
 * next config builds a new one. The manager passes itself to the engine as its listener.
 */
package com.ralmenix.vdoor.manager;

import com.ralmenix.codec.IScalingType;
import com.ralmenix.codec.MediaParameter;
import com.ralmenix.codec.WebrtcEngine;
import com.ralmenix.codec.WebrtcListener;
import com.ralmenix.vdoor.AppAvKit;
import com.ralmenix.vdoor.util.VdTools;
import com.ralmenix.vdoortr.managers.PublicManager;
import com.seldeto.hlsip.bean.SipMediaInfo;

import org.webrtc.SurfaceViewRenderer;

/**
 * webrtc引擎管理类
 */
public class WebRtcManager implements WebrtcListener {

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance from other
     * threads.
     */
    private static volatile WebRtcManager mInstance = null;
    /**
     * Null before the first config and again after onDestroy; every method that uses the engine
     * checks or sets it first.
     */
    private WebrtcEngine mWebRtcEngine;

    public static WebRtcManager getInstance() {
        if (mInstance == null) {
            synchronized (WebRtcManager.class) {
                if (mInstance == null) {
                    mInstance = new WebRtcManager();
                }
            }
        }
        return mInstance;
    }

    private void initWebrtcEngine() {
        if (mWebRtcEngine == null) {
            mWebRtcEngine = new WebrtcEngine(AppAvKit.client(), this);
        }
    }

    /**
     * Returns null when no call has been configured yet or after onDestroy.
     */
    public WebrtcEngine getWebRtcEngine() {
        return mWebRtcEngine;
    }

    public void webRtcEngineConfig(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender, String peerNumber, SipMediaInfo mediaInfo) {
        // Builds the engine only if none exists, so calling config twice reuses the running
        // engine.
        initWebrtcEngine();
        mWebRtcEngine.setRemoteRender(remoteRender, IScalingType.SCALE_ASPECT_FIT);
        // Local preview is optional; the remote view is always attached and must be given.
        if (localRender != null) {
            mWebRtcEngine.setLocalRender(localRender, IScalingType.SCALE_ASPECT_FIT);
        }
        if (PublicManager.getManager().isPmnNum(peerNumber)) {
            mWebRtcEngine.disableOrientationExtend();
        }
        // mediaInfo must not be null, since createMediaParameter reads its fields directly.
        mWebRtcEngine.startEngine(createMediaParameter(mediaInfo));
    }

    private MediaParameter createMediaParameter(SipMediaInfo mediaInfo) {
        MediaParameter mediaParameter = new MediaParameter();
        mediaParameter.audio_payload = mediaInfo.audiopayload;
        // Direction values pass through VdTools.getMediaDirect with the media kind as its first
        // argument; the video direction below does the same.
        mediaParameter.audio_direct = VdTools.getMediaDirect("audio", mediaInfo.audiodir);
        mediaParameter.audio_local_port = mediaInfo.audiolocalport;
        mediaParameter.audio_remote_ip = mediaInfo.audioremIP;
        mediaParameter.audio_remote_port = mediaInfo.audioremport;

        mediaParameter.video_local_port = mediaInfo.videolocalport;
        mediaParameter.video_remote_ip = mediaInfo.videoremip;
        mediaParameter.video_remote_port = mediaInfo.videoremport;
        mediaParameter.video_payload = mediaInfo.videopayload;
        mediaParameter.video_direct = VdTools.getMediaDirect("video", mediaInfo.videodir);
        // Size, bit rate and the DTMF payload below are fixed here rather than taken from
        // mediaInfo, while frame rate and bandwidth do come from it.
        mediaParameter.video_height = 848;
        mediaParameter.video_width = 480;
        mediaParameter.video_bitRate = 1216;
        mediaParameter.video_frameRate = mediaInfo.framerate;
        mediaParameter.video_hw_acc = AvConfigManager.getInstance().getNeedOpenHwAcceleration();

        mediaParameter.band_width = mediaInfo.bandwidth;
        mediaParameter.dtmf_inband = mediaInfo.dtmfmode;
        mediaParameter.dtmf_payload = 126;
        return mediaParameter;
    }

    public void onPause() {
        if (mWebRtcEngine != null) {
            mWebRtcEngine.pauseVideo();
        }
    }

    public void onResume() {
        if (mWebRtcEngine != null) {
            mWebRtcEngine.resumeVideo();
        }
    }

    public void onDestroy() {
        if (mWebRtcEngine != null) {
            // Nulling after stop turns onPause and onResume into no-ops and makes the next
            // webRtcEngineConfig create a new engine.
            mWebRtcEngine.stopEngine();
            mWebRtcEngine = null;
        }
    }

    @Override
    public void onDtmf(String data) {

    }

    @Override
    public void onIceConnected() {

    }
}
