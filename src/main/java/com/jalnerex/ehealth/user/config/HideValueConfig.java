/*
 * Builds the key/value pairs shown as hidden app information: a detailed version label first, then
 * the numeric version code, each wrapped in a CommHideValueBean.
 */
package com.jalnerex.ehealth.user.config;

import cn.sytalor.core.util.CoreAppInfoUtil;

import com.sytalor.common.bean.CommHideValueBean;

import java.util.ArrayList;

/**
 * 隐藏属性列表配置
 */
public class HideValueConfig {
    public static ArrayList<CommHideValueBean> packageList() {
        ArrayList<CommHideValueBean> datas = new ArrayList<>();
        // Both parts are fixed text, so this always yields "V4.2.18.c81f096".
        String verisonName = String.format("V%s.%s", "4.2.18", "c81f096");
        CommHideValueBean version = new CommHideValueBean();
        version.setKeyName("详细版本");
        version.setValue(verisonName);
        CommHideValueBean verisonCode = new CommHideValueBean();
        verisonCode.setKeyName("VersionCode");
        verisonCode.setValue(String.valueOf(CoreAppInfoUtil.getVersionCode()));
        datas.add(version);
        datas.add(verisonCode);
        return datas;
    }
}
