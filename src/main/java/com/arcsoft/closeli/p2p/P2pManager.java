package com.arcsoft.closeli.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.camerasim.Cameras;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.p2p.P2PWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's message connection to its cameras (P2PWrapper): logs the account in, keeps which
 * cameras are online, carries the XmppSender's messages and tells the CameraListeners, on the main
 * thread, when a camera comes online or goes offline and of every camera event.
 */
public class P2pManager {
    private static final String TAG = "P2pManager";
    /** The online cameras, by id. */
    public static final ConcurrentHashMap<String, String> onlineCameras = new ConcurrentHashMap<String, String>();
    public static final ConcurrentHashMap<String, String> onlineStatus = onlineCameras;
    public static final ConcurrentHashMap<String, String> deviceMap = onlineCameras;
    public static final ConcurrentHashMap<String, String> pendingDevices = onlineCameras;
    /** The camera that came online last. */
    public static volatile String onlineId;
    private static final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<CameraListener>();
    private static final Set<String> newCameras = ConcurrentHashMap.newKeySet();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static P2PWrapper wrapper;
    private static volatile boolean connected;
    private static volatile boolean networkConnected = true;
    private static String token;
    private static String account;

    public static void addListener(CameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CameraListener listener) {
        listeners.remove(listener);
    }

    public static synchronized P2PWrapper getP2PWrapper() {
        if (wrapper == null) {
            wrapper = new P2PWrapper(new Cameras.Peer() {
                @Override
                public void onPresence(String cameraId, boolean online) {
                    updateOnlineStatus(cameraId, cameraId, online);
                }

                @Override
                public void onMessage(String from, String content) {
                    XmppSender.onMessage(from, content);
                }
            });
        }
        return wrapper;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean on) {
        connected = on;
    }

    public static String getUserAccount() {
        return account;
    }

    public static String getAccount() {
        return account;
    }

    /** This client's id on the message connection: its account. */
    public static String getLocalDeviceId() {
        return account;
    }

    /** The cloud's id of the account, that cameras are bound to. */
    public static String getAccountId() {
        return AccountManager.getPrivateId();
    }

    /**
     * The id of the online camera that a typed or scanned id names: cameras are matched by the last
     * 12 characters (their MAC), ignoring case. An id that names none is given back as it is.
     */
    public static String resolveDeviceId(String id) {
        if (id != null && id.length() >= 12) {
            String mac = id.substring(id.length() - 12).toLowerCase();
            for (String key : onlineCameras.keySet()) {
                if (key.toLowerCase().endsWith(mac)) {
                    return key;
                }
            }
        }
        return id;
    }

    public static String extractDeviceId(String id) {
        return resolveDeviceId(id);
    }

    /** A camera's account on the message connection: its id. */
    public static String getDeviceAccount(String cameraId) {
        return cameraId;
    }

    /**
     * Logs in on a worker thread with the session token; the result goes out as the
     * "logincompleted" broadcast (0, -2 without network, -20 for a token the server refuses).
     */
    public static void login(Context context, Object service, String sessionToken, String user, String password,
                             String extra) {
        synchronized (P2pManager.class) {
            token = sessionToken;
            account = user;
        }
        final Context app = context != null ? context.getApplicationContext() : IPCamApplication.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = networkConnected ? getP2PWrapper().Login(null, account, token) : -2;
                connected = ret == 0;
                AppLog.info(TAG, "p2p login: " + ret);
                if (app != null) {
                    app.sendBroadcast(new Intent("com.privarex.privarex.logincompleted")
                            .putExtra("com.privarex.privarex.resultcode", ret));
                }
            }
        }, "p2p-login").start();
    }

    /** Logs in again with the last account and token. */
    public static void login(Context context, Object service) {
        login(context, service, token, account, null, null);
    }

    public static void loginP2p(Context context, Object service, String sessionToken, String user, String password,
                                String extra) {
        login(context, service, sessionToken, user, password, extra);
    }

    public static void refreshSession(Context context, Object service) {
        login(context, service);
    }

    /** Connects again (after a camera's setup changed): the cameras' presence is told anew. */
    public static void resetConnection(String cameraId) {
        if (connected) {
            login(null, null);
        }
    }

    /** Logs out and forgets the cameras' online state; the listeners stay. */
    public static void logout(Context context, Object service) {
        getP2PWrapper().Logout();
        connected = false;
        onlineCameras.clear();
        newCameras.clear();
    }

    /** The manager as after a logout, for the next account. */
    public static void init(Context context, Object service) {
        logout(context, service);
        synchronized (P2pManager.class) {
            token = null;
            account = null;
        }
    }

    public static void disconnect() {
        logout(null, null);
    }

    /** Without network every camera counts as offline; with it back, the account logs in again. */
    public static void setNetworkConnected(boolean on) {
        networkConnected = on;
        if (!on) {
            connected = false;
            for (String id : onlineCameras.keySet()) {
                updateOnlineStatus(id, id, false);
            }
        } else if (!connected && !TextUtils.isEmpty(token)) {
            login(null, null);
        }
    }

    public static void setNetworkAvailable(boolean on) {
        setNetworkConnected(on);
    }

    public static boolean isOnline(String cameraId) {
        return cameraId != null && onlineCameras.containsKey(cameraId);
    }

    public static boolean getOnlineStatus(String cameraId) {
        return isOnline(cameraId);
    }

    public static boolean isCameraOnline(String cameraId) {
        return isOnline(cameraId);
    }

    public static boolean isDeviceOnline(String cameraId) {
        return isOnline(cameraId);
    }

    public static boolean isConnected(String cameraId) {
        return isOnline(cameraId);
    }

    public static void onCameraOnline(String cameraId) {
        updateOnlineStatus(cameraId, cameraId, true);
    }

    public static void onCameraOffline(String cameraId) {
        updateOnlineStatus(cameraId, cameraId, false);
    }

    /** A camera added to the account that has not come online since. */
    public static boolean isNewCamera(String cameraId) {
        return cameraId != null && newCameras.contains(cameraId);
    }

    /** No camera is reached on the local network: every message goes through the server. */
    public static boolean isLocalDevice(String cameraId) {
        return false;
    }

    /** This client, as the relay gets to know it: system, model and app. */
    public static String getClientInfo(Context context) {
        try {
            return new JSONObject().put("os", "android").put("osversion", Build.VERSION.RELEASE)
                    .put("model", Build.MODEL).put("app", context.getPackageName()).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Records a camera's online state; a change goes to the listeners, and to the camera list's
     * listeners through the list's camera. srcId is the camera's id on the message connection,
     * deviceId its id in the cloud (the same for this app's cameras).
     */
    public static void updateOnlineStatus(final String srcId, String deviceId, final boolean online) {
        boolean changed = online ? onlineCameras.put(srcId, deviceId) == null : onlineCameras.remove(srcId) != null;
        if (online) {
            newCameras.remove(srcId);
            onlineId = srcId;
        }
        com.arcsoft.closeli.camera.CameraManager cameras = com.arcsoft.closeli.camera.CameraManager.getInstance();
        CameraInfo camera = cameras.getCamera(deviceId);
        if (camera != null && camera.isOnline() != online) {
            camera.setOnline(online);
            cameras.updateCamera(camera);
        }
        if (changed) {
            AppLog.info(TAG, String.format("camera[%s] %s", srcId, online ? "online" : "offline"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (CameraListener l : listeners) {
                        if (online) {
                            l.onCameraOnline(srcId);
                        } else {
                            l.onCameraOffline(srcId);
                        }
                    }
                }
            });
        }
    }

    /** Sends a message to a camera: 0 when it was taken, -1 without a connection. */
    public static int sendMessage(String to, XmppMessage message) {
        if (!connected) {
            return -1;
        }
        return getP2PWrapper().SendMessage(to, message.getContent());
    }

    /** Tells the listeners of an event, on the main thread. */
    public static void notifyEvent(final CameraEventType type, final Object data) {
        if (type == CameraEventType.AddNewCamera) {
            newCameras.add(String.valueOf(data));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener l : listeners) {
                    l.onCameraEvent(type, data);
                }
            }
        });
    }
}
