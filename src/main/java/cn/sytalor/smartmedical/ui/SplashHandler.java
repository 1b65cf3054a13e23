package cn.sytalor.smartmedical.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sytalor.smartmedical.SmartMedicalApplication;

/**
 * Ends the splash (message 0, two seconds after it shows): opens the main screen, with the guide
 * over it when this version runs for the first time.
 */
public class SplashHandler extends Handler {

    private final SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        if (((SmartMedicalApplication) activity.getApplication()).firstRun) {
            activity.startActivity(new Intent(activity, AppGuidActivity.class));
        }
        activity.finish();
    }
}
