/*
 * Computes the MD5 digest of UTF-8 text as lower-case hex.
 */
package com.lanrenia.welfaresdk.net.cps;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits (the sign format of the server).
 */
public class Md5 {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two digits. For example, byte
                // -1 becomes "ff", and byte 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure gives an empty string instead of throwing, so callers get a string either
            // way.
            return "";
        }
    }
}
