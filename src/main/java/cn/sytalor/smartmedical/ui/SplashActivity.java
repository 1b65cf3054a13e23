/*
 * Shows the splash layout, sends message 0 to SplashHandler after 2000 ms, and runs SplashTask on
 * a new thread meanwhile. A launch that only brings an existing task to the front closes at once
 * without showing anything. Pressing Back removes the pending message, and getVersionCode reads
 * the installed package's version code.
 */
package cn.sytalor.smartmedical.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.sytalor.smartmedical.R;

import com.stat.agent.StatAgent;

import roboguice.activity.RoboActivity;

public class SplashActivity extends RoboActivity {

    private SplashHandler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        delayHandler = new SplashHandler(this);

        // When this launch only brought an existing task to the front, the splash closes without
        // showing or scheduling anything.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            delayHandler.sendEmptyMessageDelayed(0, 2000);
            startWorkerThread();
            StatAgent.EnableStatService(this);

        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Removing message 0 stops the delayed step from running after Back. The worker thread
            // is left running.
            delayHandler.removeMessages(0);
        }
        return super.onKeyUp(keyCode, event);
    }

    private void startWorkerThread() {
        new Thread(new SplashTask(this)).start();
    }

    /**
     * 获取当前应用程序的版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
