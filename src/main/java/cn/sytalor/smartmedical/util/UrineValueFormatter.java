package cn.sytalor.smartmedical.util;

/**
 * The urine analyser's eleven results as the save screen shows them. The analyser sends each
 * test pad as its colour grade (0 the lowest): the qualitative pads read as -, +-, +1 .. +4;
 * pH, specific gravity and urobilinogen read as the value of their grade.
 */
public class UrineValueFormatter {

	private static final String[] GRADES = { "-", "+-", "+1", "+2", "+3", "+4" };
	private static final String[] PH = { "5.0", "6.0", "6.5", "7.0", "7.5", "8.0", "8.5" };
	private static final String[] SG = { "1.000", "1.005", "1.010", "1.015", "1.020", "1.025", "1.030" };
	private static final String[] UBG = { "3.2", "16", "33", "66", "131" };

	/** The grade's word in its table; a grade the table lacks is shown as it came. */
	private static String grade(String[] table, String value) {
		try {
			int i = Integer.parseInt(value.trim());
			return i >= 0 && i < table.length ? table[i] : value;
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static String formatLeu(String value) {
		return grade(GRADES, value);
	}

	public static String formatNit(String value) {
		return grade(GRADES, value);
	}

	public static String formatUbg(String value) {
		return grade(UBG, value) + " umol/L";
	}

	public static String formatPro(String value) {
		return grade(GRADES, value);
	}

	public static String formatPh(String value) {
		return grade(PH, value);
	}

	public static String formatBld(String value) {
		return grade(GRADES, value);
	}

	public static String formatSg(String value) {
		return grade(SG, value);
	}

	public static String formatKet(String value) {
		return grade(GRADES, value);
	}

	public static String formatBil(String value) {
		return grade(GRADES, value);
	}

	public static String formatGlu(String value) {
		return grade(GRADES, value);
	}

	public static String formatVc(String value) {
		return grade(GRADES, value);
	}
}
