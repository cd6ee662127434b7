package com.arcsoft.closeli.smb;

/**
 * Told the result code of a business account's password change (0 on success).
 */
public interface ChangePasswordCallback {
    void onChangePasswordResult(int result);
}
