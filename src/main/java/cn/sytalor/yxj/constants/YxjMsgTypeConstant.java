/*
 * Lists the message-category codes and their display names, with one lookup from code to name. The
 * codes skip values: 3, 4 and 10 have no constant here, so those yield an empty name from
 * getMsgTypeName.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息分类
 */
@Keep
public class YxjMsgTypeConstant {
    /**
     * Parameters annotated with MsgType are checked against this set only by lint; the retention
     * is source, so nothing is enforced at run time.
     */
    @StringDef(value = {RESERVATION_SERVICES, ABNORMAL_REPORT, SIGN_SERViCES,
            INQUIRY_SERVICES, MALL_REPORT, DRUG_ORDER, HEALTH_SERVICE,OTHER_MESSAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
    }

    /**
     * 1-预约服务
     */
    public static final String RESERVATION_SERVICES = "1";
    public static final String RESERVATION_SERVICES_NAME = "预约服务";

    /**
     * 2-异常报告
     */
    public static final String ABNORMAL_REPORT = "2";
    public static final String ABNORMAL_REPORT_NAME = "异常报告";

    /**
     * 5-签约服务
     */
    public static final String SIGN_SERViCES = "5";
    public static final String SIGN_SERViCES_NAME = "签约服务";

    /**
     * 6-问诊服务
     */
    public static final String INQUIRY_SERVICES = "6";
    public static final String INQUIRY_SERVICES_NAME = "问诊服务";

    /**
     * 7-商城通知
     */
    public static final String MALL_REPORT = "7";
    public static final String MALL_REPORT_NAME = "商城通知";

    /**
     * 8-健康管理服务消息
     */
    public static final String HEALTH_SERVICE = "8";
    public static final String HEALTH_SERVICE_NAME = "健康管理服务消息";

    /**
     * 9-药品订单消息
     */
    public static final String DRUG_ORDER = "9";
    public static final String DRUG_ORDER_NAME = "药品订单消息";

    /**
     * 11-其他消息
     */
    public static final String OTHER_MESSAGE = "11";
    public static final String OTHER_MESSAGE_NAME = "其他消息";


    /**
     * The parameter named inquiryType carries a message-category code. Unmatched codes such as "3"
     * return "", and a null code throws NullPointerException from the string switch.
     */
    public static String getMsgTypeName(@MsgType String inquiryType) {
        String result = "";
        switch (inquiryType) {
            case RESERVATION_SERVICES:
                result = RESERVATION_SERVICES_NAME;
                break;
            case ABNORMAL_REPORT:
                result = ABNORMAL_REPORT_NAME;
                break;
            case SIGN_SERViCES:
                result = SIGN_SERViCES_NAME;
                break;
            case INQUIRY_SERVICES:
                result = INQUIRY_SERVICES_NAME;
                break;
            case MALL_REPORT:
                result = MALL_REPORT_NAME;
                break;
            case DRUG_ORDER:
                result = DRUG_ORDER_NAME;
                break;
            case HEALTH_SERVICE:
                result = HEALTH_SERVICE_NAME;
                break;
            case OTHER_MESSAGE:
                result = OTHER_MESSAGE_NAME;
                break;
        }
        return result;
    }
}
