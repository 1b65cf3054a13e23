package com.jalnerex.ehealth.user.events;

/**
 * 诊断库更新结果: 0 when the local diagnose library was updated, -1 on failure.
 */
public class UpdateDiagnoseEvent {

    private int code;

    public UpdateDiagnoseEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
