package com.ralmenix.vdoortr.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 说明：通用工具
 */
public class Utils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     *
     * @return the text, or null for a null stream or a read error
     */
    public static String inputStreamToString(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            TRLog.e("Utils", "read stream failed: " + e.getMessage());
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
