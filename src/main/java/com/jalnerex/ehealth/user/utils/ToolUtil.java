/*
 * Checks whether a "yyyy-MM-dd" birthday falls on or before today by comparing year, month and day
 * in turn, and whether a package is installed.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class ToolUtil {
    /**
     * @param birthDay "2000-09-08"
     * @return birthDay <= Now ? true : false
     */
    public static boolean dataIsSmall(String birthDay) {
        Calendar calendar = Calendar.getInstance();
        if (calendar.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month in the string.
        int monthNow = calendar.get(Calendar.MONTH) + 1;
        int dayNow = calendar.get(Calendar.DAY_OF_MONTH);

        // Expects three dash-separated numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] birth = birthDay.split("-");
        int yearBirth = Integer.parseInt(birth[0]);
        int monthBirth = Integer.parseInt(birth[1]);
        int dayBirth = Integer.parseInt(birth[2]);

        // An earlier year decides at once. In the same year, an earlier month, or the same month
        // with a day up to today's, returns true.
        if (yearBirth < yearNow) {
            return true;
        } else if (yearBirth == yearNow) {
            if (monthBirth < monthNow) {
                return true;
            } else if (monthBirth == monthNow && dayBirth <= dayNow) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the package manager for the named package. NameNotFoundException leaves packageInfo
     * null, which returns false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
