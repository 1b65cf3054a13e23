package cn.sytalor.system.resource.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the status bar text between dark (for light backgrounds) and light.
 */
public class SrStateBarTextColorUtil {

    /**
     * Asks for dark status-bar text. Returns 3 when the system (Android 6.0+) applied it,
     * 0 when it is not supported.
     */
    public static int setLightMode(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 3;
        }
        return 0;
    }

    /**
     * Back to the default light status-bar text.
     */
    public static void clearStatusBarDarkMode(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
