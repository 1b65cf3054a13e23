package cn.sytalor.smartmedical.wheel;

/**
 * A month (1-12) as two digits, as the calendars show it.
 */
public class MonthFormat {

	public static String format(int month) {
		return String.format("%02d", month);
	}
}
