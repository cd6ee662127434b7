package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/**
 * The result of AccountManager.login, on the main thread: 0 and the account, or the cloud's error
 * code (201 wrong password, 205 no such account, 211 invalid token) and null.
 */
public interface AccountCallback {
    default void onResult(int errcode, AccountBean account) {
    }
}
