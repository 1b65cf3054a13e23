package cn.sytalor.internet.hospital.constants;

/**
 * <p>
 * 全局时间常量
 */
public class IhTimeConstant {

    /**
     * <p>
     * 1天
     */
    public static final long TIME_ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * <p>
     * 2天
     */
    public static final long TIME_TWO_DAY = 2 * 24 * 60 * 60 * 1000L;

    /**
     * <p>
     * 15min 分钟毫秒
     */
    public static final long TIME_FIFTEEN_MIN = 15 * 60 * 1000L;


    /**
     * <p>
     * 10min 分钟毫秒
     */
    public static final long TIME_TEN_MIN = 10 * 60 * 1000L;

    /**
     * <p>
     * 抢单超时 10min
     */
    public static final long GRAB_ORDER_TIME_OUT = TIME_TEN_MIN;

    /**
     * <p>
     * 接单超时 1天
     */
    public static final long ACCEPT_ORDER_TIME_OUT = TIME_ONE_DAY * 1L;

    /**
     * <p>
     * 问诊中超时 1天
     */
    public static final long INQUIRY_DOING_TIME_OUT = TIME_ONE_DAY;
}
