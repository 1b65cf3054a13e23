package com.ralmenix.codec;

/**
 * Media settings negotiated by SIP and handed to the WebRTC engine.
 * Directions: 0 inactive, 1 receive only, 2 send only, 3 send and receive.
 */
public class MediaParameter {
    // 音频
    public int audio_payload;
    public int audio_direct;
    public int audio_local_port;
    public String audio_remote_ip;
    public int audio_remote_port;

    // 视频
    public int video_payload;
    public int video_direct;
    public int video_local_port;
    public String video_remote_ip;
    public int video_remote_port;
    public int video_width;
    public int video_height;
    public int video_frameRate;
    /** kbps */
    public int video_bitRate;
    public boolean video_hw_acc;

    /** kbps */
    public int band_width;
    /** 1 means in-band DTMF */
    public int dtmf_inband;
    public int dtmf_payload;
}
