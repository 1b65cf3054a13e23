package com.jalnerex.ehealth.commonlib.utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * View helpers that behave the same on every API level.
 */
public class ViewCompatibleUtils {

    /**
     * Sets the drawable resource drawableId as the background of view.
     */
    public static void setBG(View view, Context context, int drawableId) {
        view.setBackground(ContextCompat.getDrawable(context, drawableId));
    }
}
