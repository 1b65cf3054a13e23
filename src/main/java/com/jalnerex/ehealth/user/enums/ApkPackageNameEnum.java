/*
 * Pairs each of two map apps' package names with its display name; both fields are set once in the
 * constructor and only read.
 */
package com.jalnerex.ehealth.user.enums;

public enum ApkPackageNameEnum {
    GAO_DE_MAP("com.autonavi.minimap", "高德地图"),
    BAI_DU_MAP("com.baidu.BaiduMap", "百度地图");

    String packageName;
    String apkName;

    ApkPackageNameEnum(String packageName, String apkName) {
        this.packageName = packageName;
        this.apkName = apkName;
    }

    public String getApkName() {
        return apkName;
    }

    public String getPackageName() {
        return packageName;
    }
}
