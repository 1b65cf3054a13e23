/*
 * Computes a file's MD5 as a lowercase hex string by streaming the file through MessageDigest.
 */
package cn.sytalor.version.upgrade.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class Md5CaculateUtil {

    public static String getMD5(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks and feeds only the bytes actually read into the digest.
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            value = new String(Hex.encodeHex(md5.digest()));
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
