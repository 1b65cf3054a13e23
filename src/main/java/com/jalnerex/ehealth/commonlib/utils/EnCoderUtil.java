/*
 * Hashes text with MD5 and writes the 16 digest bytes as hex; FDImageLoader uses the result as the
 * disk cache file name for a URL.
 */
package com.jalnerex.ehealth.commonlib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers.
 */
public class EnCoderUtil {

    /**
     * MD5 of the UTF-8 bytes of text as 32 lowercase hex characters ("" for null).
     */
    public static String string2MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints as
                // "ff".
                int v = b & 0xff;
                // Pads single-digit values, e.g. 10 gives "0a", keeping two characters per byte
                // and 32 in all.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
