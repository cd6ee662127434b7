/*
 * Reports connectivity through the application context, so callers need no context of their own.
 */
package com.arcsoft.closeli.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.arcsoft.closeli.IPCamApplication;

public class NetworkUtils {
    /** True when the phone has a connected network. */
    public static boolean isNetworkAvailable() {
        Context context = IPCamApplication.getAppContext();
        // Before the application context exists, the network counts as unavailable.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is known but not yet connected gives false.
        return info != null && info.isConnected();
    }
}
