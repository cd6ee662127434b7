// Stand-in for the cameras and for the message server between the app and them: a camera's
// settings are its record in the cloud stand-in's state (com.arcsoft.esd.CloudState: the device's
// "settings" and fields); an online camera of the account answers the app's requests from them and
// writes what they set; an unknown or offline camera does not answer.
package com.arcsoft.camerasim;

import com.arcsoft.esd.CloudState;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Ret_GetDeviceList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests are JSON objects of id, command, subcommand and value; a camera answers with the same
 * id, command and subcommand, a result (0, or 400 for a value it cannot take) and the value it now
 * has. Command 1793 sets setting "subcommand" (by the codes the cloud uses; other codes are kept
 * as "setting" + code; the schedules 26, 35 and 55 as the lists of the cloud's profile), with a
 * null value it only reads it; 1815 switches the camera (value 1 on, 3 off by schedule, 4 off by
 * hand), and the camera then reports its status (1816).
 */
public final class Cameras {
    /** Who gets the server's messages: a camera's presence and what cameras send. */
    public interface Peer {
        void onPresence(String cameraId, boolean online);

        void onMessage(String from, String content);
    }

    private static final int[] CODES = {1, 2, 18, 28, 30, 36, 66, 67, -4095, 26, 35, 55};
    private static final String[] NAMES = {"devicename", "bMotionDetection", "timeZone", "bSoundDetection",
            "videoQuality", "iAntiFlicker", "bFaceDetection", "iNotificationInterval", "bPhoneNotification",
            "cScheduleTurnOff", "cScheduleNotSendAlerts", "cScheduleMute"};
    private static final String[] STATUS = {"", "On", "", "OffBySchedule", "OffByManual", "OffUpdate"};

    private Cameras() {
    }

    /** 0 when the session token belongs to the user (or the user is not given), else -20. */
    public static int login(String user, String token) {
        String owner = CloudState.userOf(token);
        return owner != null && (user == null || user.isEmpty() || owner.equalsIgnoreCase(user)) ? 0 : -20;
    }

    /** Tells the peer which of the account's cameras are online and which are not. */
    public static void presence(String token, Peer peer) {
        Ret_GetDeviceList list = LeCam.GetDeviceList(token, null);
        if (list.ret == 0 && list.deviceList != null) {
            for (DeviceInfo d : list.deviceList) {
                peer.onPresence(d.sDeviceID, "available".equalsIgnoreCase(d.sOnlineStatus));
            }
        }
    }

    /** Hands a request to the camera "to" of the session's account; the answer goes to the peer. */
    public static void deliver(String token, String to, String content, Peer peer) {
        JSONObject device = CloudState.sessionDevice(token, to);
        if (device == null) {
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
