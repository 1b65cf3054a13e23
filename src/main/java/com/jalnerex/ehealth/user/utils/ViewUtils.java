package com.jalnerex.ehealth.user.utils;

import android.widget.TextView;

/**
 * Small helpers for reading and filling text views (EditText included).
 */
public class ViewUtils {

    /**
     * The view's text without surrounding blanks; "" for a null view or text.
     */
    public static String getViewText(TextView view) {
        if (view == null || view.getText() == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    /**
     * Shows data in the view; null shows as empty.
     */
    public static void showTVData(TextView view, String data) {
        if (view == null) {
            return;
        }
        view.setText(data == null ? "" : data);
    }
}
