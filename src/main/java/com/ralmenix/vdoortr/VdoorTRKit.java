/*
 * Holds the kit's process-wide static state. init stores the Application and its application
 * context, then toolInit sets up the debug flag, preferences, logging and the content provider
 * matcher, and finally the package name is recorded. bindServerURL and getServerURL read and write
 * preferences through SharedPreferenceUtil, which only toolInit prepares, so init has to run
 * before them. Binding a different address deletes all stored data through VdoorDataManager before
 * the new address is saved. release stops the process manager.
 */
package com.ralmenix.vdoortr;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ralmenix.vdoortr.core.database.AppContentProvider;
import com.ralmenix.vdoortr.managers.ProcessManager;
import com.ralmenix.vdoortr.managers.VdoorDataManager;
import com.ralmenix.vdoortr.utils.Constants;
import com.ralmenix.vdoortr.utils.SharedPreferenceUtil;
import com.ralmenix.vdoortr.utils.TRLog;

public class VdoorTRKit {
    private static final String TAG = "VdoorTRKit";

    private static Application application = null;
    private static Context mContext = null;
    private static String appPackageName = null; //开发人员的包名
    private static boolean isDebug = false;

    /**
     * Demo:直接在Application 的onCreate中初始化
     */
    public static void init(Application applicationContext) {
        application = applicationContext;
        // mContext must be set before toolInit, because toolInit reads the debug flag and
        // initialises preferences from it.
        mContext = application.getApplicationContext();
        toolInit();

        // toolInit reads the package name from application directly, because this field is still
        // null while toolInit runs.
        appPackageName = application.getPackageName();

        TRLog.d(TAG, "User packagename -> " + appPackageName);
    }


    /**
     * 1.设置服务器地址,及绑定
     */
    public static void bindServerURL(String url) {
        // A null or empty url is ignored, so the stored address and the stored data stay
        // unchanged.
        if (url == null || TextUtils.isEmpty(url)) {
            return;
        }

        // The stored default is an empty string, so the first bind on a fresh install also differs
        // from url and clears the data.
        String serverURL = SharedPreferenceUtil.getString(Constants.KEY_SERVER_URL, "");
        if (!serverURL.equals(url)) {
            TRLog.d(TAG, "平台地址发生切换,清除数据库信息...");
            VdoorDataManager.getManager().deleteAllData();
        }

        SharedPreferenceUtil.putString(Constants.KEY_SERVER_URL, url);
    }

    public static String getServerURL() {
        // Without a bound address, the built-in default address is returned.
        return SharedPreferenceUtil.getString(Constants.KEY_SERVER_URL
                , "https://tr-server.example:8443/vdcs/terminalHandle");
    }

    //工具初始化
    private static void toolInit() {
        // isDebug is true only when the manifest marks the app debuggable, and TRLog output
        // follows it.
        isDebug = (mContext.getApplicationInfo() != null &&
                (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        //设置默认sharedPreference
        SharedPreferenceUtil.initPreference(mContext);

        //初始化Log
        TRLog.setIsDebug(isDebug);

        //ContentProvider匹配路径
        AppContentProvider.registerMathcerURL(application.getPackageName());
    }

    public static void release() {
        ProcessManager.getManager().stopProcess();
    }

    //=================================get/set工具方法========================

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Rebuilds the context from the application if it is missing; before init both are null
        // and this returns null.
        if (mContext == null && application != null) {
            mContext = application.getApplicationContext();
        }

        return mContext;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }
}
