/*
 * Integer codes for call business types (dialing, audio and video incoming, audio and video
 * talking, monitoring), numbered 0 to 5, plus an empty marker annotation kept only in source.
 */
package com.ralmenix.vdoor.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务类型
 */
public class VdCallBusinessType {
    public static final int TYPE_DIALING = 0;           // 去电
    public static final int TYPE_AUDIO_INCOMING = 1;    // 语音来电
    public static final int TYPE_VIDEO_INCOMING = 2;    // 视频来电
    public static final int TYPE_AUDIO_TALKING = 3;     // 语音通话
    public static final int TYPE_VIDEO_TALKING = 4;     // 视频通话
    public static final int TYPE_MONITORING = 5;        // 监控

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
