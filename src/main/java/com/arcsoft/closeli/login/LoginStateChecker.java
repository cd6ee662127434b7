/*
 * Static checks of login and network state. Login is answered by AccountManager and general
 * connectivity by NetworkUtils; Wi-Fi is tested directly on the active network.
 */
package com.arcsoft.closeli.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.network.NetworkUtils;

/**
 * Whether the account is logged in and whether the network that it needs is there.
 */
public class LoginStateChecker {
    public static boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network of type Wi-Fi passes, so mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
