/*
 * Parses smart device JSON into SmartDevice objects. The list parser re-serializes each element of
 * the data array and hands it to the single-device parser. Missing strings become empty and a
 * missing status becomes 0.
 */
package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDevice {
	public String comment;
	public String deviceType;
	public String modelId;
	public String smartDeviceMac;
	public String smartDeviceName;
	public int status;

	/**
	 * Returns null for an empty string or invalid JSON, otherwise an object with every field
	 * filled.
	 */
	public static SmartDevice parseSmartDevice(String jsonStr) {
		SmartDevice smartDevice = new SmartDevice();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				smartDevice.comment = jsonObject.optString("comment");
				smartDevice.deviceType = jsonObject.optString("devicetype");
				smartDevice.modelId = jsonObject.optString("modelid");
				smartDevice.smartDeviceMac = jsonObject
						.optString("smartdevicemac");
				smartDevice.smartDeviceName = jsonObject
						.optString("smartdevicename");
				smartDevice.status = jsonObject.optInt("status");
				return smartDevice;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null for empty input, invalid JSON, a missing or empty data array, or a non-object
	 * element.
	 */
	public static ArrayList<SmartDevice> parseSmartDeviceList(String jsonStr) {
		ArrayList<SmartDevice> list = new ArrayList<SmartDevice>();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				if(jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject smartDeviceObj = jsonArray.getJSONObject(i);
                        SmartDevice smartDevice = parseSmartDevice(smartDeviceObj.toString());
                        list.add(smartDevice);
                    }
                    return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
