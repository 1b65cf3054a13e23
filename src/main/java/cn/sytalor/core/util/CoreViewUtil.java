/*
 * Static helpers for Android views: dp-to-pixel conversion and colours through the application
 * context that AppCoreKit holds, screen and status bar sizes from a given context, typed
 * findViewById, layout inflation, and small EditText and TextView changes. The methods share no
 * state. The ones without a Context argument need AppCoreKit to hold the application before they
 * are called.
 */
package cn.sytalor.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sytalor.core.AppCoreKit;

/**
 * View helpers: dp conversion, screen size, finding and inflating views.
 */
public class CoreViewUtil {

    /**
     * Shared by dip2px and getColor, so both read the application's resources rather than an
     * Activity's.
     */
    private static Context appContext() {
        return AppCoreKit.getInstance().getApplication();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        float scale = appContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds halves up for positive values. For example, 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px, where a plain cast would truncate to
        // 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(appContext(), colorResId);
    }

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Height of the status bar in px, 0 when the system does not say.
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when the framework has no status_bar_height dimen, and the test
        // below turns that into 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, and an id that is not found gives null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    public static View createView(Context context, int layoutId) {
        // With no root, the layout_* attributes on the layout's root view are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View createView(Context context, int layoutId, ViewGroup parent) {
        // The parent supplies LayoutParams for the inflated root, but with attachToRoot false,
        // adding the view to a parent is left to the caller.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Puts the cursor after the last character.
     */
    public static void setEtCursor2End(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        // A selection at length() puts the cursor after the last character; an empty text gives
        // position 0.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Sets a drawable resource on the left of the text; 0 or less removes it.
     */
    public static void setLeftDrawable(Context context, TextView tv, int drawableResId) {
        Drawable drawable = null;
        if (drawableResId > 0) {
            drawable = ContextCompat.getDrawable(context, drawableResId);
            if (drawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size here.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
        tv.setCompoundDrawables(drawable, null, null, null);
    }
}
