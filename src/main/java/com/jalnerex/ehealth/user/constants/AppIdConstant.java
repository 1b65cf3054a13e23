/*
 * Application id strings in package-name form: one common id and two further ids.
 */
package com.jalnerex.ehealth.user.constants;

/**
 * 应用id常量
 */
public interface AppIdConstant {
    String COMMON_APP_ID = "com.jalnerex.ehealth.user";//通用
    String YIXIANGJIA_APP_ID = "cn.sytalor.smartmedical"; // 壹享家
    String QIJIUYILIAO_APP_ID = "com.jalnerex.ehealth.user.qijiuyiliao";

}
