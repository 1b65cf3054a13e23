/*
 * Holds a version-check reply: download link, release note, version code and version name as
 * strings, plus a force-update flag that is read only through isForceUpdate. The flag has no
 * setter and starts as "0".
 */
package com.jalnerex.ehealth.user.bean;

/** 版本检测信息
 *
 */

public class AppVersionBean {
    /**
     * 最新版本apk下载地址
     */
    private String ApkUrl;
    /**
     * 是否强制更新
     */
    private String IsForceUpdate = "0"; // 1强制更新
    /**
     * 更新说明
     */
    private String ReleaseNote;
    /**
     * 服务器最新版本的code，numeric
     */
    private String VersionCode;
    /**
     * 最新版的版本号如1.7.2 ，letter+numeric
     */
    private String VersionName;
    private String result;


    public AppVersionBean() {

    }

    /**
     * Leaves the force-update flag at its default "0", so isForceUpdate() returns false for
     * objects built with this constructor.
     */
    public AppVersionBean(String apkUrl, String releaseNote, String versionCode, String versionName) {
        ApkUrl = apkUrl;
        ReleaseNote = releaseNote;
        VersionCode = versionCode;
        VersionName = versionName;
    }

    public String getApkUrl() {
        return ApkUrl;
    }

    public void setApkUrl(String apkUrl) {
        ApkUrl = apkUrl;
    }

    public String getReleaseNote() {
        return ReleaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        ReleaseNote = releaseNote;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    /**
     * Calling equals on the literal means a null flag yields false instead of throwing. "1" gives
     * true; "0", null or any other text gives false.
     */
    public boolean isForceUpdate() {
        return "1".equals(IsForceUpdate);
    }
}
