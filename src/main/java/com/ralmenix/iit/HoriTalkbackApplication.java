/*
 * Sets up process-wide state when the app starts. onCreate reads the "type" meta-data from the
 * manifest and records it as softType. It then switches off the phone or the talkback feature flag
 * to match, initializes BaseEngine and loads HoriConstants from private preferences. Later callers
 * use init, which registers HoriReceiver and starts StartSipService once, and reset lets the next
 * init do both again. Every static helper goes through the application field, so onCreate must
 * have run first.
 */
package com.ralmenix.iit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralmenix.iit.base.BaseEngine;
import com.ralmenix.iit.common.HoriConstants;
import com.ralmenix.iit.receiver.HoriReceiver;
import com.ralmenix.iit.service.StartSipService;
import com.ralmenix.iit.utils.AndroidUtils;
import com.ralmenix.talkback.utils.Logger;

public class HoriTalkbackApplication extends Application {
    public static final String SUFFIX = "CLOUD";

    public static HoriTalkbackApplication application;

    public static String TAG = "HoriTalkbackApplication";

    public static String softType;

    public static StartSipService sipService = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate()");
        // Stored before anything else so that the static helpers below, and BaseEngine, can reach
        // the context.
        application = this;
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            Log.e(TAG,
                    "---dev--- appInfo" + appInfo.metaData);
            if (appInfo.metaData != null) {

                Log.e(TAG,
                        "---dev--- metaData" + appInfo.metaData.getString("type"));
                AndroidUtils.addConfigInfo(application.getApplicationContext(), "softType", appInfo.metaData.getString("type"));
                softType = appInfo.metaData.getString("type");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, softType stays null, neither branch below matches, and
            // both feature flags keep their values.
            e.printStackTrace();
        }
        // Any other type, or a null one, changes neither flag.
        if ("talkback".equals(softType)) {
            Logger.d(TAG, "禁用电话");
            HoriConstants.hasIms = false;
        } else if ("ims".equals(softType)) {
            Logger.d(TAG, "禁用对讲");
            HoriConstants.hasSps = false;
        }
        BaseEngine.initContext(application);
        HoriConstants.init(application.getSharedPreferences(HoriConstants.PREFS_NAME,
                Context.MODE_PRIVATE));
        HoriConstants.loadParams(application);
    }

    private static boolean inited = false;

    public static void init() {
        // Repeated calls do nothing until reset clears the flag, after which the receiver is
        // registered and the service started again.
        if (!inited) {
            HoriReceiver.init(application);
            startSipService();
            inited = true;
        }
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * The service is started through the static application context, so this works before any
     * activity exists but not before onCreate.
     */
    public static void startSipService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(application, StartSipService.class);
        application.startService(serviceIntent);
    }

    public static void reset() {
        inited = false;
    }

}
