// Stand-in for the cloud SDK's request signer: the signature of a request's parameters, here the
// hex MD5 of the text.
package com.arcsoft.util.crypto;

import java.security.MessageDigest;

public final class SignHelper {
    private SignHelper() {
    }

    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
