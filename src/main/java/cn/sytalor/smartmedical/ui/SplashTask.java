package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.SmartMedicalApplication;
import cn.sytalor.smartmedical.util.PreferenceUtil;

/**
 * The splash's work while it shows: fetches the platform's configuration, refreshes the logged-in
 * user's information, and notes whether this version runs for the first time (then the guide
 * shows).
 */
public class SplashTask implements Runnable {

    private final SplashActivity activity;

    public SplashTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SmartMedicalApplication app = (SmartMedicalApplication) activity.getApplication();
        app.requestAllConfigs();
        if (PreferenceUtil.getBoolean("IS_REGISTER", false)) {
            app.fetchUserInfo();
        }
        int versionCode = SplashActivity.getVersionCode(activity);
        app.firstRun = PreferenceUtil.getInt("VERSION_CODE", 0) != versionCode;
        PreferenceUtil.putInt("VERSION_CODE", versionCode);
    }
}
