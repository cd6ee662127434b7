package com.arcsoft.closeli.smb;

/**
 * Told the result code of a password reset request (0 on success).
 */
public interface FindPasswordCallback {
    void onFindPasswordResult(int result);
}
