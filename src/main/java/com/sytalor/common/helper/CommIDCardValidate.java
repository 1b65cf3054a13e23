package com.sytalor.common.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks mainland China resident ID numbers (18 digits with the ISO 7064 MOD 11-2 check
 * character, or the old 15-digit form) and reads the holder's sex from them.
 */
public class CommIDCardValidate {

    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * true when the number is a valid 18-digit or 15-digit ID number.
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        idcard = idcard.trim();
        if (idcard.length() == 15) {
            return isValidate15Idcard(idcard);
        }
        return isValidate18Idcard(idcard);
    }

    public boolean isValidate18Idcard(String idcard) {
        if (idcard == null || !idcard.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        if (!isValidProvince(idcard.substring(0, 2)) || !isValidDate(idcard.substring(6, 14), "yyyyMMdd")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * POWER[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODE[sum % 11];
    }

    public boolean isValidate15Idcard(String idcard) {
        if (idcard == null || !idcard.matches("^\\d{15}$")) {
            return false;
        }
        return isValidProvince(idcard.substring(0, 2)) && isValidDate("19" + idcard.substring(6, 12), "yyyyMMdd");
    }

    /**
     * "男" or "女" from the sex digit (17th of 18, or 15th of 15: odd is male); "" when the
     * number has neither length.
     */
    public String getIdcardSex(String idcard) {
        if (idcard == null) {
            return "";
        }
        idcard = idcard.trim();
        char sexChar;
        if (idcard.length() == 18) {
            sexChar = idcard.charAt(16);
        } else if (idcard.length() == 15) {
            sexChar = idcard.charAt(14);
        } else {
            return "";
        }
        if (!Character.isDigit(sexChar)) {
            return "";
        }
        return (sexChar - '0') % 2 != 0 ? "男" : "女";
    }

    private boolean isValidProvince(String code) {
        int c;
        try {
            c = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return false;
        }
        return c >= 11 && c <= 91;
    }

    private boolean isValidDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        try {
            Date d = sdf.parse(date);
            return d != null && !d.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
