package com.arcsoft.homelink;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The app's background link service: the screens bind to it while they run (ServiceLocator), and
 * the main page and the SMB settings stop it when the user leaves the app.
 */
public class LinkService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
