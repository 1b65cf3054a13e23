package com.ralmenix.vdoortr.utils;

/**
 * @类名: XmlUtils
 * @描述: Xml处理工具类
 */
public class XmlUtils {

    private static final String TAG = "XmlUtils";
}
