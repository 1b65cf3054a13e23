/*
 * Computes whole years of age from a yyyyMMdd string, a yyyy-MM-dd string, or a seconds timestamp
 * that is formatted to yyyy-MM-dd first. A birth year at or after the current year gives 0.
 */
package com.jalnerex.ehealth.user.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    /**
     * Reads fixed positions 0–3, 4–5 and 6–7, so fewer than 8 digits makes substring or parseInt
     * throw.
     */
    public static int getAgeFrom8LengthDob(String dob) {
        int bYear = Integer.parseInt(dob.substring(0, 4));
        int bMonth = Integer.parseInt(dob.substring(4, 6));
        int bDay = Integer.parseInt(dob.substring(6, 8));

        Calendar cal = Calendar.getInstance();
        int cYear = cal.get(Calendar.YEAR);
        int cMonth = cal.get(Calendar.MONTH) + 1;
        int cDay = cal.get(Calendar.DATE);

        int age = cYear - bYear;
        int month = cMonth - bMonth;
        int day = cDay - bDay;

        if (age <= 0)
            return 0;
        if (month == 0)
            age = day < 0 ? age - 1 : age;
        else if (month < 0)
            age = age - 1;

        return age;
    }


    public static int getAgeFromBirthTime(String birthTime) {

        // Needs three numeric parts separated by dashes, or it throws.
        String[] birthTimeString = birthTime.trim().split("-");
        int bYear = Integer.parseInt(birthTimeString[0]);
        int bMonth = Integer.parseInt(birthTimeString[1]);
        int bDay = Integer.parseInt(birthTimeString[2]);

        Calendar cal = Calendar.getInstance();
        int cYear = cal.get(Calendar.YEAR);
        int cMonth = cal.get(Calendar.MONTH) + 1;
        int cDay = cal.get(Calendar.DATE);
        int age = cYear - bYear;
        int month = cMonth - bMonth;
        int day = cDay - bDay;
        if (age <= 0)
            return 0;
        // A year is taken off when the birthday is still ahead this year: an earlier current
        // month, or the same month with a smaller day.
        if (month == 0)
            age = day < 0 ? age - 1 : age;
        else if (month < 0)
            age = age - 1;

        return age;
    }

    //参数为秒级时间戳
    public static int getAgeFromBirthTime(long birthTimeSeconds) {
        // Seconds become milliseconds, and SimpleDateFormat uses the default time zone, so a birth
        // time near midnight can fall on a different day.
        Date date = new Date(birthTimeSeconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String birthTimeString = sdf.format(date);
        return getAgeFromBirthTime(birthTimeString);
    }
}
