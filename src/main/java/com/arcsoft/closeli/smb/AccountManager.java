package com.arcsoft.closeli.smb;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.setting.ResultCallback;

/**
 * The business (store) account of the logged-in user.
 */
public class AccountManager {
    /** The result code of a password change whose current password is wrong. */
    public static final int WRONG_PASSWORD = 30040;
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Sets a new password after checking the current one against the password the user logged in
     * with; the callback gets the result code on the main thread.
     */
    public void changePassword(String oldPassword, String newPassword, final ResultCallback callback) {
        if (oldPassword == null || !oldPassword.equals(com.arcsoft.closeli.account.AccountManager.password)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(WRONG_PASSWORD);
                }
            });
            return;
        }
        new ChangePasswordTask(com.arcsoft.closeli.account.AccountManager.username, newPassword, new ChangePasswordCallback() {
            @Override
            public void onChangePasswordResult(int result) {
                callback.onResult(result);
            }
        }).execute();
    }
}
