/*
 * Shows toasts with the application context from AppAvKit.client(), so callers need no Context;
 * showShort and showLong fix the duration.
 */
package com.ralmenix.vdoor.util;

import android.widget.Toast;

import com.ralmenix.vdoor.AppAvKit;

public class VdToast {

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void show(String text, int duration) {
        Toast.makeText(AppAvKit.client(), text, duration).show();
    }

}
