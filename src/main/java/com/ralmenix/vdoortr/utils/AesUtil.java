/*
 * Encrypts and decrypts strings with AES under a key derived from the fixed ENCODE_KEY, carrying
 * ciphertext as uppercase hex. encrypt turns UTF-8 text into hex ciphertext, and decrypt reverses
 * it. Both rebuild the key on each call and return an empty string when anything throws. The
 * public hex helpers also convert plain text.
 */
package com.ralmenix.vdoortr.utils;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private static final String CHARSET_NAME = "utf-8";

    private final static String HEX = "0123456789ABCDEF";

    private static final String ENCODE_KEY = "com.ralmenix.vdoortr";

    public static String encrypt(String seed) {
        try {
            byte[] rawKey = getRawKey(ENCODE_KEY.getBytes(CHARSET_NAME));
            byte[] result = encrypt(rawKey, seed.getBytes(CHARSET_NAME));
            return toHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String seed) {
        try {
            byte[] rawKey = getRawKey(ENCODE_KEY.getBytes(CHARSET_NAME));
            // The input must be hex as written by toHex; non-hex characters throw, so the result
            // becomes empty.
            byte[] enc = toByte(seed);
            byte[] result = decrypt(rawKey, enc);
            return new String(result, CHARSET_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // The first 16 bytes of SHA-1(SHA-1(seed)), on every platform: the key a freshly seeded SHA1PRNG gave on the JVM.
    private static byte[] getRawKey(byte[] seed) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        return Arrays.copyOf(sha1.digest(sha1.digest(seed)), 16);
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Only the algorithm is named, so mode and padding are the provider's defaults; encrypt
        // and decrypt use the same string and so stay matched.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;

    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String toHex(String txt) {
        // Uses the platform default charset, unlike encrypt and decrypt, which fix UTF-8.
        return toHex(txt.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // Two hex digits make one byte, and an odd trailing digit is dropped: "ABC" gives one
        // byte.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        // Base-16 parsing accepts either letter case; byteValue wraps values above 127, so "FF"
        // parses to 255 and is stored as -1.
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        // A null array gives an empty string.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Shifting a negative byte sign-extends, so each nibble is masked: for b = -1, (-1 >> 4) &
        // 0x0f = 15 and -1 & 0x0f = 15, giving "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
