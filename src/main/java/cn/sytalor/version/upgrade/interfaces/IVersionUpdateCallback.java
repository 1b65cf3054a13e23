package cn.sytalor.version.upgrade.interfaces;

import cn.sytalor.version.upgrade.enums.VersionUpdateEnum;

/**
 * Receives the outcome of a version update, its update type and version info.
 */
public interface IVersionUpdateCallback {

    /**
     * 回调
     *
     * @param updateSuccess true 更新成功   false 更新失败
     * @param updateEnum    版本更新枚举类型
     * @param versionInfo   版本信息
     */
    void callback(boolean updateSuccess, VersionUpdateEnum updateEnum, String versionInfo);
}
