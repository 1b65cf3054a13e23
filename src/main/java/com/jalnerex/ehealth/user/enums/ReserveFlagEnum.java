/*
 * Booking slot states, each a string code with a short label, plus a lookup from code to constant.
 */
package com.jalnerex.ehealth.user.enums;

public enum ReserveFlagEnum {
    REGISTRATION("1", "可挂"),
    FULL("2", "已满"),
    STOP("3", "停号"),
    RESERVE("4", "预约"),
    TIME_OUT("5", "过期"),
    NOT_OPEN("6", "未开"),
    SPLIT_TIME("7", "分时");

    private String code;
    private String state;

    ReserveFlagEnum(String code, String state) {
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public static ReserveFlagEnum getFlag(String code) {
        for (ReserveFlagEnum t : ReserveFlagEnum.values()) {
            // A null code throws here; an unmatched code such as "9" returns TIME_OUT rather than
            // null.
            if (code.equals(t.code)) {
                return t;
            }
        }
        return TIME_OUT;
    }
}
