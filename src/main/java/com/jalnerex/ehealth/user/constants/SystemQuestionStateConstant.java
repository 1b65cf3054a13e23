/*
 * String state codes "0", "1" and "2" for a system question record, with a marker annotation kept
 * only in source.
 */
package com.jalnerex.ehealth.user.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 系统提问状态记录的state
 */
public class SystemQuestionStateConstant {
    public static final String STATE_DEF = "0";
    public static final String STATE_FIRST_QUESTION = "1";
    public static final String STATE_THIRD_ANSWER_YEW = "2";

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
