/*
 * Static, stateless string helpers that tolerate null input. They test for blank text and the
 * literal "null", check an 11-digit phone number format, supply display placeholders, take a
 * substring safely and prefix money amounts with ¥.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        if (s != null)
            s = s.trim();
        // After trimming, null, empty and the literal text "null" count as empty. For example, "
        // null " trims to "null" and returns true.
        if (s == null || "".equals(s) || "null".equals(s)) {
            return true;
        }

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return false;
    }

    public static boolean checkPhoneNum(String num) {

        if (num != null) {
            // Matches exactly 11 digits that begin with 1. "12345678901" matches, while a 10-digit
            // value or one with a leading + does not.
            String regex = "^(1)\\d{10}$";
            return num.matches(regex);
        } else {
            return false;
        }

    }

    /**
     * tv_account 当账号为null时 显示"-"
     *
     * @param s 账号
     */
    public static String getNotNullString(String s) {
        // Null, empty and the literal "null" all display as "-".
        if (TextUtils.isEmpty(s) || "null".equals(s)){
            return "-";
        }
        return s;
    }

    /**
     * 截取子字符串，如果pos为起始位置为-1则返回“”
     * @param logicProcessNumber 原字符串
     * @param pos 起始子串
     * @return 截取结果
     */
    public static String substring(String logicProcessNumber,String pos){
        try {
            if(logicProcessNumber!=null){
                // Returns the tail starting at the first occurrence of pos, so ("AB-12", "-")
                // gives "-12". If pos is absent, indexOf gives -1 and substring throws, and the
                // catch turns that into "".
                return logicProcessNumber.substring(logicProcessNumber.indexOf(pos));
            }else{
                return "";
            }

        }catch (Exception e){
            return "";
        }

    }

    public static String handleNullStr(String value){
        if (TextUtils.isEmpty(value) || "null".equals(value)){
            return "";
        }
        return value;
    }

    /**
     * 处理金额
     * @param money 金额
     * @return 带货币符号的金额
     */
    public static String handleMoney(String money){

        if (!TextUtils.isEmpty(money) && money.startsWith("-")){
            // A negative amount gets its sign moved in front of the currency mark, so "-12.5"
            // becomes "-¥12.5". Every minus sign in the text is removed.
            return String.format("-¥%s", money.replace("-", ""));
        }

        // Null, empty or "null" display as ¥0.00. Other values are not reformatted, so "3" becomes
        // "¥3".
        if (TextUtils.isEmpty(handleNullStr(money))){
            return "¥0.00";
        } else {
            return String.format("¥%s",money);
        }
    }

    /**
     * 若为空 返回空字串
     * @param value 字符串
     * @return 非null字符串
     */
    public static String replaceNull(String value){
        return value == null?"":value;
    }

}
