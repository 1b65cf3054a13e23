/*
 * Vibrates the device for a given time through a lazily created singleton that looks up the system
 * vibrator on each call.
 */
package cn.sytalor.system.resource.function;

import android.app.Service;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import cn.sytalor.system.resource.AppSrKit;

public class SrVibrateManager {
    private static volatile SrVibrateManager sInstance;

    public static SrVibrateManager obtainInstance() {
        if (sInstance == null) {
            synchronized (SrVibrateManager.class) {
                if (sInstance == null) {
                    sInstance = new SrVibrateManager();
                }
            }
        }
        return sInstance;
    }

    public void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) AppSrKit.getInstance().getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // VibrationEffect arrived in Android 8.0, so a one-shot effect at default amplitude is
            // used there and the older duration-only call elsewhere. A missing vibrator service is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }
}
