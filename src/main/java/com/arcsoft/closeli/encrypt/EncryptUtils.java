package com.arcsoft.closeli.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the text that the app stores in its preference files. The output is the same
 * for the same input, so an encrypted key finds its entry again.
 */
public class EncryptUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** The key comes from the app's package name, which stays the same across installs. */
    private static final String KEY_SEED = "com.privarex.privarex";
    private static SecretKeySpec key;
    private static IvParameterSpec iv;

    public static String encrypt(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not something that encrypt produced.
     */
    public static String decrypt(String text) {
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an encrypted value", e);
        }
    }

    private static synchronized Cipher cipher(int mode) throws GeneralSecurityException {
        if (key == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, iv);
        return cipher;
    }
}
