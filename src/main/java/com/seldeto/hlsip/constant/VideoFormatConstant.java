/*
 * Integer codes for the supported video resolutions, each with a matching bitrate constant. The
 * source-only IntDef lets lint flag int parameters that are not one of the four codes.
 */
package com.seldeto.hlsip.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoFormatConstant {
    /**
     * SOURCE retention means the check happens only in tooling. Nothing is kept in class files or
     * enforced at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FORMAT_QCIF, FORMAT_CIF, FORMAT_4CIF, FORMAT_VGA})
    public @interface VideoFormat {
    }

    public static final int FORMAT_QCIF = 1; //QCIF 176*144
    public static final int FORMAT_CIF = 2; //CIF 352*288
    public static final int FORMAT_4CIF = 3; //4CIF 704*576
    public static final int FORMAT_VGA = 4; //VGA 1280*720


    /**
     * Each bitrate pairs with the format of the same name by naming only.
     */
    public static final int FORMAT_QCIF_BITRATE = 192;
    public static final int FORMAT_CIF_BITRATE = 512;
    public static final int FORMAT_4CIF_BITRATE = 960;
    public static final int FORMAT_VGA_BITRATE = 896;

}
