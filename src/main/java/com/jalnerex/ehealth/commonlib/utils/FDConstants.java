/*
 * Shared constants: a ten-second timeout in milliseconds (10 * 1000 = 10000), a text tag for
 * logging, and ten integer status codes numbered 10001 to 10010, one apart. The codes differ from
 * each other and from the timeout value, so each one can be told apart from the rest by its value
 * alone.
 */
package com.jalnerex.ehealth.commonlib.utils;

public class FDConstants {

    /**
     * 链接超时
     */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;

    /**
     * 日志标识
     */
    public static final String LOG_KEY = "FastDevelop";

    /**
     * 链接超时
     */
    public static final int HANDLER_CONNECTION_TIMEOUT = 10001;

    /**
     * 网络异常
     */
    public static final int HANDLER_NETWORK_EXCEPTION = 10002;

    /**
     * 返回字符串为空或异常
     */
    public static final int HANDLER_RESULT_ISNULL = 10003;

    /**
     * 网络未开启
     */
    public static final int HANDLER_NETWORK_DISABLE = 10004;

    /**
     * 请求成功
     */
    public static final int HANDLER_SUCCESS = 10005;

    /**
     * 请求失败
     */
    public static final int HANDLER_FAIL = 10006;

    /**
     * 接口异常
     */
    public static final int HANDLER_SERVICER_ERROR = 10007;

    /**
     * 无数据
     */
    public static final int HANDLER_NO_DATA = 10008;

    /**
     * 请求网络完毕，停止加载提示
     */
    public static final int HANDLER_LOADING_STOP = 10009;
    /**
     * 请求网络数据，开始加载提示
     */
    public static final int HANDLER_LOADING_START = 10010;

}
