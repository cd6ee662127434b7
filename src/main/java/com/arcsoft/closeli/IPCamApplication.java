package com.arcsoft.closeli;

import android.app.Application;
import android.content.Context;

import com.arcsoft.closeli.utils.SecurePreferences;

/**
 * The application: keeps the app context for the helpers that have none of their own and
 * follows the app between foreground and background.
 */
public class IPCamApplication extends Application {
    private static IPCamApplication instance;
    private static Context appContext;

    /** Set by the main window when it leaves or returns to the foreground. */
    public static boolean isAppInBackground;

    public static IPCamApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
        // Preferences written by an older version are stored again in the current encryption.
        SecurePreferences.migrateLegacyPrefs(this);
    }

    /** Readies the app for leaving: it is no longer in front. */
    public static void prepareExit() {
        isAppInBackground = true;
    }

    /** Drops what the process keeps for the session when the main page closes. */
    public static void release() {
        isAppInBackground = false;
    }
}
