/*
 * Date and time helpers built on SimpleDateFormat, using the device's default time zone unless a
 * method sets one. Most methods create a fresh formatter for each call. The three public SDF_*
 * formatters are shared, mutable instances, and because SimpleDateFormat is not thread-safe they
 * must not be used from several threads at once. getChatTime turns a millisecond timestamp into a
 * relative day label, and getLastMonthOfTime builds a one-month date range. The parse helpers
 * return 0 when input is empty or cannot be parsed.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 时间日期类工具
 *
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

    public static SimpleDateFormat SDF_FULL = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat SDF_FULL_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static SimpleDateFormat SDF_FULL_TIME = new SimpleDateFormat(
            "HH:mm:ss");

    /**
     * 获得当前时间的格式化表示形式
     *
     * @return String 格式化后的当前时间
     */
    public static String getFormatCurrentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * 带有 年 格式化
     *
     * @param timeInMillis 时间的毫秒数
     */

    public static String getTimeContainsYear(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    public static String getTime(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    /**
     * 得到时间轴 显示一小时一分钟
     *
     * @param timeInMillis 时间的毫秒数
     */
    public static String getHourAndMin(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeInMillis);
        return sdf.format(date);
    }

    /**
     * 判断消息里的日日期是哪一天
     *
     * @return String 今天/昨天/前天加时分，更早则带年份
     */
    public static String getChatTime(long timesamp) {
        String reTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        // timesamp is in milliseconds, and multiplying by 1L leaves the value unchanged.
        String times = sdf.format(new Date(timesamp * 1L));
        String today = sdf.format(new Date(System.currentTimeMillis()));//将当前毫秒格式化

        long today_time = System.currentTimeMillis();
        long otherDay = 0;
        try {
            // Both days are formatted to day precision and parsed back, which gives local midnight
            // for each. The difference therefore counts calendar days, not 24-hour spans.
            today_time = sdf.parse(today).getTime();//将毫秒时间转换成yyyy-MM-dd格式，再装换为毫秒
            otherDay = sdf.parse(times).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // For example, a message at 23:50 yesterday read at 00:10 today gives one full day between
        // the two midnights, so temp is 1 and the label is 昨天 23:50. A future timestamp gives a
        // negative temp and takes the full-date default.
        int temp = (int) ((today_time - otherDay) / (1000 * 3600 * 24)); // 当前时间的毫秒数减去指定时间的毫秒数得到相隔天数
        switch (temp) {
            case 0:
                reTime = "今天 " + getHourAndMin(timesamp);
                break;
            case 1:
                reTime = "昨天 " + getHourAndMin(timesamp);
                break;
            case 2:
                reTime = "前天 " + getHourAndMin(timesamp);
                break;
            default:
                reTime = getTimeContainsYear(timesamp);
                break;

        }
        return reTime;
    }

    /**
     * 返回指定的时间的前一个月的起始时间
     *
     * @param calendar 指定时间
     * @return START_TIME 与 END_TIME
     */
    public static Map<String, String> getLastMonthOfTime(Calendar calendar) {
        String endTime = null;
        String starttime = null;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Map<String, String> timeMap = new HashMap<String, String>();
        // January rolls the year back: for day 15 of January in year Y, the range runs from
        // (Y-1)-12-15 to Y-01-15.
        if (month == Calendar.JANUARY) {
            starttime = (year - 1) + "-" + String.format("%02d", 12) + "-" + String.format("%02d", day);
            endTime = year + "-" + String.format("%02d", 1) + "-" + String.format("%02d", day);
        } else {
            // Calendar months are zero-based, so month already equals the previous month's 1-based
            // number. The start day is capped at that month's length, so day 31 in March starts on
            // 02-28 or 02-29.
            starttime = year + "-" + String.format("%02d", month) + "-" + String.format("%02d",
                    Math.min(day, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)));
            // month + 1 converts the zero-based current month to its 1-based number. The end day
            // is the input day unchanged.
            endTime = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
        }
        // The range is returned under these two key strings.
        timeMap.put("START_TIME", starttime);
        timeMap.put("END_TIME", endTime);
        return timeMap;
    }

    /**
     * @param format 日期格式
     */
    public static String getCurrentTime(String format) {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(currentTime);
    }

    /**
     * 将GMT时间转化为指定时间
     *
     * @param date GMT时间字符串
     * @return yyyy-MM-dd HH:mm:ss 格式的时间，解析失败时返回处理后的原字符串
     */
    public static String formatGmtTime(String date) {
        String realDate = "";
        //Fri, 09 Sep 2016 00:00:00 GMT(+0)

        String s = date.replace("GMT", "").replaceAll("\\(.*\\)", "");
        // The English locale lets weekday and month names such as Fri and Sep parse whatever the
        // device language is. "GMT" and any parenthesised part are stripped from the input first.
        SimpleDateFormat sf = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
        sf.setTimeZone(TimeZone.getTimeZone("GMT + 8"));
        try {
            Date d = sf.parse(s);

            // This output formatter uses the device's default zone, so the parsed instant is
            // printed in local time.
            SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            realDate = sf1.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the stripped text is returned, not the original argument.
            return s;
        }
        return realDate;
    }

    /**
     * 将给定时间转为毫秒
     *
     * @param date 时间字符串
     * @param sdf 解析格式
     * @return 返回时间的毫秒数
     */
    public static long getTimeMillisecond(String date, SimpleDateFormat sdf) {
        long time = 0;
        try {
            // Null or empty input returns 0 without parsing, and any parse failure also gives 0. A
            // result of 0 therefore cannot be told apart from an unparseable date.
            if (!TextUtils.isEmpty(date)) {
                time = sdf.parse(date).getTime();
            }
        } catch (Exception e) {
            time = 0;
            e.printStackTrace();
        }
        return time;

    }

    public static long getData(String date) {

        Date reDate;
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            // The full timestamp is parsed, then formatted to date only and parsed back to drop
            // the time of day. For example, "… 15:30:00" returns the milliseconds of that day's
            // local midnight.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            String r = SDF_FULL_DATE.format(d);
            reDate = SDF_FULL_DATE.parse(r);
            return reDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
