package com.arcsoft.closeli.upns;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.camerasim.PushServer;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's link to the push notification server (UPNS): subscribes the phone to a camera's alerts,
 * reads and sets its e-mail alerts and logs the phone out of the pushes. Calls run one after
 * another off the main thread, with the account's session token, and answer on the main thread.
 */
public class UpnsManager {
    private static final String TAG = "UpnsManager";
    private static final ExecutorService CALLS = Executors.newSingleThreadExecutor();

    private interface Call {
        Object run(String token, int[] code);
    }

    public static String getVersion() {
        return PushServer.VERSION;
    }

    private static void call(final UpnsCallback callback, final Call call) {
        final String token = AccountManager.getToken();
        CALLS.execute(new Runnable() {
            @Override
            public void run() {
                final int[] code = {0};
                final Object result = call.run(token, code);
                AppLog.info(TAG, "result " + code[0]);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(code[0], result);
                        }
                    });
                }
            }
        });
    }

    public static void subscribe(final String cameraId, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                code[0] = PushServer.subscribe(token, cameraId);
                return null;
            }
        });
    }

    /** Answers a Boolean: whether the camera's e-mail alerts are on. */
    public static void queryAlertStatus(final String cameraId, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                Boolean on = PushServer.getEmailAlert(token, cameraId);
                code[0] = on == null ? -1 : 0;
                return on;
            }
        });
    }

    public static void setEmailAlert(final String cameraId, final boolean enabled, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                code[0] = PushServer.setEmailAlert(token, cameraId, enabled);
                return null;
            }
        });
    }

    public static void setEmailAlerts(String cameraId, boolean enabled, UpnsCallback callback) {
        setEmailAlert(cameraId, enabled, callback);
    }

    /** Answers the list of addresses the camera's e-mail alerts go to. */
    public static void getEmails(final String cameraId, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                Object list = PushServer.getEmails(token, cameraId);
                code[0] = list == null ? -1 : 0;
                return list;
            }
        });
    }

    /** Replaces the addresses the camera's e-mail alerts go to. */
    public static void setEmails(final String cameraId, final java.util.List<String> emails, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                code[0] = PushServer.setEmails(token, cameraId, emails);
                return null;
            }
        });
    }

    /** Logs the phone out of the pushes; 0 or -14 (nobody logged in) both mean it gets none. */
    public static void logout(Context context, int reason, int type, UpnsCallback callback) {
        call(callback, new Call() {
            @Override
            public Object run(String token, int[] code) {
                code[0] = PushServer.logout(token);
                return null;
            }
        });
    }

    public static void logout() {
        logout(null, 0, 0, null);
    }

    /** The pushes reach the app only through the server's calls here: there is no connection to stop. */
    public static void stop() {
    }

    public static void unregister(Context context) {
        logout(context, 0, 0, null);
    }

    public static void release(Context context) {
        stop();
    }
}
