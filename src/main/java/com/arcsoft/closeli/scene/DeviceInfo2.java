package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device of a scene (camera, gateway, sensor or purchase entry). Cameras extend it, so that
 * cameras and shared devices can be listed together by id.
 */
public class DeviceInfo2 {
    public String id;
    public String name;
    /** Type code of the scene list, e.g. "90000" for a camera, "40000" for a gateway. */
    public String type;
    public String deviceType;
    /** "On"/"Off" for cameras, "1"/"0" for sensors. */
    public String status;
    public String mac;
    public String extra;
    public String sceneId;
    public String sceneName;
    public int viewType;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return id;
    }

    /**
     * Returns null for empty input or invalid JSON; absent text fields are "".
     */
    public static DeviceInfo2 parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(jsonStr);
            DeviceInfo2 info = new DeviceInfo2();
            info.id = o.optString("deviceid");
            info.name = o.optString("devicename");
            info.type = o.optString("devicetype");
            info.deviceType = info.type;
            info.status = o.optString("status");
            info.mac = o.optString("mac");
            info.extra = o.optString("extra");
            info.sceneId = o.optString("sceneId");
            info.sceneName = o.optString("sceneName");
            info.viewType = o.optInt("viewType");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the "data" array. Returns null when it is missing or empty, or on a JSON error.
     */
    public static List<DeviceInfo2> parseList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("data");
            if (array == null || array.length() == 0) {
                return null;
            }
            List<DeviceInfo2> list = new ArrayList<DeviceInfo2>();
            for (int i = 0; i < array.length(); i++) {
                DeviceInfo2 info = parse(array.getJSONObject(i).toString());
                if (info != null) {
                    list.add(info);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
