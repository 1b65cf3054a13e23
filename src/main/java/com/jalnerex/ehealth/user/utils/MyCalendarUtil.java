/*
 * Converts between the calendar widget's CalendarDay, yyyy-MM-dd strings and display text, and
 * compares such dates with each other or with today. Day-to-string methods add one to getMonth(),
 * treating it as zero-based, and return an empty string for null. Parse failures are printed and
 * become false or null instead of being thrown.
 */
package com.jalnerex.ehealth.user.utils;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyCalendarUtil {

    //将日历控件显示的日期转化成String字符串
    public static String Calendar2String(CalendarDay mCalendarDay) {
        // Month and day are zero-padded to two digits, so month index 2 and day 5 end in "-03-05";
        // a null day yields an empty string, which the parsing methods below reject.
        String selectedDate = "";
        if (mCalendarDay != null) {
            String selectedDate_month = mCalendarDay.getMonth() + 1 >= 10 ?
                    String.valueOf(mCalendarDay.getMonth() + 1) : ("0" + String.valueOf(mCalendarDay.getMonth() + 1));
            String selectedDate_day = mCalendarDay.getDay() >= 10 ?
                    String.valueOf(mCalendarDay.getDay()) : ("0" + String.valueOf(mCalendarDay.getDay()));
            selectedDate = String.valueOf(mCalendarDay.getYear()) + "-" + selectedDate_month + "-" + selectedDate_day;
        }
        return selectedDate;
    }

    //将日历控件显示的月份转化成String字符串
    public static String Calendar2MonthStr(CalendarDay mCalendarDay) {
        String selectedDate = "";
        if (mCalendarDay != null) {
            String selectedDate_month = mCalendarDay.getMonth() + 1 >= 10 ?
                    String.valueOf(mCalendarDay.getMonth() + 1) : ("0" + String.valueOf(mCalendarDay.getMonth() + 1));
            selectedDate = selectedDate_month + "";
        }
        return selectedDate;
    }

    //将日历控件显示的月和日转化成String字符串
    public static String Calendar2MonthAndDayString(CalendarDay mCalendarDay) {
        String selectedDate = "";
        if (mCalendarDay != null) {
            // Unlike the methods above, nothing is padded here, so month index 2 and day 5 give "3
            // 月5 日".
            selectedDate = String.valueOf(mCalendarDay.getMonth() + 1) + " 月" + String.valueOf(mCalendarDay.getDay()) + " 日";
        }
        return selectedDate;
    }

    /**
     * Keeps lastSelectDay's year and month but takes currentSelectDay's day number;
     * SimpleDateFormat is lenient by default, so day 31 in a 30-day month rolls over to the 1st of
     * the next month, and only a parse failure returns lastSelectDay.
     */
    public static CalendarDay getMonthChangeSelectDay(CalendarDay lastSelectDay, CalendarDay currentSelectDay) {
        String dateStr = lastSelectDay.getYear() + "-" + MyCalendarUtil.Calendar2MonthStr(lastSelectDay) + "-" + currentSelectDay.getDay();
        try {
            return CalendarDay.from(formatter.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            return lastSelectDay;
        }
    }

    /**
     * Shared by every parse in this class; SimpleDateFormat keeps parse state in the instance, so
     * these methods must not run on several threads at once.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * True when s is today or an earlier day; false for a later day or for a string that does not
     * parse.
     */
    public static boolean compareDate(String s) {
        boolean flag = false;
        try {
            Calendar c = Calendar.getInstance();
            // Today is built without padding (for example "-3-5"), which the pattern still parses;
            // both sides parse to midnight, so the time of day is ignored.
            String nowTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
            Date nowDate = formatter.parse(nowTime);
            Date endDate = formatter.parse(s);
            if (endDate.getTime() <= nowDate.getTime()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }

    public static boolean compareDate(CalendarDay day) {
        String str = Calendar2String(day);
        return compareDate(str);
    }


    /**
     * Compares the padded strings, so two nulls count as equal and a single null never matches.
     */
    public static boolean isToday(CalendarDay day, CalendarDay calendarDay) {
        String s = Calendar2String(day);
        String c = Calendar2String(calendarDay);

        return s.equals(c) ? true : false;
    }

    /**
     * True only when time1 is strictly after time2; equal days or an unparseable string give
     * false.
     */
    public static boolean compareDates(String time1, String time2) {
        boolean flag = false;
        try {
            Date date1 = formatter.parse(time1);
            Date date2 = formatter.parse(time2);
            if (date1.getTime() > date2.getTime()) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Maps 1 to 12 to the Chinese numeral for that month; any other value, such as 0 or 13,
     * returns an empty string.
     */
    public static String number2TextMonth(int mm) {
        String res = "";
        switch (mm) {
            case 1:
                res += "一";
                break;
            case 2:
                res += "二";
                break;
            case 3:
                res += "三";
                break;
            case 4:
                res += "四";
                break;
            case 5:
                res += "五";
                break;
            case 6:
                res += "六";
                break;
            case 7:
                res += "七";
                break;
            case 8:
                res += "八";
                break;
            case 9:
                res += "九";
                break;
            case 10:
                res += "十";
                break;
            case 11:
                res += "十一";
                break;
            case 12:
                res += "十二";
                break;
        }
        return res;
    }

    /**
     * Returns null rather than throwing when selectDate does not parse, so callers must check the
     * result.
     */
    public static CalendarDay String2CalendarDay(String selectDate) {
        try {
            Date date = formatter.parse(selectDate);
            return CalendarDay.from(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


}
