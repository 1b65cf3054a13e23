/*
 * Validates mainland ID numbers and extracts birthday and gender. IDCardValidate checks length and
 * characters, the province prefix, the birthday through parseBirthday and, for 18 characters, the
 * weighted check character. getIdcardAge and getIdcardSex read only fixed positions and do not
 * validate the number first.
 */
package com.jalnerex.ehealth.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证工具: checks a mainland resident ID number (15 or 18 characters) and reads the birthday
 * and gender it encodes.
 */
public class IDCardUtils {

    /**
     * Weight of each of the first 17 digits; the weighted sum mod 11 indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * Accepted values of the first two digits.
     */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32",
            "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    /**
     * True for a well-formed number: known province, a real birthday not in the future and, for 18
     * characters, a matching check character (x or X).
     */
    public boolean IDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return false;
            }
        } else if (id.length() == 15) {
            if (!id.matches("\\d{15}")) {
                return false;
            }
        } else {
            return false;
        }
        if (!isProvince(id.substring(0, 2))) {
            return false;
        }
        Date birthday = parseBirthday(id);
        // A birthday in the future fails the number.
        if (birthday == null || birthday.after(new Date())) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
            // 'X'.
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        return true;
    }

    /**
     * The birthday in the number as "yyyy-MM-dd"; "" when the number is not readable.
     */
    public String getIdcardAge(String idCard) {
        // Trims but doesn't upper-case or validate, so any 15- or 18-character text with digits at
        // the birthday positions gives a date.
        Date birthday = parseBirthday(idCard == null ? null : idCard.trim());
        return birthday == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday);
    }

    /**
     * "男" or "女" from the sequence number's last digit (odd = male); "" when unreadable.
     */
    public String getIdcardSex(String idCard) {
        if (idCard == null) {
            return "";
        }
        String id = idCard.trim();
        char c;
        if (id.length() == 18) {
            // The last digit of the sequence number: index 16 for 18 characters, 14 for 15.
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return "";
        }
        if (!Character.isDigit(c)) {
            return "";
        }
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static Date parseBirthday(String id) {
        if (id == null) {
            return null;
        }
        String date;
        if (id.length() == 18) {
            // Eighteen-character numbers hold yyyyMMdd at positions 6 to 13.
            date = id.substring(6, 14);
        } else if (id.length() == 15) {
            // Fifteen-character numbers hold only yyMMdd, which is read as a year in the 1900s.
            date = "19" + id.substring(6, 12);
        } else {
            return null;
        }
        if (!date.matches("\\d{8}")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            Date d = format.parse(date);
            // Dates before 1899-12-31 count as unreadable.
            return d.before(format.parse("18991231")) ? null : d;
        } catch (ParseException e) {
            return null;
        }
    }
}
