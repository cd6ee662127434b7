package com.arcsoft.closeli.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;

/**
 * Keeps the app's cloud session current while the app is in use: refresh reloads the account's
 * cameras from the cloud, logging the remembered account in again first when its session is gone;
 * start repeats that every half hour.
 */
public class AppSession {
    private static final long INTERVAL = 30 * 60 * 1000L;
    private static final AppSession instance = new AppSession();
    private static Handler handler;

    private static final Runnable REFRESH = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static AppSession getInstance() {
        return instance;
    }

    public static void refresh() {
        if (AccountManager.isLoggedIn()) {
            loadCameras();
            return;
        }
        Context context = IPCamApplication.getAppContext();
        String[] account = context == null ? null : AccountStore.load(context);
        if (account != null && !TextUtils.isEmpty(account[0])
                && (!TextUtils.isEmpty(account[1]) || !TextUtils.isEmpty(account[2]))) {
            AccountManager.login(context, account[0], account[1], account[2], account[3], new AccountCallback() {
                @Override
                public void onResult(int errcode, AccountBean bean) {
                    if (errcode == 0) {
                        loadCameras();
                    }
                }
            });
        }
    }

    private static void loadCameras() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().loadCamerasFromServer();
            }
        }, "SessionRefresh").start();
    }

    /** Starts the periodic refresh once. */
    public static synchronized void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(REFRESH, INTERVAL);
        }
    }
}
