/*
 * Stand-in for the LutoSystemBar library (com.chenyk.lutobarlib): a builder that colours the
 * status bar or makes it transparent over an image. Only plain window flags are used.
 */
package com.chenyk.lutobarlib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LutoSystemBar {

    private final Activity mActivity;
    private Integer mColorRes;
    private int mAlpha = 0;
    private boolean mTranslucent = false;

    private LutoSystemBar(Activity activity) {
        mActivity = activity;
    }

    public static LutoSystemBar Builder(Activity activity) {
        return new LutoSystemBar(activity);
    }

    public LutoSystemBar setStatusBarColorRes(int colorRes) {
        mColorRes = colorRes;
        return this;
    }

    /**
     * 0 (none) .. 255 (opaque black) darkening laid over the status bar colour.
     */
    public LutoSystemBar setStatusBarAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /**
     * Lets the content (e.g. a full-screen image) draw under a transparent status bar.
     */
    public LutoSystemBar translucentForImageView(View needOffsetView) {
        mTranslucent = true;
        return this;
    }

    public void build() {
        if (mActivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (mTranslucent) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(mAlpha, 0, 0, 0));
        } else if (mColorRes != null) {
            int color = mActivity.getResources().getColor(mColorRes);
            window.setStatusBarColor(blend(color, mAlpha));
        }
    }

    private static int blend(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int r = (int) (Color.red(color) * a + 0.5);
        int g = (int) (Color.green(color) * a + 0.5);
        int b = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, r, g, b);
    }
}
