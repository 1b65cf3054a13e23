package com.ralmenix.vdoortr.utils;

/**
 * @类名: TRConfig
 * @描述: 配置工具类
 */
public class TRConfig {

    /**
     * 是否需要Toast
     */
    public static boolean TOAST = false;
}
