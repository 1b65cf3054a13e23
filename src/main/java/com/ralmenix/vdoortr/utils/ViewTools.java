/*
 * Shows short or long toasts using the context from VdoorTRKit.getContext(), but only while
 * TRConfig.TOAST is true; null or empty messages are dropped.
 */
package com.ralmenix.vdoortr.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralmenix.vdoortr.VdoorTRKit;

/**
 * @类名: ViewTools
 * @描述: View提示工具
 */
public class ViewTools {

    public static void toast(String msg) {
        if (!TRConfig.TOAST) {
            return;
        }

        if (msg != null && !TextUtils.isEmpty(msg)) {
            // Toast.makeText needs a thread with a Looper, normally the main thread.
            Toast.makeText(VdoorTRKit.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    public static void toastLong(String msg) {
        if (!TRConfig.TOAST) {
            return;
        }

        if (msg != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(VdoorTRKit.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
