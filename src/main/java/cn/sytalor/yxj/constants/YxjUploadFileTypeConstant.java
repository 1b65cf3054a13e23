package cn.sytalor.yxj.constants;

import androidx.annotation.Keep;

/**
 *  上传文件类型
 */
@Keep
public class YxjUploadFileTypeConstant {
    /**
     * 0 头像
     */
    public static final String AVATAR = "0";
    /**
     * 1 健康档案反馈
     */
    public static final String HEALTH_RECORD_FEEDBACK = "1";
    /**
     * 2 签约医生/体检标准医生反馈
     */
    public static final String FEEDBACK = "2";
    /**
     * 4 签约
     */
    public static final String SIGNED = "4";

    /**
     * 5 见标准体检医生
     */
    public static final String USER_SUBMIT_PHYSICIAN = "5";

    /**
     * 6 用户反馈
     */
    public static final String USER_FEEDBACK = "6";

    /**
     * 7 医生资质认证
     */
    public static final String CERTIFICATION = "7";

    /**
     * 9 用户头像
     */
    public static final String USER_AVATAR = "9";

}
