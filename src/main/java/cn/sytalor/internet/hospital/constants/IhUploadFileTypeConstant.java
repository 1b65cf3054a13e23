package cn.sytalor.internet.hospital.constants;

/**
 * <p>
 * 上传文件类型
 */
public class IhUploadFileTypeConstant {


    /**
     * <p>
     * 头像上传 0
     */
    public static final String AVATAR = "0";

    /**
     * <p>
     * 电子病例反馈图片 1
     */
    public static final String HEALTH_RECORD_FEEDBACK = "1";

    /**
     * <p>
     * 建议反馈 2
     */
    public static final String FEEDBACK = "2";

    /**
     * <p>
     * 签约 4
     */
    public static final String SIGNED = "4";

    /**
     * <p>
     * 用户图片反馈 6
     */
    public static final String USER_FEEDBACK = "6";

    /**
     * <p>
     * 用户上传就诊信息 5
     */
    public static final String USER_SUBMIT_PHYSICIAN = "5";

    /**
     * <p>
     * 资格证书 7
     */
    public static final String CERTIFICATION = "7";

    /**
     * <p>
     * 头像上传 9
     */
    public static final String USER_AVATAR = "9";
    /**
     * Shares code 9 with USER_AVATAR, so a lookup by code cannot tell the two apart.
     */
    public static final String SOUTH_WIND_AVATAR = "9";

}
