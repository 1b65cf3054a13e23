/*
 * Defines the consultation-type codes "1", "3", "6" and "7" with their display names, a
 * code-to-name lookup and a test for the quick type. The codes are not contiguous, so callers
 * should compare against the constants rather than numeric ranges.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 问诊类型
 */
@Keep
public class YxjInquiryTypeConstant {

    /**
     * Source-retained, so only lint checks that annotated parameters receive one of these four
     * strings.
     */
    @StringDef({INQUIRY_QUICK, INQUIRY_VIDEO, INQUIRY_PICTURE, INQUIRY_QUICK_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InquiryType {
    }

    /**
     * 1-快速问诊
     */
    public static final String INQUIRY_QUICK = "1";
    public static final String INQUIRY_QUICK_NAME = "快速问诊";
    /**
     * 3-视频问诊
     */
    public static final String INQUIRY_VIDEO = "3";
    public static final String INQUIRY_VIDEO_NAME = "视频问诊";

    /**
     * 6-图文问诊
     */
    public static final String INQUIRY_PICTURE = "6";
    public static final String INQUIRY_PICTURE_NAME = "图文问诊";

    /**
     * 7-免费视频问诊
     */
    public static final String INQUIRY_QUICK_VIDEO = "7";
    public static final String INQUIRY_QUICK_VIDEO_NAME = "免费视频问诊";

    /**
     * 根据问诊类型获取问诊类型名称
     *
     * @param inquiryType
     * @return
     */
    public static String getInquiryTypeName(@InquiryType String inquiryType) {
        // Starting from "" means an unknown code such as "2" yields an empty name rather than an
        // exception, while a null argument still throws NullPointerException from the string
        // switch.
        String result = "";
        switch (inquiryType) {
            case INQUIRY_QUICK:
                result = INQUIRY_QUICK_NAME;
                break;
            case INQUIRY_QUICK_VIDEO:
                result = INQUIRY_QUICK_VIDEO_NAME;
                break;
            case INQUIRY_VIDEO:
                result = INQUIRY_VIDEO_NAME;
                break;
            case INQUIRY_PICTURE:
                result = INQUIRY_PICTURE_NAME;
                break;
        }
        return result;
    }

    /**
     * 是否是快速问诊
     *
     * @param inquiryType
     * @return
     */
    public static boolean isInquiryQuick(@InquiryType String inquiryType) {
        // Calling equals on the constant keeps this test null-tolerant: a null type returns false
        // instead of throwing, unlike getInquiryTypeName.
        if (YxjInquiryTypeConstant.INQUIRY_QUICK.equals(inquiryType)) {
            return true;
        }
        return false;
    }
}
