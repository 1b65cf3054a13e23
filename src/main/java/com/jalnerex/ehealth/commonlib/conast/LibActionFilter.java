/*
 * Holds one public static action string; it is not final, so code can reassign it at runtime.
 */
package com.jalnerex.ehealth.commonlib.conast;

/**
 * 用于本地发布和订阅广播的常量
 */
public class LibActionFilter {
    public static String SAVE_HEALTH_EXAM_DATA = "save_health_exam_data";
}
