package com.jalnerex.ehealth.commonlib.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class DisplayManagerUtil {

    /**
     * Screen width in pixels for the current orientation.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
