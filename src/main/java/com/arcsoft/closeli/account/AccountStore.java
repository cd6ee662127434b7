package com.arcsoft.closeli.account;

import android.content.Context;

import com.arcsoft.closeli.utils.SecurePreferences;

/**
 * Remembers the logged-in account in the "GeneralInfo" SecurePreferences, under the keys that the
 * screens read to log in again (username, password, cloud token, unified id, short token).
 */
public class AccountStore {
    private static final String PREFS = "GeneralInfo";
    private static final String USERNAME = "com.privarex.privarex.username";
    private static final String PASSWORD = "com.privarex.privarex.password";
    private static final String CLOUD_TOKEN = "com.privarex.privarex.cloudtoken";
    private static final String UNIFIED_ID = "com.privarex.privarex.unifiedID";
    private static final String SHORT_TOKEN = "com.privarex.privarex.shorttoken";
    private static final String USER_ID = "UserId";
    /** The account name that the user signs in with (the settings and add-camera screens read it). */
    private static final String LOGIN_WITH = "com.privarex.privarex.LoginWith";

    static void save(Context context, String username, String password, String token, String unifiedId, String userId) {
        SecurePreferences.open(context, PREFS).putString(USERNAME, username).putString(LOGIN_WITH, username).putString(PASSWORD, password)
                .putString(CLOUD_TOKEN, token).putString(SHORT_TOKEN, token).putString(UNIFIED_ID, unifiedId)
                .putString(USER_ID, userId).commit();
    }

    /** Forgets the credentials; the user name stays for the login screen. */
    static void clear(Context context) {
        SecurePreferences.open(context, PREFS).remove(PASSWORD).remove(CLOUD_TOKEN).remove(SHORT_TOKEN)
                .remove(UNIFIED_ID).remove(USER_ID).commit();
    }

    static String[] load(Context context) {
        SecurePreferences sp = SecurePreferences.open(context, PREFS);
        return new String[] {sp.getString(USERNAME, ""), sp.getString(PASSWORD, ""), sp.getString(CLOUD_TOKEN, ""),
                sp.getString(UNIFIED_ID, "")};
    }

    /** The name of the last account that logged in, "" when none has. */
    public static String getUsername(Context context) {
        return SecurePreferences.open(context, PREFS).getString(USERNAME, "");
    }

    /** The cloud's id of the remembered user, "" when none is. */
    public static String getUserId(Context context) {
        return SecurePreferences.open(context, PREFS).getString(USER_ID, "");
    }
}
