/*
 * Consultation types keyed by string codes, with helpers that test for the quick type and map a
 * code to its label.
 */
package com.jalnerex.ehealth.user.enums;

public enum InquiryTypeEnum {

    QUICKLY_ASK("1", "快速问诊"),
    TEXT_ASK("6", "图文问诊"),
    VIDEO_ASK("3", "视频问诊");

    private String code;
    private String name;

    InquiryTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 是否是快速问诊
     *
     */
    public static boolean isQuicklyAsk(String code) {
        // Calling equals on the constant's code makes a null argument return false instead of
        // throwing.
        return QUICKLY_ASK.code.equals(code);
    }

    /**
     * Linear scan; a null or unknown code such as "2" returns an empty string.
     */
    public static String getNameByCode(String code){
        for(InquiryTypeEnum t : InquiryTypeEnum.values()){
            if(t.code.equals(code)){
                return t.name;
            }
        }
        return "";
    }
}
