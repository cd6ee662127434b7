package com.arcsoft.closeli;

import android.app.Activity;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.ui.login.LoginActivity;

/**
 * Ends a business (HemuPro) session when its user logs out: the account is logged out, the login
 * screen opens and the main window closes on the logout-completed broadcast.
 */
public class IHemuSmbNotifyLogout {
    private static final IHemuSmbNotifyLogout instance = new IHemuSmbNotifyLogout();

    public static IHemuSmbNotifyLogout getInstance() {
        return instance;
    }

    public void notifyLogout(Activity activity) {
        AccountManager.logout();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.sendBroadcast(new Intent("com.privarex.privarex.logoutcompleted"));
    }
}
