// Stand-in for the cameras and for the message server between the app and them: a camera's
// settings are its record in the cloud stand-in's state (com.arcsoft.esd.CloudState: the device's
// "settings" and fields); an online camera of the account answers the app's requests from them and
// writes what they set; an unknown or offline camera does not answer. A camera not bound yet
// (the state's top-level "devices") that the user made a friend (AddFriend) answers a read of its
// password and binds itself to the account that it is told. A gateway in pairing mode takes in a
// sensor that is reset next to it. A camera asked to update its firmware reports its progress and
// then holds the new version in its record.
package com.arcsoft.camerasim;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.esd.CloudState;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_GetDeviceList;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests are JSON objects of id, command, subcommand and value; a camera answers with the same
 * id, command and subcommand, a result (0, or 400 for a value it cannot take) and the value it now
 * has. Command 1793 sets setting "subcommand" (by the codes the cloud uses; other codes are kept
 * as "setting" + code; the schedules 26, 35 and 55 as the lists of the cloud's profile; 3 is the
 * camera's password; 74 and 75 the motion and sound sensitivity), with a
 * null value it only reads it; 1815 switches the camera (value 1 on, 3 off by schedule, 4 off by
 * hand), and the camera then reports its status (1816).
 */
public final class Cameras {
    /** Who gets the server's messages: a camera's presence and what cameras send. */
    public interface Peer {
        void onPresence(String cameraId, boolean online);

        void onMessage(String from, String content);
    }

    /** The settings that a camera no account has bound answers: its password and its account. */
    private static final int PASSWORD = 3;
    private static final int ACCOUNT = 5;
    /** The cameras that each user made friends with, by user name, lower case. */
    private static final Map<String, Set<String>> FRIENDS = new ConcurrentHashMap<String, Set<String>>();
    private static final int[] CODES = {3, 1, 2, 18, 28, 30, 36, 66, 67, -4095, 26, 35, 55, 74, 75};
    private static final String[] NAMES = {"password", "devicename", "bMotionDetection", "timeZone", "bSoundDetection",
            "videoQuality", "iAntiFlicker", "bFaceDetection", "iNotificationInterval", "bPhoneNotification",
            "cScheduleTurnOff", "cScheduleNotSendAlerts", "cScheduleMute", "iMotionSensitivity", "iSoundSensitivity"};
    private static final String[] STATUS = {"", "On", "", "OffBySchedule", "OffByManual", "OffUpdate"};
    /** The time between two firmware update reports, in ms. */
    private static final int UPDATE_STEP = 100;

    private Cameras() {
    }

    /** 0 when the session token belongs to the user (or the user is not given), else -20. */
    public static int login(String user, String token) {
        String owner = CloudState.userOf(token);
        return owner != null && (user == null || user.isEmpty() || owner.equalsIgnoreCase(user)) ? 0 : -20;
    }

    /** Tells the peer which of the account's cameras are online and which are not, and which friends are online. */
    public static void presence(String token, Peer peer) {
        Ret_GetDeviceList list = LeCam.GetDeviceList(token, null);
        if (list.ret == 0 && list.deviceList != null) {
            for (DeviceInfo d : list.deviceList) {
                JSONObject record = CloudState.sessionDevice(token, d.sDeviceID);
                if (record == null || !"40000".equals(record.optString("devicetype"))) { // gateways are not cameras
                    peer.onPresence(d.sDeviceID, "available".equalsIgnoreCase(d.sOnlineStatus));
                }
            }
        }
        for (String id : friends(token)) {
            JSONObject d = CloudState.unboundDevice(id);
            if (d != null && "available".equalsIgnoreCase(d.optString("onlineStatus"))) {
                peer.onPresence(d.optString("deviceid"), true);
            }
        }
    }

    /** Hands a request to the camera "to" of the session's account; the answer goes to the peer. */
    public static void deliver(String token, String to, String content, Peer peer) {
        JSONObject device = CloudState.sessionDevice(token, to);
        if (device == null) {
            try {
                friendRequest(token, to, content, peer);
            } catch (JSONException e) {
                // not a request: no answer
            }
            return;
        }
        if (!"available".equalsIgnoreCase(device.optString("onlineStatus"))) {
            peer.onPresence(to, false);
            return;
        }
        try {
            JSONObject req = new JSONObject(content);
            int command = req.optInt("command");
            int code = req.optInt("subcommand", -1);
            Object value = req.isNull("value") ? null : req.opt("value");
            if (command == 4097) {
                update(token, to, req.optLong("id"), value, peer);
                return;
            }
            JSONObject reply = new JSONObject().put("id", req.optLong("id")).put("command", command)
                    .put("subcommand", code);
            Object[] now = new Object[1];
            int result = 0;
            if (command == 1815) {
                int status = value instanceof Number ? ((Number) value).intValue() : -1;
                if (status > 0 && status < STATUS.length && !STATUS[status].isEmpty()) {
                    CloudState.changeDevice(token, to, d -> d.put("deviceStatus", STATUS[status]));
                    now[0] = status;
                } else {
                    result = 400;
                }
            } else {
                String name = command == 1793 ? nameOf(code) : "command" + command;
                boolean setting = isProfileField(name);
                CloudState.changeDevice(token, to, d -> {
                    JSONObject target = setting ? settings(d) : d;
                    if (value != null) {
                        target.put(name, name.startsWith("cSchedule") ? new JSONObject().put("valueList", value) : value);
                    }
                    now[0] = target.opt(name);
                });
            }
            peer.onMessage(to, reply.put("result", result).put("value", now[0] == null ? JSONObject.NULL : now[0]).toString());
            if (command == 1815 && result == 0) {
                peer.onMessage(to, new JSONObject().put("command", 1816).put("subcommand", -1)
                        .put("value", String.valueOf(now[0])).toString());
            }
        } catch (JSONException e) {
            // not a request: no answer
        }
    }

    /**
     * Makes the camera of target ("user_cameraId") a friend of the session's user: 0, or 404 for a
     * camera that is not known; an online friend reports its presence.
     */
    public static int addFriend(String token, String target, Peer peer) {
        String user = CloudState.userOf(token);
        if (user == null) {
            return -20;
        }
        String id = target.regionMatches(true, 0, user + "_", 0, user.length() + 1) ? target.substring(user.length() + 1) : target;
        JSONObject d = CloudState.unboundDevice(id);
        if (d == null) {
            d = CloudState.sessionDevice(token, id);
            if (d == null) {
                return 404;
            }
        }
        String key = d.optString("deviceid", id);
        Set<String> friends = FRIENDS.computeIfAbsent(user.toLowerCase(), u -> ConcurrentHashMap.newKeySet());
        friends.add(key.toLowerCase());
        if ("available".equalsIgnoreCase(d.optString("onlineStatus"))) {
            peer.onPresence(key, true);
        }
        return 0;
    }

    /** The camera of target ("user_cameraId") is no friend of the session's user any more: 0. */
    public static int removeFriend(String token, String target) {
        String user = CloudState.userOf(token);
        Set<String> friends = user == null ? null : FRIENDS.get(user.toLowerCase());
        if (friends != null) {
            String id = target.regionMatches(true, 0, user + "_", 0, user.length() + 1) ? target.substring(user.length() + 1) : target;
            friends.remove(id.toLowerCase());
        }
        return 0;
    }

    /** The ids, lower case, of the cameras that the session's user made friends with. */
    public static String[] friends(String token) {
        String user = CloudState.userOf(token);
        Set<String> friends = user == null ? null : FRIENDS.get(user.toLowerCase());
        return friends == null ? new String[0] : friends.toArray(new String[0]);
    }

    /**
     * An online friend camera that no account has bound answers a read of its password, and binds
     * itself to the account that it is told (setting 5), then reports AddNewCamera.
     */
    private static void friendRequest(String token, String to, String content, Peer peer) throws JSONException {
        String user = CloudState.userOf(token);
        Set<String> friends = user == null ? null : FRIENDS.get(user.toLowerCase());
        JSONObject device = friends != null && friends.contains(to.toLowerCase()) ? CloudState.unboundDevice(to) : null;
        if (device == null || !"available".equalsIgnoreCase(device.optString("onlineStatus"))) {
            return;
        }
        JSONObject req = new JSONObject(content);
        int code = req.optInt("subcommand", -1);
        boolean setting = req.optInt("command") == 1793;
        String id = device.getString("deviceid");
        int result = 400;
        Object now = null;
        if (setting && code == PASSWORD && req.isNull("value")) {
            result = 0;
            now = device.optString("password");
        } else if (setting && code == ACCOUNT && !req.isNull("value")) {
            result = LeCam.AddDevice(token, id, device.optString("password"));
        }
        peer.onMessage(to, new JSONObject().put("id", req.optLong("id")).put("command", req.optInt("command"))
                .put("subcommand", code).put("result", result).put("value", now == null ? JSONObject.NULL : now).toString());
        if (code == ACCOUNT && result == 0) {
            peer.onMessage(to, new JSONObject().put("event", "AddNewCamera").put("data", id).toString());
        }
    }

    /**
     * A sensor is reset next to the session's gateway: where the gateway is in pairing mode
     * (LeCam.AddSmartDevice), the sensor joins its "smartDevices" with the type that the gateway
     * was told, and pairing ends. 0, or 404 where the gateway is not pairing.
     */
    public static int resetSensor(String token, String gatewayId, String mac) {
        int[] result = {404};
        CloudState.changeDevice(token, gatewayId, d -> {
            if (d.has("pairing")) {
                CloudState.arr(d, "smartDevices").put(new JSONObject().put("smartdevicemac", mac)
                        .put("devicetype", d.remove("pairing")).put("status", 1));
                result[0] = 0;
            }
        });
        return result[0];
    }

    /**
     * 4097 asks the camera to update to the firmware version of its value: it answers (400 without
     * a version), reports on 4098 that it starts (0), then, one report a step on the app's main
     * looper, {"download": percent} and {"install": percent}, and holds the version as its
     * "firmware" before the install reaches 100.
     */
    private static void update(String token, String to, long id, Object version, Peer peer) throws JSONException {
        boolean ok = version instanceof String && !((String) version).isEmpty();
        peer.onMessage(to, new JSONObject().put("id", id).put("command", 4097).put("subcommand", -1)
                .put("result", ok ? 0 : 400).put("value", ok ? version : JSONObject.NULL).toString());
        if (!ok) {
            return;
        }
        peer.onMessage(to, new JSONObject().put("command", 4098).put("value", 0).toString());
        Handler main = new Handler(Looper.getMainLooper());
        for (int step = 1; step <= 4; step++) {
            String phase = step <= 2 ? "download" : "install";
            int percent = step % 2 == 1 ? 50 : 100;
            main.postDelayed(() -> {
                try {
                    if (percent == 100 && phase.equals("install")) {
                        CloudState.changeDevice(token, to, d -> d.put("firmware", version));
                    }
                    peer.onMessage(to, new JSONObject().put("command", 4098)
                            .put("value", new JSONObject().put(phase, percent)).toString());
                } catch (JSONException e) {
                    // no report
                }
            }, step * UPDATE_STEP);
        }
    }

    private static JSONObject settings(JSONObject device) throws JSONException {
        JSONObject s = device.optJSONObject("settings");
        if (s == null) {
            s = new JSONObject();
            device.put("settings", s);
        }
        return s;
    }

    private static String nameOf(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return NAMES[i];
            }
        }
        return "setting" + code;
    }

    private static boolean isProfileField(String name) {
        try {
            return Profile.class.getField(name) != null;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
