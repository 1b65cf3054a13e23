/*
 * Formats and parses date-time strings with three shared patterns: full date-time, dashed date and
 * dotted date. It turns parsed times into epoch milliseconds, minutes or day counts, and builds
 * chat-style and duration labels in Chinese. Parse methods print the error and return -1 on bad
 * input.
 */
package com.jalnerex.ehealth.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy.MM.dd");


    public static String getFormatCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime());
    }

    public static String getFormatCurrentTimeYMD() {
        Calendar calendar = Calendar.getInstance();
        return sdf3.format(calendar.getTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone into epoch milliseconds, or returns -1
     * if parsing fails.
     */
    public static long getTimeMills(String time) {
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return date.getTime();
    }

    public static long getTimeMinutes(String time) {
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        // Whole minutes since the epoch; integer division drops seconds and milliseconds.
        return date.getTime() / 1000 / 60;
    }

    public static long getDays(String time) {
        Date date = null;
        try {
            date = sdf2.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        // Counts days since the epoch from local midnight, plus one. For example, with a UTC
        // default zone, the day after the epoch gives 86,400,000 ms, which is 1 day, and adding 1
        // returns 2.
        return date.getTime() / 1000 / 60 / 60 / 24 + 1;
    }



    /**
     * Reads the hour and minute straight from character positions 11–13 and 14–16 of a "yyyy-MM-dd
     * HH:mm:ss" string. A time part of 08:30 gives 8 × 60 + 30 = 510. A shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public static long getMinutesOnCurrentDay(String time) {
        int hour = Integer.parseInt(time.substring(11, 13));
        int minutes = Integer.parseInt(time.substring(14, 16));
        return hour * 60 + minutes;
    }


    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(time));
    }


    /**
     * Checks today, yesterday and the day before, in that order. A timestamp in the future or
     * earlier than that falls to the default branch.
     */
    public static String getChatTime(long timesamp) {
        String result = "";
        // This local format shadows the static sdf and compares only the calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date(System.currentTimeMillis());
        Date otherDay = new Date(timesamp);
        // The full calendar dates are compared. 0, 1 and 2 pick the today, yesterday and
        // day-before labels, and anything else falls back to "MM-dd HH:mm".
        int temp = -1;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        for (int i = 0; i <= 2; i++) {
            if (sdf.format(calendar.getTime()).equals(sdf.format(otherDay))) {
                temp = i;
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        switch (temp) {
            case 0:
                result = "今天 " + getHourAndMin(timesamp);
                break;
            case 1:
                result = "昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                result = "前天 " + getHourAndMin(timesamp);
                break;
            default:
                result = getTime(timesamp);
                break;
        }

        return result;
    }

    /**
     * Truncates to whole minutes, so 150,000 ms gives "2分".
     */
    public static String getMinuteTime(long time) {
        return String.format("%d分", time / 1000 / 60);
    }


    /**
     * For 3,725,000 ms, s is 3725, the leftover is 5 seconds, minute is 62 and hour is 1, giving
     * "1小时2分05秒". Under an hour, 65,000 ms gives "1分05秒".
     */
    public static String getSimpleTime(long ms) {
        long s = ms / 1000;
        long restSecond = s % 60;
        long minute = s / 60;
        long hour = minute / 60;

        if (hour > 0) {
            long restMinute = minute % 60;
            return String.format("%d小时%d分%02d秒", hour, restMinute, restSecond);
        }
        return String.format("%d分%02d秒", minute, restSecond);
    }


    /**
     * Returns true only when parsing the text and formatting it again gives the same string. A
     * lenient parse rolls an impossible day (such as the 30th of February) into the next month, so
     * the string no longer matches and the result is false. A parse failure also gives false.
     */
    public boolean checkDate(String monthStr) {
        boolean flag = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String s = sdf.format(sdf.parse(monthStr));
            flag = monthStr.compareTo(s) == 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }


}
