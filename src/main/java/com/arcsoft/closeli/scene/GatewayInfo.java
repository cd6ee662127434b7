package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gateway bound to the account, found by its mac.
 */
public class GatewayInfo {
    public String deviceId;
    public String mac;

    @Override
    public String toString() {
        return String.format("{deviceId=%s, mac=%s}", deviceId, mac);
    }

    /**
     * Parses the "data" array. Returns an empty list when it is missing, null for empty input or
     * on a JSON error.
     */
    public static List<GatewayInfo> parseList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            List<GatewayInfo> list = new ArrayList<GatewayInfo>();
            JSONArray array = new JSONObject(jsonStr).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                GatewayInfo info = new GatewayInfo();
                info.deviceId = o.optString("deviceid");
                info.mac = o.optString("mac");
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
