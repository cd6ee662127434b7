/*
 * Records the binder the system hands over and forwards both connection events to the optional
 * listener. ServiceLocator reads context and bound when it unbinds.
 */
package com.arcsoft.closeli.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * One binding of a screen to the app's link service: the binder once the service is connected.
 */
public class ServiceHandle implements ServiceConnection {
    final Context context;
    private final ServiceConnection listener;
    boolean bound;
    /**
     * Volatile, so a read on another thread sees the latest binder.
     */
    private volatile IBinder binder;

    ServiceHandle(Context context, ServiceConnection listener) {
        this.context = context;
        this.listener = listener;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        if (listener != null) {
            listener.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect getBinder returns null until the service connects again.
        binder = null;
        if (listener != null) {
            listener.onServiceDisconnected(name);
        }
    }
}
