/*
 * Formats a result value in a TextView: gray for times, normal or unusual colour by status, and an
 * arrow suffix picked by status.
 */
package com.jalnerex.ehealth.commonlib.equipExam;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

public class EquipExamUtils {
    private static int mNormalColor = Color.parseColor("#666666");
    private static int mUnusualColor = Color.parseColor("#c7451e");
    private static int mTimeColor = Color.parseColor("#999999");

    public static void showText(TextView mCheckResult, String value, int status,boolean isTextView) {
        // Statuses 0 and 1 add nothing, 2 adds up and 3 down; any other status is out of range.
        String[] statusIcon = new String[]{"", "", "↑", "↓",};
        mCheckResult.setTextColor(isTextView? mTimeColor : status == 0 ? mNormalColor : mUnusualColor);
        mCheckResult.setText(TextUtils.isEmpty(value ) ? "" : (value + statusIcon[status]));

    }

    public static void showText(TextView mCheckResult, String value, int status) {
        showText(mCheckResult,value,status,false);
    }
}
