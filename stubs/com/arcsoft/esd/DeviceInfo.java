// Stand-in for the cloud SDK's device record (one device of an account).
package com.arcsoft.esd;

import org.json.JSONObject;

public class DeviceInfo {
    public String sHDVideo, sBillingAmount, sComment, sCreateTime, sCurrentPrice, sDevicePrice, sDeviceSource,
            sDeviceID, sDeviceName, sDeviceTitle, sDid, sDownloadServer, sEndTime, sModelId, sOnlineStatus,
            sOrderStatus, sProductKey, sRateURL, sRealMac, sRegion, sServiceName, sSettingValues, sShareId,
            sStandbyEndtime, sStandbyStarttime, sStartTime, sSupportValues, sThumbnailFileIdList,
            sThumbnailUrlList, sTimeZone, sUnifiedId, sVideoQuality;
    public int iAutoPayment, iChannelNo, iDeviceStatus, iDeviceTag, iDVRDays, iRelayIPListNum, iLimit,
            iPaymentType, iPurchaseStatus, iRateStatus, iServiceID, iShareStatus, iStandby, iStandbyServiceid,
            iStatus;

    /** Field and key of the device record, pairwise (the keys of the server's device JSON). */
    private static final String[] KEYS = {"sHDVideo", "HDVideo", "iAutoPayment", "autopayment",
            "sBillingAmount", "billingamount", "iChannelNo", "channelNo", "sComment", "comment",
            "sCreateTime", "createtime", "sCurrentPrice", "currentprice", "sDevicePrice", "devicePrice",
            "sDeviceSource", "deviceSource", "iDeviceTag", "deviceTag", "sDeviceID", "deviceid",
            "sDeviceName", "devicename", "sDeviceTitle", "devicetitle", "sDid", "did",
            "sDownloadServer", "downloadserver", "sEndTime", "endtime", "iDVRDays", "iDVRDays",
            "iRelayIPListNum", "iplist", "iLimit", "limit", "sModelId", "modelId",
            "sOnlineStatus", "onlineStatus", "sOrderStatus", "orderStatus", "iPaymentType", "paymenttype",
            "sProductKey", "productkey", "iPurchaseStatus", "purchaseStatus", "iRateStatus", "rateStatus",
            "sRateURL", "rateURL", "sRealMac", "realmac", "sRegion", "region", "iServiceID", "serviceid",
            "sServiceName", "servicename", "sSettingValues", "settingValues", "iShareStatus", "shareStatus",
            "sShareId", "shareid", "iStandby", "standby", "sStandbyEndtime", "standbyEndtime",
            "iStandbyServiceid", "standbyServiceid", "sStandbyStarttime", "standbyStarttime",
            "sStartTime", "starttime", "iStatus", "status", "sSupportValues", "supportValues",
            "sThumbnailFileIdList", "thumbnailFileIdList", "sThumbnailUrlList", "thumbnailUrlList",
            "sTimeZone", "timeZone", "sUnifiedId", "unifiedId", "sVideoQuality", "videoQuality"};

    /** Device status words by code: On 1, OffBySchedule 3, OffByManual 4, OffUpdate 5. */
    private static final String STATUS = "|on||offbyschedule|offbymanual|offupdate";

    static DeviceInfo from(JSONObject j) throws ReflectiveOperationException {
        DeviceInfo d = new DeviceInfo();
        for (int i = 0; i < KEYS.length; i += 2) {
            java.lang.reflect.Field f = DeviceInfo.class.getField(KEYS[i]);
            if (f.getType() == int.class) {
                f.setInt(d, j.optInt(KEYS[i + 1]));
            } else {
                f.set(d, j.optString(KEYS[i + 1]));
            }
        }
        String status = j.optString("deviceStatus").toLowerCase();
        d.iDeviceStatus = status.isEmpty() ? 0 : Math.max(0, java.util.Arrays.asList(STATUS.split("\\|", -1)).indexOf(status));
        return d;
    }
}
