/*
 * Encrypts request text and decrypts server replies with one shared key, converting bytes to and
 * from Base64 text. Encryption reports failure by throwing, while decryption catches every failure
 * and returns "".
 */
package com.lanrenia.welfaresdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The welfare server's cipher: AES/ECB/PKCS5Padding, the key is the UTF-8 bytes of app_key (16, 24
 * or 32 bytes), the cipher text travels as standard Base64 without line breaks. HttpUtil URL-encodes
 * the result itself. Decrypting text that is not such a cipher (or "") gives "", which HttpUtil
 * takes as "try the inner data field".
 */
public class CryptAES {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String AES_Encrypt(String key, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key whose UTF-8 length is not 16, 24 or 32 bytes makes init throw, and the exception
        // reaches the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decrypt(String key, String cipherText) {
        try {
            byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
            // Empty input decodes to zero bytes and returns "" before any cipher work.
            if (encrypted.length == 0) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A wrong key or bad padding makes doFinal throw, and the catch turns that into "".
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
