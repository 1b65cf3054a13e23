package com.sytalor.common.utils;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date arithmetic.
 */
public class CommDateUtil {

    /**
     * Whole days from startDate to endDate, both "yyyy-MM-dd" (any time part is ignored);
     * negative when the end is before the start.
     */
    public static int daysBetween(String startDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(startDate));
        long time1 = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        cal.setTime(sdf.parse(endDate));
        long time2 = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        long betweenDays = Math.floorDiv(time2, DateUtils.DAY_IN_MILLIS) - Math.floorDiv(time1, DateUtils.DAY_IN_MILLIS);
        return (int) betweenDays;
    }
}
