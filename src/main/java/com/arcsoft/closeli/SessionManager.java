package com.arcsoft.closeli;

import android.net.Uri;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.server.ServerConfig;

/**
 * The logged-in session's pages on the cloud server: it is initialized once the account is logged
 * in.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return AccountManager.isLoggedIn();
    }

    /** The store page for the session; "" before the session is initialized. */
    public String getStoreUrl() {
        if (!isInitialized()) {
            return "";
        }
        return new Uri.Builder().scheme("http").encodedAuthority(ServerConfig.getServerAddress()).path("/store")
                .appendQueryParameter("client_id", AppConfig.productType.getClientId())
                .appendQueryParameter("token", AccountManager.getToken()).build().toString();
    }
}
