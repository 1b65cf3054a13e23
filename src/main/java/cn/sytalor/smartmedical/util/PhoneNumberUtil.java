package cn.sytalor.smartmedical.util;

/**
 * Checks of a mainland mobile number: 11 digits starting with 1 and a network digit 3-9.
 */
public class PhoneNumberUtil {

    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isValid(String number) {
        return isMobileNumber(number);
    }
}
