package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountManager;

/**
 * The user of the app.
 */
public class UserInfo {
    /** The logged-in account, or null when nobody is logged in. */
    public static AccountInfo getAccountInfo() {
        return AccountManager.isLoggedIn() ? new AccountInfo(AccountManager.username, AccountManager.getToken()) : null;
    }
}
