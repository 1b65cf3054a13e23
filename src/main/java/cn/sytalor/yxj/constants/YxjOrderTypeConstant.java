/*
 * Declares integer order-type codes 0, 1, 3, 4, 5 and 6 with matching display names; unlike the
 * other constant classes in this package, it has no lookup method, so each code and its name are
 * paired only by identifier.
 */
package cn.sytalor.yxj.constants;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class YxjOrderTypeConstant {
    /**
     * IntDef lets lint limit int parameters annotated with OrderType to these six values; code 2
     * is not among them, and the source retention means nothing is checked at run time.
     */
    @IntDef({INQUIRY_QUICK, ASK_HEALTH_MANAGER, INQUIRY_VIDEO, DRUG,HEALTH_SERVER,INQUIRY_PICTURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {}

    /**
     * These labels repeat text used in YxjInquiryTypeConstant, but the codes there are strings and
     * are separate from these int codes.
     */
    public static final String INQUIRY_QUICK_NAME = "快速问诊";
    public static final String ASK_HEALTH_MANAGER_NAME = "问健管师";
    public static final String INQUIRY_VIDEO_NAME = "视频问诊";
    public static final String DRUG_NAME = "药品订单";
    public static final String HEALTH_SERVER_NAME = "健康服务订单";
    public static final String INQUIRY_PICTURE_NAME = "图文问诊";

    /**
     * 1-快速问诊
     */
    public static final int INQUIRY_QUICK = 1;
    /**
     * 0-问健管师
     */
                public static final int ASK_HEALTH_MANAGER = 0;
    /**
     * 3-视频问诊
     */
    public static final int INQUIRY_VIDEO = 3;
    /**
     * 4-药品订单
     */
    public static final int DRUG = 4;
    /**
     * 5-健康服务订单
     */
    public static final int HEALTH_SERVER = 5;

    /**
     * 6-图文问诊
     */
    public static final int INQUIRY_PICTURE = 6;

}
