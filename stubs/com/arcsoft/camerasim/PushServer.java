// Stand-in for the push notification (UPNS) server: it keeps the alert settings of each camera of
// the account in the cloud stand-in's state (com.arcsoft.esd.CloudState): the addresses e-mail
// alerts go to and whether this phone subscribed under the device's "upns"; whether e-mail alerts
// are on as "emailAlert" in the device's "settingValues", the cloud's setting values that the app reads.
package com.arcsoft.camerasim;

import com.arcsoft.esd.CloudState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class PushServer {
    public static final String VERSION = "stand-in";

    private PushServer() {
    }

    /** 0, or the cloud's error (211 bad token, 404 no such camera). */
    public static int subscribe(String token, String cameraId) {
        return CloudState.changeDevice(token, cameraId, d -> upns(d).put("subscribed", true));
    }

    /** E-mail alerts on or off: kept in the device's "settingValues", which the device list hands to the app. */
    public static int setEmailAlert(String token, String cameraId, boolean on) {
        return CloudState.changeDevice(token, cameraId,
                d -> d.put("settingValues", new JSONObject(d.optString("settingValues", "{}")).put("emailAlert", on).toString()));
    }

    /** Whether e-mail alerts are on (off when never set), or null for an unknown camera or token. */
    public static Boolean getEmailAlert(String token, String cameraId) {
        JSONObject d = CloudState.sessionDevice(token, cameraId);
        try {
            return d == null ? null : new JSONObject(d.optString("settingValues", "{}")).optBoolean("emailAlert");
        } catch (JSONException e) {
            return false;
        }
    }

    /** The addresses the camera's e-mail alerts go to, or null for an unknown camera or token. */
    public static ArrayList<String> getEmails(String token, String cameraId) {
        JSONObject d = CloudState.sessionDevice(token, cameraId);
        if (d == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        JSONArray a = d.optJSONObject("upns") == null ? null : d.optJSONObject("upns").optJSONArray("emails");
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    /** Replaces the addresses the camera's e-mail alerts go to: 0, or the cloud's error. */
    public static int setEmails(String token, String cameraId, java.util.List<String> emails) {
        return CloudState.changeDevice(token, cameraId, d -> upns(d).put("emails", new JSONArray(emails)));
    }

    /** Ends this phone's pushes for the account: 0, or 211 for a token the server does not know (-14 when none). */
    public static int logout(String token) {
        return token == null || token.isEmpty() ? -14 : CloudState.userOf(token) == null ? CloudState.ERR_TOKEN : 0;
    }

    private static JSONObject upns(JSONObject device) throws Exception {
        JSONObject u = device.optJSONObject("upns");
        if (u == null) {
            u = new JSONObject();
            device.put("upns", u);
        }
        return u;
    }
}
