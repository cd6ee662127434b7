package com.arcsoft.closeli.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds the screens to the app's link service (com.arcsoft.homelink.LinkService) and hands the
 * current binding to the camera connections.
 */
public class ServiceLocator {
    private static final String LINK_SERVICE = "com.arcsoft.homelink.LinkService";
    private static ServiceHandle current;

    /** Binds the link service, starting it if needed; listener, if any, hears of the connection. */
    public static synchronized ServiceHandle bind(Context context, ServiceConnection listener) {
        ServiceHandle handle = new ServiceHandle(context, listener);
        Intent intent = new Intent().setClassName(context, LINK_SERVICE);
        handle.bound = context.bindService(intent, handle, Context.BIND_AUTO_CREATE);
        current = handle;
        return handle;
    }

    public static synchronized void unbind(ServiceHandle handle) {
        if (handle == null) {
            return;
        }
        if (handle.bound) {
            handle.bound = false;
            handle.context.unbindService(handle);
        }
        if (current == handle) {
            current = null;
        }
    }

    /** The current binding, or null when no screen is bound. */
    public static synchronized ServiceHandle getService() {
        return current;
    }
}
