package com.arcsoft.closeli.share;

import android.content.Intent;

/**
 * Sharing to Facebook. The Facebook service is not part of this build, so no share is ever
 * started and no result is ever its own.
 */
public class FacebookShare {
    private static final FacebookShare instance = new FacebookShare();
    private final CallbackManager callbackManager = new CallbackManager();

    public static FacebookShare getInstance() {
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /** Takes the results of the screens a share opens. */
    public static class CallbackManager {
        /** Returns whether the result belonged to a share; with no share started, never. */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
