/*
 * Integer codes 1 to 4 for answer, reject, cancel and hang-up in an audio/video session, plus a
 * source-only marker annotation.
 */
package com.jalnerex.ehealth.user.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音视频会话操作类型
 */
public class AvOperationConstant {
    public static final int TYPE_ANSWER = 1; //应答
    public static final int TYPE_REJECT = 2;
    public static final int TYPE_CANCEL = 3;
    public static final int TYPE_HANGUP = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
    }
}
