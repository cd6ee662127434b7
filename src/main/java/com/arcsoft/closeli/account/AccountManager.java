package com.arcsoft.closeli.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.closeli.session.CloudTokenHolder;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_CourseInfo;
import com.privarex.privarex.R;

import org.json.JSONObject;

/**
 * The app's cloud account. login runs the cloud login off the main thread, keeps the account and
 * its session token here and remembers them in AccountStore; logout ends the session and forgets
 * them.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";

    public static String username;
    public static String password;
    public static String unifiedId;
    public static String clientId;
    public static String clientKey;
    public static String privateIdKey;

    private static String token;
    private static String userId;
    private static String phone;
    private static boolean vip;
    private static volatile boolean loggedIn;

    /** Loads this product's client id and key, which the cloud connections identify the app by. */
    public static void init(Context context) {
        clientId = AppConfig.productType.getClientId();
        clientKey = AppConfig.productType.getKey();
    }

    /**
     * Logs in with the password, or with the cloud token when the password is empty. The account is
     * kept and remembered on success; the callback, if any, gets the result on the main thread.
     */
    public static void login(final Context context, final String user, final String pwd, final String cloudToken,
                             final String unified, final AccountCallback callback) {
        final Context appContext = context != null ? context.getApplicationContext() : IPCamApplication.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Ret_CourseInfo ret = LeCam.Login(ServerConfig.getServerAddress(), user, pwd, cloudToken);
                int code = ret == null ? -1 : ret.ret;
                AccountBean account = null;
                if (code == 0) {
                    try {
                        JSONObject data = new JSONObject(ret.sData);
                        account = onLoggedIn(appContext, data, TextUtils.isEmpty(pwd) ? password : pwd,
                                TextUtils.isEmpty(unified) ? data.optString("unifiedId") : unified);
                    } catch (Exception e) {
                        AppLog.error(TAG, "bad login data: " + e);
                        code = -1;
                    }
                }
                AppLog.info(TAG, String.format("login [%s] ret=[%s]", user, code));
                if (callback != null) {
                    final int result = code;
                    final AccountBean bean = account;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result, bean);
                        }
                    });
                }
            }
        }, "AccountLogin").start();
    }

    private static synchronized AccountBean onLoggedIn(Context context, JSONObject data, String pwd, String unified) {
        username = data.optString("username");
        password = pwd;
        unifiedId = unified;
        token = data.optString("token");
        userId = data.optString("userId");
        privateIdKey = data.optString("userKey");
        phone = data.optString("phone");
        vip = data.optBoolean("vip");
        loggedIn = true;
        CloudTokenHolder.setToken(token);
        if (context != null) {
            AccountStore.save(context, username, password, token, unifiedId, userId);
        }
        return new AccountBean(username, token);
    }

    /** Ends the cloud session (off the main thread) and forgets the account. */
    public static void logout() {
        logout(null);
    }

    /** As logout(); then, when context is given, broadcasts that the logout has completed. */
    static void logout(final Context context) {
        final String session = token;
        clearAccount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(session)) {
                    AppLog.info(TAG, "logout ret=" + LeCam.Logout(session));
                }
                if (context != null) {
                    context.sendBroadcast(new Intent("com.privarex.privarex.logoutcompleted"));
                }
            }
        }, "AccountLogout").start();
    }

    /** Forgets the account here and in AccountStore, without telling the cloud. */
    public static synchronized void clearAccount() {
        loggedIn = false;
        username = null;
        password = null;
        unifiedId = null;
        token = null;
        userId = null;
        privateIdKey = null;
        phone = null;
        vip = false;
        CloudTokenHolder.setToken(null);
        Context context = IPCamApplication.getAppContext();
        if (context != null) {
            AccountStore.clear(context);
        }
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /** Whether the session with the cloud is up, so that no new login is needed. */
    public static boolean isP2pConnected() {
        return loggedIn;
    }

    public static String getCurrentAccount() {
        return username;
    }

    /** The title of the menu: the account's name. */
    public static String getAccountTitle() {
        return username == null ? "" : username;
    }

    /** The session token of the cloud calls. */
    public static String getToken() {
        return token;
    }

    /** The token that logs in again without the password. */
    public static String getCloudToken() {
        return token;
    }

    public static String getSessionId() {
        return token;
    }

    /** The user's key (its cloud id) that the device and store lists are signed with. */
    public static String getUserKey() {
        return privateIdKey;
    }

    /** The id of this user on the relay: the cloud's user id. */
    public static String getPrivateId() {
        return userId;
    }

    public static boolean isVipAccount() {
        return vip;
    }

    public static boolean isPhoneBound() {
        return !TextUtils.isEmpty(phone);
    }

    /** Reads the camera's settings from the cloud off the main thread, before its preview. */
    public static void loadDeviceSettings(final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Profile profile = PurchaseApi.getProfile(uid, null);
                AppLog.info(TAG, String.format("device settings of [%s] %s", uid, profile == null ? "not loaded" : "loaded"));
            }
        }, "DeviceSettings").start();
    }

    public static void showDisclaimer(Activity activity, DialogInterface.OnClickListener listener) {
        DialogBuilder.from(activity).setTitle(R.string.disclaimer).setMessage(R.string.disclaimer_message)
                .setPositiveButton(android.R.string.ok, listener).show();
    }
}
