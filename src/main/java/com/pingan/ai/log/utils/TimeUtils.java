package com.pingan.ai.log.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for log lines.
 */
public class TimeUtils {

    /** Current time as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }
}
