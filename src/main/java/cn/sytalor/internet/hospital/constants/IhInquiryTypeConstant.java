/*
 * Holds two overlapping sets of inquiry order-type codes, each a numeric string with a Chinese
 * label. Two switch-based lookups turn a code into its label: getInquiryTypeName reads the
 * ORDER_TYPE_* set and getYyyInquiryTypeName reads the INQUIRY_* set. The same code can give
 * different labels, so a caller must pick the lookup that matches where the code came from. For
 * example, "6" gives 专家门诊 from the first and 慢病专家问诊 from the second. Both lookups return
 * TYPE_UNKNOWN for an unmatched code and throw NullPointerException for null.
 */
package cn.sytalor.internet.hospital.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IhInquiryTypeConstant {

    /**
     * <p>
     * 订单类型：1-申请开处方
     */
    public static final String INQUIRY_QUICK = "1";
    /**
     * getYyyInquiryTypeName returns this label for "1". getInquiryTypeName returns
     * ORDER_TYPE_1_NAME for the same code.
     */
    public static final String INQUIRY_QUICK_NAME = "申请开处方";

    /**
     * <p>
     * 订单类型：6-慢病专家问诊
     */
    public static final String INQUIRY_PICTURE = "6";
    /**
     * The INQUIRY_* codes are not declared in numeric order, and none of them is "2" or "5".
     */
    public static final String INQUIRY_PICTURE_NAME = "慢病专家问诊";

    /**
     * <p>
     * 订单类型：3-视频问诊
     */
    public static final String INQUIRY_VIDEO = "3";
    public static final String INQUIRY_VIDEO_NAME = "视频问诊";

    /**
     * <p>
     * 订单类型：4-快速咨询
     */
    public static final String INQUIRY_SPEEDINESS = "4";
    /**
     * Code "4" here means 快速咨询, but in the ORDER_TYPE_* set "4" means 复诊延方. That label text
     * reappears as ORDER_TYPE_14_NAME for "14".
     */
    public static final String INQUIRY_SPEEDINESS_NAME = "快速咨询";

    /**
     * A marker annotation with no elements. SOURCE retention means the compiler discards it, so it
     * only tags parameters in source.
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface InquiryType {
    }

    /**
     * True only when the code is exactly "1". equals is called on the constant, so a null argument
     * gives false and does not throw.
     */
    @Deprecated
    public static boolean isInquiryQuick(@InquiryType String inquiryType) {
        return INQUIRY_QUICK.equals(inquiryType);
    }

    /**
     * <p>
     * 订单类型：1-图文便民问诊
     */
    public static final String ORDER_TYPE_1 = INQUIRY_QUICK;
    /**
     * ORDER_TYPE_1 reuses INQUIRY_QUICK, so it is also "1", but its label differs from
     * INQUIRY_QUICK_NAME.
     */
    public static final String ORDER_TYPE_1_NAME = "图文便民问诊";

    /**
     * <p>
     * 订单类型：2-图文便民问诊
     */
    public static final String ORDER_TYPE_2 = "2";
    /**
     * Reuses the type-1 label, so codes "1" and "2" both display 图文便民问诊.
     */
    public static final String ORDER_TYPE_2_NAME = ORDER_TYPE_1_NAME;

    /**
     * <p>
     * 订单类型：3-视频便民问诊
     */
    public static final String ORDER_TYPE_3 = INQUIRY_VIDEO;
    /**
     * Same code as INQUIRY_VIDEO ("3") with a different label. Changing INQUIRY_VIDEO would change
     * this code too.
     */
    public static final String ORDER_TYPE_3_NAME = "视频便民问诊";

    /**
     * <p>
     * 订单类型：4-复诊延方
     */
    public static final String ORDER_TYPE_4 = "4";
    public static final String ORDER_TYPE_4_NAME = "复诊延方";

    /**
     * <p>
     * 订单类型：5-慢病门诊
     */
    public static final String ORDER_TYPE_5 = "5";
    public static final String ORDER_TYPE_5_NAME = "慢病门诊";

    /**
     * <p>
     * 订单类型：6-专家门诊订单
     */
    public static final String ORDER_TYPE_6 = "6";
    public static final String ORDER_TYPE_6_NAME = "专家门诊";

    /**
     * <p>
     * 订单类型：7-药师咨询
     */
    public static final String ORDER_TYPE_7 = "7";
    public static final String ORDER_TYPE_7_NAME = "药师咨询";

    /**
     * <p>
     * 订单类型：8-家庭健康咨询
     */
    public static final String ORDER_TYPE_8 = "8";
    public static final String ORDER_TYPE_8_NAME = "家庭健康咨询";

    /**
     * <p>
     * 订单类型：9-凭方开药
     */
    public static final String ORDER_TYPE_9 = "9";
    public static final String ORDER_TYPE_9_NAME = "凭方开药";

    /**
     * <p>
     * 订单类型：10-复诊开方
     */
    public static final String ORDER_TYPE_10 = "10";
    public static final String ORDER_TYPE_10_NAME = "复诊开方";

    /**
     * <p>
     * 订单类型：11-咨询医生
     */
    public static final String ORDER_TYPE_11 = "11";
    public static final String ORDER_TYPE_11_NAME = "咨询医生";

    /**
     * <p>
     * 订单类型12-企业家庭健康咨询
     */
    public static final String ORDER_TYPE_12 = "12";
    public static final String ORDER_TYPE_12_NAME = "企业家庭健康咨询";

    /**
     * <p>
     * 订单类型13-企业专家咨询
     */
    public static final String ORDER_TYPE_13 = "13";
    public static final String ORDER_TYPE_13_NAME = "企业专家咨询";

    /**
     * <p>
     * 订单类型14-快速咨询
     */
    public static final String ORDER_TYPE_14 = "14";
    public static final String ORDER_TYPE_14_NAME = "快速咨询";

    /**
     * <p>
     * 订单类型15-健康顾问
     */
    public static final String ORDER_TYPE_15 = "15";
    public static final String ORDER_TYPE_15_NAME = "健康顾问";

    /**
     * Fallback label that both lookups return for any code they do not match, including an empty
     * string.
     */
    public static final String TYPE_UNKNOWN = "未知类型";

    /**
     * Case labels must be compile-time constants. Aliases such as ORDER_TYPE_1 = INQUIRY_QUICK
     * qualify because they are constant expressions. The switch would not compile with two equal
     * case values, so each ORDER_TYPE_* code must stay distinct. Example: "12" returns 企业家庭健康咨询
     * here, not 视频开处方.
     */
    public static String getInquiryTypeName(String inquiryType) {
        // A switch on a String dereferences it, so a null inquiryType throws NullPointerException
        // before any case is tried.
        switch (inquiryType) {
            case ORDER_TYPE_1:
                return ORDER_TYPE_1_NAME;
            case ORDER_TYPE_3:
                return ORDER_TYPE_3_NAME;
            case ORDER_TYPE_2:
                return ORDER_TYPE_2_NAME;
            case ORDER_TYPE_4:
                return ORDER_TYPE_4_NAME;
            case ORDER_TYPE_5:
                return ORDER_TYPE_5_NAME;
            case ORDER_TYPE_6:
                return ORDER_TYPE_6_NAME;
            case ORDER_TYPE_7:
                return ORDER_TYPE_7_NAME;
            case ORDER_TYPE_8:
                return ORDER_TYPE_8_NAME;
            case ORDER_TYPE_9:
                return ORDER_TYPE_9_NAME;
            case ORDER_TYPE_10:
                return ORDER_TYPE_10_NAME;
            case ORDER_TYPE_11:
                return ORDER_TYPE_11_NAME;
            case ORDER_TYPE_12:
                return ORDER_TYPE_12_NAME;
            case ORDER_TYPE_13:
                return ORDER_TYPE_13_NAME;
            case ORDER_TYPE_14:
                return ORDER_TYPE_14_NAME;
            case ORDER_TYPE_15:
                return ORDER_TYPE_15_NAME;
            default:
                // Any code outside "1"–"15" falls through to here, for example "16" or " 1" with a
                // leading space.
                return TYPE_UNKNOWN;
        }
    }

    /**
     * <p>
     * 订单类型：12-视频开处方
     */
    public static final String INQUIRY_VIDEO_COMMIT_RX = "12";
    /**
     * Shares "12" with ORDER_TYPE_12, so which label "12" gets depends on the lookup used.
     */
    public static final String INQUIRY_VIDEO_COMMIT_RX_NAME = "视频开处方";

    /**
     * <p>
     * 订单类型：7-免费视频问诊
     */
    public static final String INQUIRY_QUICK_VIDEO = "7";
    /**
     * Shares "7" with ORDER_TYPE_7. This lookup gives 免费视频问诊 and the other gives 药师咨询.
     */
    public static final String INQUIRY_QUICK_VIDEO_NAME = "免费视频问诊";

    /**
     * <p>
     * 订单类型：8-三师问诊
     */
    public static final String INQUIRY_EXPERT = "8";
    /**
     * Codes "8" to "11" in this set reuse the numbers of ORDER_TYPE_8 to ORDER_TYPE_11 under
     * different labels.
     */
    public static final String INQUIRY_EXPERT_NAME = "三师问诊";

    /**
     * <p>
     * 订单类型：9-三师全科咨询
     */
    public static final String INQUIRY_GENERAL_PRACTICE = "9";
    public static final String INQUIRY_GENERAL_PRACTICE_NAME = "三师全科咨询";

    /**
     * <p>
     * 订单类型：10-三师专家咨询
     */
    public static final String INQUIRY_EXPERT_TEAM = "10";
    public static final String INQUIRY_EXPERT_TEAM_NAME = "三师专家咨询";

    /**
     * <p>
     * 订单类型：11-买处方药
     */
    public static final String INQUIRY_BUY_RX_DRUG = "11";
    public static final String INQUIRY_BUY_RX_DRUG_NAME = "买处方药";

    /**
     * Matches the ten INQUIRY_* codes. Codes "2", "5", "13", "14" and "15" therefore fall to
     * TYPE_UNKNOWN here, even though getInquiryTypeName names them. Example: "6" returns 慢病专家问诊.
     */
    public static String getYyyInquiryTypeName(String inquiryType) {
        // As in getInquiryTypeName, a null code throws NullPointerException instead of returning
        // TYPE_UNKNOWN.
        switch (inquiryType) {
            case INQUIRY_QUICK:
                return INQUIRY_QUICK_NAME;
            case INQUIRY_VIDEO:
                return INQUIRY_VIDEO_NAME;
            case INQUIRY_SPEEDINESS:
                return INQUIRY_SPEEDINESS_NAME;
            case INQUIRY_PICTURE:
                return INQUIRY_PICTURE_NAME;
            case INQUIRY_QUICK_VIDEO:
                return INQUIRY_QUICK_VIDEO_NAME;
            case INQUIRY_EXPERT:
                return INQUIRY_EXPERT_NAME;
            case INQUIRY_GENERAL_PRACTICE:
                return INQUIRY_GENERAL_PRACTICE_NAME;
            case INQUIRY_EXPERT_TEAM:
                return INQUIRY_EXPERT_TEAM_NAME;
            case INQUIRY_BUY_RX_DRUG:
                return INQUIRY_BUY_RX_DRUG_NAME;
            case INQUIRY_VIDEO_COMMIT_RX:
                return INQUIRY_VIDEO_COMMIT_RX_NAME;
            default:
                return TYPE_UNKNOWN;
        }
    }

}
