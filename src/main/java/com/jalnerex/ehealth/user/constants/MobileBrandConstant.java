/*
 * Compares Build.BRAND with exact, case-sensitive strings to detect two phone brands.
 */
package com.jalnerex.ehealth.user.constants;

import android.os.Build;

public class MobileBrandConstant {
    public static final String TYPE_VIVO = "vivo";
    public static final String TYPE_XIAOMI = "Xiaomi";


    public static boolean isXiao() {
        return TYPE_XIAOMI.equals(Build.BRAND);
    }

    public static boolean isVivo() {
        return TYPE_VIVO.equals(Build.BRAND);
    }

}
