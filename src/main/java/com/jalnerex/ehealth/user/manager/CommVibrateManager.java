/*
 * Vibrates the device once for the given number of milliseconds through a lazily created
 * singleton. It fetches the Vibrator service on every call and does nothing when the service is
 * unavailable. Android 8.0 and later use a one-shot VibrationEffect at default amplitude.
 */
package com.jalnerex.ehealth.user.manager;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.jalnerex.ehealth.user.UserApp;

public class CommVibrateManager {

    private static volatile CommVibrateManager sInstance;

    public static CommVibrateManager obtainInstance() {
        if (sInstance == null) {
            synchronized (CommVibrateManager.class) {
                if (sInstance == null) {
                    sInstance = new CommVibrateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * On Android 8.0 and later, VibrationEffect.createOneShot rejects a duration of zero or less.
     */
    public void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) UserApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(milliseconds);
            }
        }
    }

}
