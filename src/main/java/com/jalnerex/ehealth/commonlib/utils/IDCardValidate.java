package com.jalnerex.ehealth.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验 (first and second generation cards).
 * <p>An 18-character number needs 17 digits plus a digit or X, a known province code, a real
 * birth date not in the future, and the GB 11643 check character. A 15-digit number needs a
 * known province code and a real 19yyMMdd birth date.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};

    /**
     * True when idCard is a valid 15- or 18-character ID number (a lowercase x is accepted).
     */
    public boolean isValidatedAllIdcard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 18) {
            return isValidate18Idcard(id);
        } else if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        return false;
    }

    private boolean isValidate18Idcard(String id) {
        if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
            return false;
        }
        if (!isProvince(id.substring(0, 2)) || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private boolean isValidate15Idcard(String id) {
        if (!id.matches("\\d{15}")) {
            return false;
        }
        return isProvince(id.substring(0, 2)) && isDate("19" + id.substring(6, 12));
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
