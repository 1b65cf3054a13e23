package com.jalnerex.ehealth.commonlib.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion helpers.
 */
public class FDUnitUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

}
