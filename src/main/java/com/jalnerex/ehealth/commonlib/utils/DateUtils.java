/*
 * Date helpers built on the default-zone Calendar: a shared yyyy-MM-dd formatter gives today's
 * date, two overloads compute whole years of age from a Date or a yyyy-MM-dd string with the same
 * month-then-day comparison, and getLastMonthOfTime builds a one-month START_TIME/END_TIME window
 * ending at a given calendar's date.
 */
package com.jalnerex.ehealth.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于时间的工具类
 */
public class DateUtils {
	private static SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");
	
	/** 获取当前的日期(yyyy-MM-dd) */
	public static String getDateNow() {
		Date dt = new Date();
		return dateFormat.format(dt);
	}
	
	/** 由出生日期获得年龄 */
	public static int getAgeByBirthday(Date birthDay)
			throws IllegalArgumentException {
		// Today's fields are read before setTime reuses this same Calendar for the birthday, so
		// this order of steps is needed.
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
		int dayNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Age starts as the year difference and loses one while this year's birthday is still
		// ahead: now month 5 day 10 with birth month 5 day 12 gives the difference minus one,
		// while on day 12 the full difference stands.
		int age = yearNow - yearBirth; // 计算整岁数
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayNow < dayBirth) {
					age--;// 当前日期在生日之前，年龄减一
				}
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}

	/** 由出生日期获得年龄  yyyy-MM-dd*/
	public static int getAgeByBirthday(String birthDay)
			throws IllegalArgumentException {
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}
		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
		int dayNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		
		// Fixed offsets need exactly yyyy-MM-dd; another layout throws NumberFormatException or
		// StringIndexOutOfBoundsException.
		int yearBirth = Integer.parseInt(birthDay.substring(0, 4));
		int monthBirth = Integer.parseInt(birthDay.substring(5, 7));
		int dayBirth = Integer.parseInt(birthDay.substring(8));
		int age = yearNow - yearBirth; // 计算整岁数
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayNow < dayBirth) {
					age--;// 当前日期在生日之前，年龄减一
				}
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}
		return age;
	}
	
	public static Map<String, String> getLastMonthOfTime(Calendar cal) {
		Map<String, String> map = new HashMap<String, String>();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String s = "";
		String e = "";
		// January wraps to December of the previous year. A day past the end of a shorter start
		// month becomes that month's last day.
		if (month == 0) {
			s = (year - 1) + "-" + String.format("%02d", 12) + "-"
					+ String.format("%02d", day);
			e = year + "-" + String.format("%02d", 1) + "-"
					+ String.format("%02d", day);
		} else {
			// Cloning leaves the caller's calendar unchanged; since MONTH is zero-based, month
			// already equals the previous month's one-based number, and Calendar.add clamps the
			// day, so the 31st after a 30-day month gives start day 30.
			Calendar start = (Calendar) cal.clone();
			start.add(Calendar.MONTH, -1);
			s = year + "-" + String.format("%02d", month) + "-"
					+ String.format("%02d", start.get(Calendar.DAY_OF_MONTH));
			e = year + "-" + String.format("%02d", (month + 1)) + "-"
					+ String.format("%02d", day);
		}

		map.put("START_TIME", s);
		map.put("END_TIME", e);
		return map;
	}
}
