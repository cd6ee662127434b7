package com.arcsoft.closeli.account;

import android.content.Context;

import com.arcsoft.closeli.service.ServiceHandle;

/**
 * Logs the account out of the cloud and forgets it; the "logoutcompleted" broadcast tells the
 * waiting screens when the cloud has ended the session.
 */
public class LogoutHelper {
    /** service is the app's link service, which stays bound for the next login. */
    public static void logout(Context context, ServiceHandle service) {
        AccountManager.logout(context.getApplicationContext());
    }
}
