/*
 * Parses a scene list response into SceneDetail objects. Each holds its id, name, setting values
 * and a list of DeviceInfo built from the scene's devices array. parseScenes drives the walk and
 * calls parseDevice for each device, which maps the device status string through
 * parseDeviceStatus. isDefenseOn reads a separate defense flag. Missing string keys become empty
 * strings and missing numbers become 0, as org.json's opt methods give.
 */
package com.arcsoft.closeli.scene;

import android.text.TextUtils;

import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneDetail {
	public String sceneName;
	public String sceneId;
	public String sceneSettingValues;
	/**
	 * Stays null when a scene has no devices key, and is empty for an empty array.
	 */
	public ArrayList<DeviceInfo> devices;

	/**
	 * Returns null for an empty string, unparseable JSON, or a missing or empty data array. It
	 * also returns null for any element that is not an object, since getJSONObject then throws and
	 * the partial list is dropped. Otherwise it returns every scene in order.
	 */
	public static ArrayList<SceneDetail> parseScenes(String jsonStr) {
		ArrayList<SceneDetail> sceneList = new ArrayList<SceneDetail>();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (jsonObject != null) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject sceneObj = jsonArray.getJSONObject(i);
							if (sceneObj != null) {
								SceneDetail sceneDetail = new SceneDetail();
								sceneDetail.sceneId = sceneObj
										.optString("sceneId");
								sceneDetail.sceneName = sceneObj
										.optString("sceneName");
								sceneDetail.sceneSettingValues = sceneObj
										.optString("sceneSettingValues");
								JSONArray deviceArray = sceneObj
										.optJSONArray("devices");
								if (deviceArray != null) {
									sceneDetail.devices = new ArrayList<DeviceInfo>(
											deviceArray.length());
									for (int j = 0; j < deviceArray.length(); j++) {
										JSONObject deviceObj = deviceArray
												.getJSONObject(j);
										DeviceInfo deviceInfo = parseDevice(deviceObj);
										sceneDetail.devices.add(deviceInfo);
									}
								}
								sceneList.add(sceneDetail);
							}
						}
						return sceneList;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Copies each known key into a DeviceInfo field; for example, iplist fills iRelayIPListNum.
	 * Only a null object gives null.
	 */
	private static DeviceInfo parseDevice(JSONObject jsObj) {
		DeviceInfo deviceInfo = null;
		if (jsObj != null) {
			deviceInfo = new DeviceInfo();
			deviceInfo.sHDVideo = jsObj.optString("HDVideo");
			deviceInfo.iAutoPayment = jsObj.optInt("autopayment");
			deviceInfo.sBillingAmount = jsObj.optString("billingamount");
			deviceInfo.iChannelNo = jsObj.optInt("channelNo");
			deviceInfo.sComment = jsObj.optString("comment");
			deviceInfo.sCreateTime = jsObj.optString("createtime");
			deviceInfo.sCurrentPrice = jsObj.optString("currentprice");
			deviceInfo.sDevicePrice = jsObj.optString("devicePrice");
			deviceInfo.sDeviceSource = jsObj.optString("deviceSource");
			// The status arrives as text and is converted to a number, not read with optInt.
			deviceInfo.iDeviceStatus = parseDeviceStatus(jsObj
					.optString("deviceStatus"));
			deviceInfo.iDeviceTag = jsObj.optInt("deviceTag");
			deviceInfo.sDeviceID = jsObj.optString("deviceid");
			deviceInfo.sDeviceName = jsObj.optString("devicename");
			deviceInfo.sDeviceTitle = jsObj.optString("devicetitle");
			deviceInfo.sDid = jsObj.optString("did");
			deviceInfo.sDownloadServer = jsObj.optString("downloadserver");
			deviceInfo.sEndTime = jsObj.optString("endtime");
			deviceInfo.iDVRDays = jsObj.optInt("iDVRDays");
			deviceInfo.iRelayIPListNum = jsObj.optInt("iplist");
			deviceInfo.iLimit = jsObj.optInt("limit");
			deviceInfo.sModelId = jsObj.optString("modelId");
			deviceInfo.sOnlineStatus = jsObj.optString("onlineStatus");
			
			deviceInfo.sOrderStatus = jsObj.optString("orderStatus");
			deviceInfo.iPaymentType = jsObj.optInt("paymenttype");
			deviceInfo.sProductKey = jsObj.optString("productkey");
			deviceInfo.iPurchaseStatus = jsObj.optInt("purchaseStatus");
			deviceInfo.iRateStatus = jsObj.optInt("rateStatus");
			deviceInfo.sRateURL = jsObj.optString("rateURL");
			deviceInfo.sRealMac = jsObj.optString("realmac");
			deviceInfo.sRegion = jsObj.optString("region");
			deviceInfo.iServiceID = jsObj.optInt("serviceid");
			deviceInfo.sServiceName = jsObj.optString("servicename");
			deviceInfo.sSettingValues = jsObj.optString("settingValues");
			deviceInfo.iShareStatus = jsObj.optInt("shareStatus");
			deviceInfo.sShareId = jsObj.optString("shareid");
			deviceInfo.iStandby = jsObj.optInt("standby");
			deviceInfo.sStandbyEndtime = jsObj.optString("standbyEndtime");
			deviceInfo.iStandbyServiceid = jsObj.optInt("standbyServiceid");
			deviceInfo.sStandbyStarttime = jsObj.optString("standbyStarttime");
			deviceInfo.sStartTime = jsObj.optString("starttime");
			deviceInfo.iStatus = jsObj.optInt("status");
			deviceInfo.sSupportValues = jsObj.optString("supportValues");
			deviceInfo.sThumbnailFileIdList = jsObj
					.optString("thumbnailFileIdList");
			deviceInfo.sThumbnailUrlList = jsObj.optString("thumbnailUrlList");
			deviceInfo.sTimeZone = jsObj.optString("timeZone");
			deviceInfo.sUnifiedId = jsObj.optString("unifiedId");
			deviceInfo.sVideoQuality = jsObj.optString("videoQuality");
		}
		return deviceInfo;
	}

	/**
	 * Defaults to true for an empty string or invalid JSON. A parsed object without a defense key
	 * gives false, because optString then returns an empty string; only On, ignoring case, gives
	 * true.
	 */
	public static boolean isDefenseOn(String jsonStr) {
		boolean isOpen = true;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String defenseStatus = jsonObject.optString("defense");
				isOpen = defenseStatus.equalsIgnoreCase("On");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isOpen;
	}

	/**
	 * Maps On to 1, OffBySchedule to 3, OffByManual to 4 and OffUpdate to 5, ignoring case. Empty
	 * or any other text gives 0; for example, off yields 0.
	 */
	private static int parseDeviceStatus(String deviceStatusStr) {
		int status = 0;
		if (!TextUtils.isEmpty(deviceStatusStr)) {
			if (deviceStatusStr.equalsIgnoreCase("On")) {
				status = 1;
			} else if (deviceStatusStr.equalsIgnoreCase("OffBySchedule")) {
				status = 3;
			} else if (deviceStatusStr.equalsIgnoreCase("OffByManual")) {
				status = 4;
			} else if (deviceStatusStr.equalsIgnoreCase("OffUpdate")) {
				status = 5;
			}
		}
		return status;
	}
}
