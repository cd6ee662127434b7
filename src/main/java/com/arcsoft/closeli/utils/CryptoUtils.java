package com.arcsoft.closeli.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older AES scheme of stored passwords: Base64 of a 16-byte IV followed by the AES/CBC
 * cipher text, under a key derived from a master phrase.
 */
public class CryptoUtils {
    private static final byte[] SALT = "com.privarex.privarex".getBytes(StandardCharsets.UTF_8);

    /** Derives an AES key of keyBytes bytes from the phrase with PBKDF2. */
    public static SecretKey generateKey(String phrase, int keyBytes) {
        try {
            KeySpec spec = new PBEKeySpec(phrase.toCharArray(), SALT, 1000, keyBytes * 8);
            byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return new SecretKeySpec(raw, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A text that is not in this scheme was stored before it existed: its own bytes come back, so
     * the value is kept as it was.
     */
    public static byte[] decrypt(String text, SecretKey key) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length > 16) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOf(in, 16)));
                return cipher.doFinal(in, 16, in.length - 16);
            }
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            // not in this scheme
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
