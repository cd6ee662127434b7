package com.arcsoft.closeli.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.scene.SceneDetail;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_CourseInfo;
import com.arcsoft.esd.Ret_GetDeviceList;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.arcsoft.esd.Ret_GetRelayIPList;
import com.arcsoft.esd.Ret_ShareDevice;
import com.arcsoft.esd.ValueInfo;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The app's calls to the cloud service with the logged-in account's session token: devices and
 * scenes, profiles, settings and schedules, locations, shares, gateways and smart devices, relays,
 * status and plans. The requests to a camera run one after another off the main thread and answer
 * through a PurchaseCallback on the main thread; the other calls block and belong off it.
 */
public class PurchaseApi {
    private static final String TAG = "PurchaseApi";
    /** Request types: set a setting of the camera; switch the camera on (1) or off (3, 4, 5). */
    private static final int TYPE_SETTING = 1793, TYPE_SWITCH = 1815;
    private static final int ERR_BAD_REQUEST = 400;
    /** Setting codes and the names the cloud keeps the settings by. */
    private static final int[] SETTING_CODES = {1, 2, 18, 21, 28, 30, 36, 39, 48, 66, 67, -4095};
    private static final String[] SETTING_NAMES = {"devicename", "bMotionDetection", "timeZone", "iNightVision",
            "bSoundDetection", "videoQuality", "iAntiFlicker", "iCameraImageRotate", "iVolumeMute", "bFaceDetection",
            "iNotificationInterval", "bPhoneNotification"};
    /** Schedule codes and the profile's schedule lists: camera off, no alerts, muted. */
    private static final int[] SCHEDULE_CODES = {26, 35, 55};
    private static final String[] SCHEDULE_NAMES = {"cScheduleTurnOff", "cScheduleNotSendAlerts", "cScheduleMute"};
    private static final String[] STATUS_WORDS = {"", "On", "", "OffBySchedule", "OffByManual", "OffUpdate"};

    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PurchaseApi");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static LinkedHashMap<String, DeviceInfo> devices;

    /** A schedule entry that is sent as the cloud's ValueInfo. */
    public interface Schedule {
        ValueInfo toValueInfo();
    }

    /** A PurchaseCallback under the name that the main page uses. */
    public interface Callback extends PurchaseCallback {
    }

    public static String getVersion() {
        return LeCam.getVersion();
    }

    public static String getToken() {
        return AccountManager.getToken();
    }

    public static String getUserKey() {
        return AccountManager.getUserKey();
    }

    public static Ret_GetDeviceList getDeviceList(String[] ids) {
        return LeCam.GetDeviceList(getToken(), ids);
    }

    /**
     * The account's devices by id, in the cloud's order: asked of the cloud when fromServer is set
     * or nothing was asked yet, else the last answer. Null when the cloud refuses.
     */
    public static synchronized LinkedHashMap<String, DeviceInfo> getDeviceMap(boolean fromServer) {
        if (fromServer || devices == null) {
            Ret_GetDeviceList ret = LeCam.GetDeviceList(getToken(), null);
            if (ret == null || ret.ret != 0 || ret.deviceList == null) {
                AppLog.warn(TAG, "GetDeviceList failed: " + (ret == null ? null : ret.ret));
                return null;
            }
            devices = new LinkedHashMap<String, DeviceInfo>();
            for (DeviceInfo d : ret.deviceList) {
                devices.put(d.sDeviceID, d);
            }
        }
        return new LinkedHashMap<String, DeviceInfo>(devices);
    }

    public static LinkedHashMap<String, DeviceInfo> getDeviceList(boolean fromServer) {
        return getDeviceMap(fromServer);
    }

    /** One device of the account (or shared with it), or null. */
    public static DeviceInfo getDeviceInfo(String deviceId, boolean fromServer) {
        LinkedHashMap<String, DeviceInfo> map = getDeviceMap(fromServer);
        if (map != null) {
            for (DeviceInfo d : map.values()) {
                if (d.sDeviceID.equalsIgnoreCase(deviceId)) {
                    return d;
                }
            }
        }
        Ret_GetDeviceList ret = getDeviceList(new String[] {deviceId});
        return ret != null && ret.ret == 0 && ret.deviceList != null && ret.deviceList.length > 0 ? ret.deviceList[0] : null;
    }

    public static DeviceInfo fetchCameraInfo(String deviceId, boolean fromServer) {
        return getDeviceInfo(deviceId, fromServer);
    }

    public static Ret_CourseInfo getSceneList() {
        return LeCam.GetSceneList(getToken());
    }

    /** The account's scenes with their devices; null when the cloud refuses or has none. */
    public static List<SceneDetail> getSceneDetails() {
        Ret_CourseInfo ret = getSceneList();
        return ret == null || ret.ret != 0 ? null : SceneDetail.parseScenes(ret.sData);
    }

    public static Ret_CourseInfo getSceneDeviceList(String sceneId) {
        return LeCam.GetSceneDeviceList(getToken(), sceneId);
    }

    public static int getDeviceCount(String token, String sceneId) {
        return LeCam.GetDeviceCount(token, sceneId);
    }

    public static Ret_CourseInfo getGatewayList(String token, String mac) {
        return LeCam.GetGatewayList(token, mac);
    }

    public static Ret_CourseInfo getSmartDeviceList(String token, String sceneId, String mac) {
        return LeCam.GetSmartDeviceList(token, sceneId, mac);
    }

    public static Ret_CourseInfo addSmartDevice(String token, String type, String gatewayId) {
        return LeCam.AddSmartDevice(token, type, gatewayId);
    }

    public static int deleteGateway(String token, String mac) {
        return LeCam.DeleteGateway(token, mac);
    }

    public static Ret_CourseInfo bindWiredCamera(String account, String shortToken, String mac) {
        return LeCam.BindWiredCamera(account, shortToken, mac);
    }

    public static int bindWiredGateway(String shortToken, String userName, String mac, String deviceId) {
        return LeCam.BindWiredGateway(shortToken, userName, mac, deviceId);
    }

    /**
     * Changes the account's password. Without a session the account logs in first, as loginWith
     * with the old password. Returns 0 or the cloud's error code.
     */
    public static int changePassword(Context context, String loginWith, String newPassword, String oldPassword) {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            Ret_CourseInfo login = LeCam.Login(ServerConfig.getServerAddress(), loginWith, oldPassword, null);
            if (login == null || login.ret != 0) {
                return login == null ? -1 : login.ret;
            }
            try {
                token = new JSONObject(login.sData).optString("token");
            } catch (Exception e) {
                return -1;
            }
        }
        return LeCam.ChangePassword(token, oldPassword, newPassword);
    }

    public static int deleteDevice(String sessionId, String deviceId) {
        return LeCam.DeleteDevice(sessionId, deviceId);
    }

    /** Takes the camera off the account; true on success. */
    public static boolean unregisterDevice(String deviceId, String srcId, boolean clearData) {
        int ret = LeCam.DeleteDevice(getToken(), deviceId);
        AppLog.info(TAG, String.format("unregister [%s] src=[%s] clearData=[%s] ret=[%s]", deviceId, srcId, clearData, ret));
        if (ret == 0) {
            synchronized (PurchaseApi.class) {
                if (devices != null) {
                    devices.remove(deviceId);
                }
            }
        }
        return ret == 0;
    }

    /** 0 when the camera is online, else the cloud's error code. */
    public static int queryStatus(String srcId) {
        return LeCam.QueryStatus(getToken(), srcId);
    }

    public static Ret_CourseInfo queryPurchaseInfo(String token, String srcId) {
        return LeCam.QueryPurchaseInfo(token, srcId);
    }

    /** Switches the camera's cloud service to state; true on success. */
    public static boolean updateServiceState(String srcId, String serviceKey, int state) {
        int ret = LeCam.UpdateServiceState(getToken(), srcId, state);
        AppLog.info(TAG, String.format("service [%s] of [%s] -> [%s]: ret=[%s]", serviceKey, srcId, state, ret));
        return ret == 0;
    }

    public static Ret_GetRelayIPList getRelayIpList() {
        return LeCam.GetRelayIPList(getToken());
    }

    public static Ret_ShareDevice getShareDevices() {
        return LeCam.GetShareDevices(getToken());
    }

    public static Ret_ShareDevice shareDevice(String srcId) {
        return LeCam.ShareDevice(getToken(), srcId);
    }

    /** Shares the camera with the named account; ret 0 on success. */
    public static Ret_ShareDevice shareDevice(String srcId, String account) {
        return LeCam.ShareDevice(getToken(), srcId, account);
    }

    /** Stops sharing the camera with every account; 0 on success. */
    public static int cancelShareDevice(String srcId) {
        return LeCam.CancelShareDevice(getToken(), srcId);
    }

    public static Ret_CourseInfo getCameraGroups(String groupId) {
        return LeCam.GetCameraGroups(getToken(), groupId);
    }

    /** Creates (empty groupId), changes or, with no name, deletes a group of the account's groups. */
    public static Ret_CourseInfo saveCameraGroup(String account, String groupId, String name, String details) {
        return LeCam.SaveCameraGroup(getToken(), account, groupId, name, details);
    }

    /** The camera's settings; key names the profile of the camera, which its id is the key of here. */
    public static Profile getProfile(String srcId, String key) {
        return LeCam.GetProfile(getToken(), srcId);
    }

    public static int updateProfile(String deviceId, int[] keys, Profile profile) {
        return LeCam.UpdateProfile(getToken(), deviceId, keys, profile);
    }

    public static Ret_GetLBSStatusList[] getLbsStatusList(String srcId, String clientDevId) {
        return LeCam.GetLBSStatusList(getToken(), srcId, clientDevId);
    }

    public static int setLbsStatus(String srcId, String clientDevId, String clientDevName, String types, boolean enable) {
        return LeCam.SetLBSStatus(getToken(), srcId, clientDevId, clientDevName, types, enable);
    }

    /** Sets setting code of the camera to value. */
    public static void send(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    public static void sendRequest(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    public static void setAttribute(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    public static void setCameraSetting(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    public static void setConfig(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    public static void setSetting(String srcId, int code, Object value, PurchaseCallback callback) {
        request(srcId, TYPE_SETTING, code, value, callback);
    }

    /** Sends a request of the given type (TYPE_SETTING or TYPE_SWITCH with code -1). */
    public static void sendRequest(String srcId, int type, int code, Object value, PurchaseCallback callback) {
        request(srcId, type, code, value, callback);
    }

    public static void sendCommand(String srcId, int type, int code, Object value, PurchaseCallback callback) {
        request(srcId, type, code, value, callback);
    }

    public static void setCameraValue(String srcId, int type, int code, Object value, PurchaseCallback callback) {
        request(srcId, type, code, value, callback);
    }

    /** Replaces the schedule list of code (26 camera off, 35 no alerts, 55 muted). */
    public static void setSchedule(String srcId, int code, List<? extends Schedule> list, PurchaseCallback callback) {
        final ValueInfo[] values = new ValueInfo[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i).toValueInfo();
        }
        request(srcId, TYPE_SETTING, code, values, callback);
    }

    public static void updateSchedules(String deviceId, int code, List<? extends Schedule> list, PurchaseCallback callback) {
        setSchedule(deviceId, code, list, callback);
    }

    private static void request(final String srcId, final int type, final int code, final Object value,
                                final PurchaseCallback callback) {
        final String token = getToken();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                final int result = apply(token, srcId, type, code, value);
                AppLog.info(TAG, String.format("request [%s] %s/%s: ret=[%s]", srcId, type, code, result));
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(srcId, type, code, value, result);
                        }
                    });
                }
            }
        });
    }

    private static int apply(String token, String srcId, int type, int code, Object value) {
        if (type == TYPE_SWITCH) {
            int status = value instanceof Integer ? (Integer) value : -1;
            return status < 0 || status >= STATUS_WORDS.length || STATUS_WORDS[status].isEmpty() ? ERR_BAD_REQUEST
                    : LeCam.SetDeviceSetting(token, srcId, "deviceStatus", STATUS_WORDS[status]);
        }
        if (type != TYPE_SETTING) {
            return ERR_BAD_REQUEST;
        }
        if (value instanceof ValueInfo[]) {
            String name = nameOf(code, SCHEDULE_CODES, SCHEDULE_NAMES);
            return name == null ? ERR_BAD_REQUEST : LeCam.SetSchedule(token, srcId, name, (ValueInfo[]) value);
        }
        if (code == 73 && value instanceof int[]) {
            // night vision sensitivity: one value is the level, two are the open and close levels
            int[] levels = (int[]) value;
            if (levels.length == 1) {
                return LeCam.SetDeviceSetting(token, srcId, "iNightVisionSensitivity_Level", levels[0]);
            }
            int ret = LeCam.SetDeviceSetting(token, srcId, "iNightVisionSensitivity_Open", levels[0]);
            return ret != 0 ? ret : LeCam.SetDeviceSetting(token, srcId, "iNightVisionSensitivity_Close", levels[1]);
        }
        String name = nameOf(code, SETTING_CODES, SETTING_NAMES);
        Object v = value instanceof Boolean || value instanceof Number || value instanceof String ? value : String.valueOf(value);
        return LeCam.SetDeviceSetting(token, srcId, name == null ? "setting" + code : name, v);
    }

    private static String nameOf(int code, int[] codes, String[] names) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return names[i];
            }
        }
        return null;
    }
}
