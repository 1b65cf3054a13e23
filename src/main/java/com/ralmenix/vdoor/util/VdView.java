package com.ralmenix.vdoor.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size helpers.
 */
public class VdView {

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Usable screen height in pixels. */
    public static int getHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Status bar height in pixels, 0 when the system does not tell it. */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
