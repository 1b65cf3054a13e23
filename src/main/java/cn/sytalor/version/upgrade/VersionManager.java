/*
 * Runs one app self-update at a time, with all state kept in static fields. Starting an update
 * picks a verification handler, registers a shared download listener, builds the download bean
 * with its save path and key, queues it with NDLUtil and shows the progress notification. The
 * listener ignores every bean whose key differs from UNIQUE_KEY. Progress goes to the
 * notification. A failed download or failed verification is reported to the caller and cancels the
 * update. A successful download is optionally verified, then installed through an ACTION_VIEW
 * intent. cancelUpdate resets the flag, callback, notification and listener so that another update
 * can start.
 */
package cn.sytalor.version.upgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import cn.sytalor.core.AppCoreKit;
import cn.sytalor.core.util.CoreAppInfoUtil;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.impl.NDLCallback;
import cn.sytalor.http.ud.dl.download.impl.NDLUtil;
import cn.sytalor.version.upgrade.enums.VersionUpdateEnum;
import cn.sytalor.version.upgrade.interfaces.IDownloadHandler;
import cn.sytalor.version.upgrade.interfaces.IVersionUpdateCallback;
import cn.sytalor.version.upgrade.sub.DefaultDownloadHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VersionManager {
    private final static String TAG = "VersionManager";
    /**
     * Set true only in startVersionUpdate and cleared only in cancelUpdate, which runs after a
     * download failure, a failed verification, an install exception and a completed installFile.
     */
    private static boolean isUpdate = false;
    private static IDownloadHandler sDownloadHandler;
    private static IVersionUpdateCallback sVersionUpdateCallback;
    private static final String FORMAT_STR = "4x12a./1Update_Apk$$%";
    /**
     * Starts as FORMAT_STR; wrapDLBean overwrites it with each new task's key before the task is
     * queued.
     */
    private static String UNIQUE_KEY = FORMAT_STR;
    /**
     * A single static listener, registered when an update starts and unregistered in cancelUpdate.
     */
    private final static NDLCallback NDL_CALLBACK = new NDLCallback() {
        @Override
        public void running(DLBean bean, int progress) {
            if (!UNIQUE_KEY.equals(bean.getUniqueKey())) {
                return;
            }
            VersionUpdateNotificationUtil.getUtil().updateProgress(progress);
        }

        // Nothing to do here: startVersionUpdate has already shown the notification.
        @Override
        public void start(DLBean bean) {
        }


        @Override
        public void failure(DLBean bean) {
            if (!UNIQUE_KEY.equals(bean.getUniqueKey())) {
                return;
            }
            if (sVersionUpdateCallback != null) {
                sVersionUpdateCallback.callback(false, VersionUpdateEnum.FAIL, "下载失败");
            }
            // Must follow the report, because cancelUpdate sets sVersionUpdateCallback to null.
            cancelUpdate();
        }

        @Override
        public void success(DLBean bean) {
            if (!UNIQUE_KEY.equals(bean.getUniqueKey())) {
                return;
            }
            // With no handler the file is installed unverified; otherwise handle(bean).isOk()
            // decides between installing and reporting VERIFY_FAIl.
            if (sDownloadHandler != null) {
                //需要验证
                if (sDownloadHandler.handle(bean).isOk()) {
                    //验证通过,开始安装
                    try {
                        startInstall(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (sVersionUpdateCallback != null) {
                            sVersionUpdateCallback.callback(false, VersionUpdateEnum.HAVE_NOT_INSTALL_PERMISSION, e.getMessage());
                        }
                        cancelUpdate();
                    }

                } else {
                    if (sVersionUpdateCallback != null) {
                        sVersionUpdateCallback.callback(false, VersionUpdateEnum.VERIFY_FAIl, "验证不通过");
                    }
                    //验证不通过
                    cancelUpdate();
                }
            } else {
                //不需要验证
                try {
                    startInstall(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (sVersionUpdateCallback != null) {
                        sVersionUpdateCallback.callback(false, VersionUpdateEnum.HAVE_NOT_INSTALL_PERMISSION, e.getMessage());
                    }
                    cancelUpdate();
                }

            }
        }
    };


    /**
     * 设置下载文件之后的验证方式
     *
     * @param downloadHandler IDownloadHandler
     */
    public static void setDownloadHandler(IDownloadHandler downloadHandler) {
        // Stays set across updates; both handlerKey overloads replace it, but the boolean overload
        // keeps whatever was set before.
        sDownloadHandler = downloadHandler;
    }

    /**
     * 开始安装app
     *
     * @param bean DLBean
     */
    private static void startInstall(DLBean bean) {
        File file = new File(bean.getSaveRootPath(), bean.getFileName());
        // Runs chmod 644 on the saved file, making it world-readable; if the process cannot be
        // started, the error is only printed and installation still goes ahead.
        ProcessBuilder builder = new ProcessBuilder("chmod", "644", file.getPath());
        try {
            builder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        installFile(file);
    }

    /**
     * 安装文件
     *
     * @param file File
     */
    public static void installFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installAfter24(file);
        } else {
            installBefore24(file);
        }
        // Runs as soon as the installer intent is fired, so the notification is removed and a new
        // update may start while the installer is still open.
        cancelUpdate();
    }

    /**
     * API大于等于24时,使用安装
     *
     * @param file File
     */
    private static void installAfter24(File file) {
        // The authority, package name plus ".fileProvider", must match a FileProvider declared by
        // the app whose paths cover the save directory, or getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(AppCoreKit.getInstance().getApplication(), CoreAppInfoUtil.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from the Application context;
        // setFlags replaces all flags, so the read grant must be added after it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        AppCoreKit.getInstance().getApplication().startActivity(intent);

    }

    /**
     * API小于24时,使用安装
     *
     * @param file File
     */
    private static void installBefore24(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        //由于没有在Activity环境下启动Activity,设置下面的标签
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppCoreKit.getInstance().getApplication().startActivity(intent);
    }

    /**
     * 开始APP升级
     *
     * @param url                   下载路径
     * @param versionUpdateCallback 下载回调
     * @param handlerKey            下载验证方式的标识
     * @param uniqueKey             唯一标识
     */
    public static void startVersionUpdate(String url, IVersionUpdateCallback versionUpdateCallback, String handlerKey, String uniqueKey) {
        setDownloadHandler(DefaultDownloadHandler.obtainHandler(handlerKey));
        startVersionUpdate(url, versionUpdateCallback, true, uniqueKey);
    }
    /**
     * Unlike the four-argument overload, this one lets wrapDLBean generate a timestamp key.
     */
    public static void startVersionUpdate(String url, IVersionUpdateCallback versionUpdateCallback, String handlerKey) {
        setDownloadHandler(DefaultDownloadHandler.obtainHandler(handlerKey));
        startVersionUpdate(url, versionUpdateCallback, false, null);
    }
    /**
     * 开始APP升级
     *
     * @param url                   下载路径
     * @param versionUpdateCallback 下载回调
     * @param isHasUniqueKey        是否使用传入的唯一标识
     * @param uniqueKey             唯一标识
     */
    public static void startVersionUpdate(String url, IVersionUpdateCallback versionUpdateCallback, boolean isHasUniqueKey, String uniqueKey) {
        // A call made during a running update is only logged; its url and callback are dropped and
        // the running update's callback is kept.
        if (isUpdate) {
            CoreLogUtil.i(TAG, "正在更新中,请勿重复更新 > " + url);
            return;
        }
        // The listener is registered before the task is queued, so it is already in place when the
        // task's first events arrive.
        NDLUtil.getUtil().register(NDL_CALLBACK);
        isUpdate = true;
        sVersionUpdateCallback = versionUpdateCallback;
        // With isHasUniqueKey false, the uniqueKey argument is ignored and a generated key is
        // used.
        DLBean bean = !isHasUniqueKey ? wrapDLBean(url) : wrapDLBean(url, uniqueKey);
        NDLUtil.getUtil().addTask(bean);
        VersionUpdateNotificationUtil.getUtil().showNotification();
    }

    /**
     * For package com.example.demo and version 1.2.0, the file name is
     * com.example.demo.V1.2.0.apk.
     */
    private static DLBean wrapDLBean(String url, String uniqueKey) {
        DLBean bean = new DLBean();
        //文件名: 包名.V版本名.apk
        bean.setFileName(CoreAppInfoUtil.getPackageName() + ".V" + CoreAppInfoUtil.getVersionName() + ".apk");

        String rootPath = null;
        // getExternalCacheDir returns null when shared storage is unavailable; rootPath then stays
        // null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            File file = AppCoreKit.getInstance().getApplication().getExternalCacheDir();
            if (file != null) {
                rootPath = file.getAbsolutePath();
            }
        } else {
            // Before KitKat, a folder on external storage is used when it is mounted, otherwise a
            // folder under the app's private files dir; mkdirs then creates it.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yxj";
            } else {
                rootPath = AppCoreKit.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + "updateApk";
            }

            (new File(rootPath)).mkdirs();
        }

        bean.setSaveRootPath(rootPath);
        bean.setDlUrl(url);
        // The key is set before addTask, so the listener's filter already matches this task; a
        // later update overwrites it, and events from older tasks are then ignored.
        UNIQUE_KEY = uniqueKey;
        bean.setUniqueKey(uniqueKey);
        //下载的任务开始前,先删除文件,防止已经有文件了
        File updateFile = new File(bean.getSaveRootPath(), bean.getFileName());
        if (updateFile.exists()) {
            // The name depends only on package and version, so an earlier download of the same
            // version has the same path; the delete result is only logged.
            boolean deleteResult = updateFile.delete();
            CoreLogUtil.i(TAG, "删除已有文件结果是  " + deleteResult);
        }
        return bean;
    }

    private static DLBean wrapDLBean(String url) {
        // The key is the 14-digit yyyyMMddHHmmss time followed by the version name. The fixed
        // locale keeps the digits independent of device settings.
        return wrapDLBean(url, new SimpleDateFormat("yyyyMMddHHmmss", Locale.CANADA).format(new Date()) + CoreAppInfoUtil.getVersionName());
    }

    /**
     * 取消升级任务
     */
    public static void cancelUpdate() {
        // Nothing is called on the queued download here; the update only stops listening to it.
        // UNIQUE_KEY keeps its last value.
        sVersionUpdateCallback = null;

        //移除通知栏
        VersionUpdateNotificationUtil.getUtil().clear();
        NDLUtil.getUtil().unregister(NDL_CALLBACK);
        isUpdate = false;
    }


}
