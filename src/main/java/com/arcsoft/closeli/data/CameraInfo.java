/*
 * Holds one camera's record and answers the app's questions about it. Cloud data enters through
 * fromDeviceInfo or fromJson, and updateFrom merges a newer cloud copy into an existing record
 * while keeping local and run-time fields. Most getters are thin views over a few fields:
 * deviceStatus and online for power and connection, dvrStatus and dvrExpireTime for the plan,
 * shareStatus and the SMB follow type for ownership, and two JSON texts for settings and supported
 * features. Firmware updates move updateState through idle, pending, downloading and installing.
 * Only a change of updateInfo notifies the registered listeners, each with the camera id.
 */
package com.arcsoft.closeli.data;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.scene.SceneDetail;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.xmpp.XmppUpdateResponse;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.SMBCameraInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The camera record: what the cloud tells of a camera (fromDeviceInfo, fromJson), what the local
 * database keeps (the setters that CameraDbAdapter calls) and the state the app learns at run time
 * (online, power, firmware update, alerts). The device id is the camera's src id, e.g.
 * "xxxxS_0011223344".
 */
public class CameraInfo extends DeviceInfo2 {
    /** deviceStatus: on. */
    private static final int STATUS_ON = 1;
    /** deviceStatus: busy with another client. */
    private static final int STATUS_OCCUPIED = 2;
    /**
     * deviceStatus 3 and 4 come from "OffBySchedule" and "OffByManual" in parseStatus. Both make
     * isTurnedOff true, while the update state 5 does not.
     */
    private static final int STATUS_OFF_BY_SCHEDULE = 3;
    private static final int STATUS_OFF_BY_MANUAL = 4;
    /** deviceStatus: off while its firmware is updated. */
    private static final int STATUS_OFF_UPDATE = 5;

    /** dvrStatus: no plan, active plan, free trial, expired plan. */
    private static final int DVR_NONE = 0;
    private static final int DVR_ACTIVE = 1;
    private static final int DVR_TRIAL = 2;
    private static final int DVR_EXPIRED = 3;

    /**
     * updateState goes from idle to pending when an update is asked for or the camera reports one
     * ready. It moves to downloading or installing as progress arrives, and back to idle through
     * the reset methods.
     */
    private static final int UPDATE_IDLE = 0;
    private static final int UPDATE_PENDING = 1;
    private static final int UPDATE_DOWNLOADING = 2;
    private static final int UPDATE_INSTALLING = 3;

    /** shareStatus: not shared, shared by this account with others, shared with this account. */
    private static final int SHARE_NONE = 0;
    private static final int SHARE_OUT = 1;
    private static final int SHARE_IN = 2;

    /** followType: a camera of the user's own store, a followed camera, a public camera. */
    private static final int FOLLOW_PUBLIC = 3;

    // persisted (CameraDbAdapter columns)
    private int rowId;
    private String email;
    private String resourceId;
    private String livePreviewUrl;
    private String thumbnailUrl;
    private String latestDvrCheckedTime;
    private int feature;
    private int serviceId;
    private String timezone;
    private int dvrDays;
    private int dvrStatus;
    private String dvrServiceName;
    private int sortIndex;
    private String timestamp;
    private String hdVideo;
    /**
     * Never null: the initializer, setSmbAdditionInfo and the parse paths always leave an object
     * here, so isPublic and the store getters need no null check.
     */
    private SmbAdditionCameraInfo smbAdditionInfo = new SmbAdditionCameraInfo();
    private int shareStatus;
    private String shareId;
    private String hemuSmbStoreToken;
    private String settingInfo;

    // from the cloud
    private String did;
    private String model;
    private String modelType;
    /**
     * The cloud's online text as received; when it is non-empty, updateFrom lets the cloud decide
     * the online state.
     */
    private String serverOnlineStatus;
    /**
     * A count above 0 marks a relay camera, whose cloud online state also wins in updateFrom.
     */
    private int relayIpListNum;
    private String relayHost;
    private int relayPort;
    private String dvrExpireTime;
    private String activateTime;
    /**
     * Set in fromDeviceInfo from the phone's clock at parse time, in whole seconds, not from a
     * value in the device record.
     */
    private String serverTime;
    private int standby;
    private int planType;
    private int rateStatus;
    private String purchaseUrl;
    private String serviceKey;
    private String supportValues;
    private String videoQuality;
    private int deviceTag;
    private int cameraType;
    private String accessToken;

    // run-time state
    private int deviceStatus;
    /**
     * Read by most availability checks; its setter also marks onlineStatusSet, so isConnecting
     * turns false.
     */
    private boolean online;
    /**
     * False until setOnline runs and again after reconnect; isConnecting is its negation.
     */
    private boolean onlineStatusSet;
    /**
     * Cameras start enabled; isReady and isAvailable fail while this is false.
     */
    private boolean enabled = true;
    private boolean active;
    private boolean initialized;
    private boolean needRefresh;
    /**
     * A camera just added counts as marked new and, until it comes online, as having no network.
     * setMarkedNew(false) clears it.
     */
    private boolean newlyAdded;
    private boolean markedNew;
    private int focusState;
    private int localState;
    private int localIndex;
    private int sortMode;
    private int ratio;
    private boolean motionAlert;
    private boolean soundAlert;
    private boolean motionNotified;
    private boolean audioNotified;
    private Bitmap thumbnail;
    private boolean thumbnailCached;
    private boolean previewLoaded;
    private boolean previewLoading;
    private CameraUpdateInfo updateInfo;
    private int updateState;
    private int updateProgress;
    /**
     * Guarded by its own lock; notifyListeners works on a copy, so callbacks may add or remove
     * listeners.
     */
    private final ArrayList<CameraInfoListener> listeners = new ArrayList<CameraInfoListener>();

    /**
     * Records built from the cloud pass null and 0 here; the email and list position are set later
     * by the database or the caller.
     */
    public CameraInfo(String email, int sortIndex) {
        this.email = email;
        this.sortIndex = sortIndex;
    }

    /**
     * Builds a camera from the cloud's device record; a scene gives its id and name. Returns null
     * for a null record.
     */
    public static CameraInfo fromDeviceInfo(DeviceInfo d, SceneDetail scene) {
        // A null record gives no camera, so callers must check the result.
        if (d == null) {
            return null;
        }
        CameraInfo c = new CameraInfo(null, 0);
        c.id = d.sDeviceID;
        c.did = d.sDid;
        c.name = d.sDeviceName;
        c.mac = d.sRealMac;
        c.model = d.sModelId;
        c.modelType = d.sDeviceTitle;
        c.deviceStatus = d.iDeviceStatus;
        c.serverOnlineStatus = d.sOnlineStatus;
        // Only the text "available", in any letter case, counts as online; any other value or null
        // gives offline.
        c.online = "available".equalsIgnoreCase(d.sOnlineStatus);
        c.relayIpListNum = d.iRelayIPListNum;
        c.shareStatus = d.iShareStatus;
        c.shareId = d.sShareId;
        c.serviceId = d.iServiceID;
        c.dvrServiceName = d.sServiceName;
        c.dvrDays = d.iDVRDays;
        c.dvrStatus = d.iPurchaseStatus;
        c.planType = d.iPaymentType;
        c.dvrExpireTime = d.sEndTime;
        // The start time is used when present, else the creation time.
        c.activateTime = TextUtils.isEmpty(d.sStartTime) ? d.sCreateTime : d.sStartTime;
        c.standby = d.iStandby;
        c.timezone = d.sTimeZone;
        c.videoQuality = d.sVideoQuality;
        c.hdVideo = d.sHDVideo;
        c.settingInfo = d.sSettingValues;
        c.supportValues = d.sSupportValues;
        c.rateStatus = d.iRateStatus;
        c.purchaseUrl = d.sRateURL;
        c.serviceKey = d.sProductKey;
        c.deviceTag = d.iDeviceTag;
        // Only the first of the comma-separated thumbnail addresses is kept.
        c.thumbnailUrl = firstOf(d.sThumbnailUrlList);
        // The phone's clock in seconds at the moment of parsing, turned into text.
        c.serverTime = String.valueOf(System.currentTimeMillis() / 1000L);
        // Without a scene, the inherited scene fields keep their defaults.
        if (scene != null) {
            c.sceneId = scene.sceneId;
            c.sceneName = scene.sceneName;
        }
        return c;
    }

    /** Same as fromDeviceInfo, for a single device fetched by id. */
    public static CameraInfo fromResponse(DeviceInfo d, SceneDetail scene) {
        return fromDeviceInfo(d, scene);
    }

    public static CameraInfo parse(DeviceInfo d, SceneDetail scene) {
        return fromDeviceInfo(d, scene);
    }

    /**
     * Builds a camera of an SMB store list entry. Returns null when it has no "deviceid".
     */
    public static CameraInfo fromJson(JSONObject o) {
        // optString gives "" for a missing key, so a missing or empty "deviceid" returns null
        // below.
        String id = o.optString("deviceid");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        CameraInfo c = new CameraInfo(null, 0);
        c.id = id;
        c.name = o.optString("devicename");
        c.mac = o.optString("realmac");
        c.model = o.optString("modelId");
        c.serverOnlineStatus = o.optString("onlineStatus");
        // Same rule as fromDeviceInfo: only "available" counts as online.
        c.online = "available".equalsIgnoreCase(c.serverOnlineStatus);
        c.relayIpListNum = o.optInt("iplist");
        // The status arrives as text here and is mapped to the same numbers as the cloud's integer
        // status.
        c.deviceStatus = parseStatus(o.optString("deviceStatus"));
        c.timezone = o.optString("timeZone");
        c.thumbnailUrl = firstOf(o.optString("thumbnailUrlList"));
        c.hemuSmbStoreToken = o.optString("storeToken");
        // Store fields go into this record's own SmbAdditionCameraInfo; missing numbers read as 0
        // and missing text as "".
        c.smbAdditionInfo.storeId = o.optInt("storeId");
        c.smbAdditionInfo.storeName = o.optString("storeName");
        c.smbAdditionInfo.cityName = o.optString("cityName");
        c.smbAdditionInfo.provinceName = o.optString("provinceName");
        c.smbAdditionInfo.followType = o.optInt("followType");
        c.smbAdditionInfo.friendlyId = o.optString("friendlyId");
        c.smbAdditionInfo.companyId = o.optInt("companyId");
        return c;
    }

    /** "On" 1, "OffBySchedule" 3, "OffByManual" 4, "OffUpdate" 5, else 0. */
    private static int parseStatus(String text) {
        // The list position plus one is the status, and text is matched in any letter case. For
        // example, "OffByManual" lower-cases to "offbymanual" at index 3, giving 4, and "on" gives
        // 1.
        int i = java.util.Arrays.asList("on", "", "offbyschedule", "offbymanual", "offupdate").indexOf(text.toLowerCase());
        // Empty text is checked first because "" would otherwise match slot 1 and give 2; text not
        // in the list gives 0.
        return text.length() == 0 || i < 0 ? 0 : i + 1;
    }

    /**
     * Returns null for null or empty text, else the text before the first comma. For example,
     * "a.jpg,b.jpg" gives "a.jpg"; text with no comma is returned whole.
     */
    private static String firstOf(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma);
    }

    /**
     * Takes what the cloud tells from a newer record of the same camera. Run-time state (online,
     * update, alerts, thumbnail) and the local order stay.
     */
    public void updateFrom(CameraInfo c, SceneDetail scene) {
        // The id is not copied. The row id, email, resource id, preview url, sort index,
        // timestamp, feature, camera type, access token, relay host and port keep their values
        // here, along with the run-time state.
        name = c.name;
        did = c.did;
        // A newer record without a mac keeps the one already known.
        if (!TextUtils.isEmpty(c.mac)) {
            mac = c.mac;
        }
        model = c.model;
        modelType = c.modelType;
        deviceStatus = c.deviceStatus;
        serverOnlineStatus = c.serverOnlineStatus;
        relayIpListNum = c.relayIpListNum;
        // The cloud's online value is taken only for relay cameras or when the cloud reported a
        // status; otherwise the online state learned at run time stays.
        if (c.isRelayCamera() || c.usesServerOnlineStatus()) {
            setOnline(c.online);
        }
        shareStatus = c.shareStatus;
        shareId = c.shareId;
        serviceId = c.serviceId;
        dvrServiceName = c.dvrServiceName;
        dvrDays = c.dvrDays;
        dvrStatus = c.dvrStatus;
        planType = c.planType;
        dvrExpireTime = c.dvrExpireTime;
        activateTime = c.activateTime;
        serverTime = c.serverTime;
        standby = c.standby;
        timezone = c.timezone;
        videoQuality = c.videoQuality;
        hdVideo = c.hdVideo;
        settingInfo = c.settingInfo;
        supportValues = c.supportValues;
        rateStatus = c.rateStatus;
        purchaseUrl = c.purchaseUrl;
        serviceKey = c.serviceKey;
        deviceTag = c.deviceTag;
        // An empty thumbnail address in the newer record keeps the old one.
        if (!TextUtils.isEmpty(c.thumbnailUrl)) {
            thumbnailUrl = c.thumbnailUrl;
        }
        // A store token brings its store details along. The object is taken by reference, so both
        // records then share it and later changes through one show in the other.
        if (!TextUtils.isEmpty(c.hemuSmbStoreToken)) {
            hemuSmbStoreToken = c.hemuSmbStoreToken;
            smbAdditionInfo = c.smbAdditionInfo;
        }
        // A non-zero store id alone also replaces the store details, again sharing the newer
        // record's object.
        if (c.smbAdditionInfo.getStoreId() != 0) {
            smbAdditionInfo = c.smbAdditionInfo; // a business account's store for this camera
        }
        if (scene != null) {
            sceneId = scene.sceneId;
            sceneName = scene.sceneName;
        }
    }

    public void copyFrom(CameraInfo c, SceneDetail scene) {
        updateFrom(c, scene);
    }

    // identity

    public void setId(int rowId) {
        // Sets the database row id, not the device id; setDeviceId and setSrcId set that.
        this.rowId = rowId;
    }

    public void setDeviceId(String deviceId) {
        this.id = deviceId;
    }

    public void setSrcId(String srcId) {
        this.id = srcId;
    }

    /**
     * The src id, device id, camera id and uid getters all read the same inherited id field.
     */
    public String getSrcId() {
        return id;
    }

    public String getSrc() {
        return id;
    }

    public String getCameraId() {
        return id;
    }

    public String getUid() {
        return id;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /** The mac address: the real mac the cloud gives, else the part of the id after "S_". */
    public String getMacAddress() {
        // A real mac wins. With none, the id is split after the first "S_", so "xxxxS_0011223344"
        // gives "0011223344". An id without "S_" is returned whole, and a null id returns the
        // stored mac as it is.
        if (!TextUtils.isEmpty(mac) || id == null) {
            return mac;
        }
        int i = id.indexOf("S_");
        return i < 0 ? id : id.substring(i + 2);
    }

    public String getMacId() {
        return getMacAddress();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeviceName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return name;
    }

    public String getCameraName() {
        return name;
    }

    public String getNickname() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getLivePreviewUrl() {
        return livePreviewUrl;
    }

    public void setLivePreviewUrl(String livePreviewUrl) {
        this.livePreviewUrl = livePreviewUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLatestDvrCheckedTime() {
        return latestDvrCheckedTime;
    }

    public void setLatestDvrCheckedTime(String latestDvrCheckedTime) {
        this.latestDvrCheckedTime = latestDvrCheckedTime;
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    /** The feature flags as they come in a broadcast; text that is no number leaves them 0. */
    public void setFeature(String feature) {
        // Integer.parseInt throws NumberFormatException for null as well, so null text also leaves
        // 0.
        try {
            this.feature = Integer.parseInt(feature);
        } catch (NumberFormatException e) {
            this.feature = 0;
        }
    }

    public String getModel() {
        return model;
    }

    public String getModelId() {
        return model;
    }

    public String getModelType() {
        return modelType;
    }

    /**
     * Reads the feature flags, not the camera type.
     */
    public int getMachineType() {
        return feature;
    }

    public int getCameraType() {
        return cameraType;
    }

    /**
     * getHemuType, getHemuCameraType and getCameraType all read the same cameraType field.
     */
    public int getHemuType() {
        return cameraType;
    }

    public int getHemuCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isHemuCamera() {
        // A camera counts as Hemu when it has a non-zero type or a store token from an SMB list.
        return cameraType != 0 || !TextUtils.isEmpty(hemuSmbStoreToken);
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimeZone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimeZone() {
        return timezone;
    }

    /** The camera's zone for showing its times; the device's zone when it has none. */
    public java.util.TimeZone getTimeZone(android.content.Context context) {
        // The context is not used. The stored zone text is converted by TimeZoneUtils, and
        // java.util.TimeZone gives GMT for an id it does not know.
        return java.util.TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(timezone));
    }

    public String getTimeZoneId() {
        return timezone;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortOrder() {
        return sortIndex;
    }

    public void setSortOrder(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The update time is the same timestamp field that getPreviewKey joins in.
     */
    public String getUpdateTime() {
        return timestamp;
    }

    public void setUpdateTime(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getLocalState() {
        return localState;
    }

    public void setLocalState(int localState) {
        this.localState = localState;
    }

    /** The camera is set up to work on the local network. */
    public boolean isLocalMode() {
        // Any non-zero local state counts as local mode.
        return localState != 0;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /** The scene's gateway is found by the scene id. */
    public String getGatewayId() {
        return sceneId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    // service plan

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getDvrServiceId() {
        return serviceId;
    }

    public void setDvrServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getDvrServiceName() {
        return dvrServiceName;
    }

    public void setDvrServiceName(String dvrServiceName) {
        this.dvrServiceName = dvrServiceName;
    }

    public int getDvrDays() {
        return dvrDays;
    }

    public void setDvrDays(int dvrDays) {
        this.dvrDays = dvrDays;
    }

    public int getServiceDays() {
        return dvrDays;
    }

    public int getDvrStatus() {
        return dvrStatus;
    }

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    /**
     * The plan status is dvrStatus: 0 none, 1 active, 2 trial, 3 expired.
     */
    public int getPlanStatus() {
        return dvrStatus;
    }

    public int getPlanType() {
        return planType;
    }

    /** End of the plan, in seconds since 1970, as text. */
    public String getDvrExpireTime() {
        return dvrExpireTime;
    }

    /** The server's clock when the record was fetched, in seconds, as text. */
    public String getServerTime() {
        return serverTime;
    }

    public long getActivateTime() {
        // Missing or non-numeric text reads as 0.
        return parseLong(activateTime);
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for bad text, so both give
     * 0.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getStandby() {
        return standby;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getProfileKey() {
        return serviceKey;
    }

    public String getPurchaseUrl() {
        return purchaseUrl;
    }

    public boolean canRate() {
        // Rating needs the cloud's rate flag equal to 1 and a camera this account owns.
        return rateStatus == 1 && isOwner();
    }

    public boolean hasCloudPlan() {
        // Any status but none counts as having a plan, an expired one included.
        return dvrStatus != DVR_NONE;
    }

    public boolean hasActiveService() {
        // A free trial counts as active service, so trial cameras pass the checks built on this.
        return dvrStatus == DVR_ACTIVE || dvrStatus == DVR_TRIAL;
    }

    public boolean isTrial() {
        return dvrStatus == DVR_TRIAL;
    }

    public boolean isInFreeTrial() {
        // A trial whose end has passed or is unknown gives 0 days, so it is not in free trial.
        return dvrStatus == DVR_TRIAL && getDayCount() > 0;
    }

    public boolean isExpired() {
        return dvrStatus == DVR_EXPIRED;
    }

    public boolean isPlanExpired() {
        return isExpired();
    }

    public boolean isDvrSupported() {
        // It also needs a positive number of recording days.
        return hasActiveService() && dvrDays > 0;
    }

    /** Whole days left of the plan (rounded up); 0 when there is no end or it has passed. */
    public int getDayCount() {
        // The expiry text is in seconds; non-numeric or non-positive values mean there is no end.
        long end = parseLong(dvrExpireTime);
        if (end <= 0) {
            return 0;
        }
        long left = end * 1000L - System.currentTimeMillis();
        // Rounds up by adding one day less one ms before dividing. With 1.5 days left, 129600000
        // ms, (129600000 + 86399999) / 86400000 = 2; exactly one day left gives 1.
        return left <= 0 ? 0 : (int) ((left + 86399999L) / 86400000L);
    }

    public void setServiceEnabled(boolean enabled) {
        // Enabling sets an active plan and disabling sets none, so trial and expired states are
        // lost either way.
        dvrStatus = enabled ? DVR_ACTIVE : DVR_NONE;
    }

    public String getCloudServiceInfo() {
        // Builds fixed JSON text. For example, service 5, 7 days and status 1 give
        // {"serviceid":5,"dvrdays":7,"dvrstatus":1}.
        return String.format("{\"serviceid\":%d,\"dvrdays\":%d,\"dvrstatus\":%d}", serviceId, dvrDays, dvrStatus);
    }

    public String getCloudParam() {
        return getCloudServiceInfo();
    }

    // sharing and stores

    public int getShareStatus() {
        // Only 2, shared in, makes isShared true; a camera at 1 still counts as owned.
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    /** This account shares its camera with others, or stops sharing it. */
    public void setShared(boolean shared) {
        // Overwrites the whole status, so a camera shared with this account also becomes 1 or 0
        // here.
        this.shareStatus = shared ? SHARE_OUT : SHARE_NONE;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /** Another account shares this camera with this one. */
    public boolean isShared() {
        return shareStatus == SHARE_IN;
    }

    public boolean isSharedCamera() {
        return isShared();
    }

    public boolean isSharedDevice() {
        return isShared();
    }

    public boolean isGuest() {
        return isShared();
    }

    public boolean isPublic() {
        // Follow type 3 marks a public camera.
        return smbAdditionInfo.followType == FOLLOW_PUBLIC;
    }

    public boolean isOwner() {
        // Cameras this account shares out still count as owned; only cameras shared in or public
        // do not. isReadOnly, isRemote and isLocal all derive from this.
        return !isShared() && !isPublic();
    }

    public boolean isReadOnly() {
        return !isOwner();
    }

    public boolean isRemote() {
        return !isOwner();
    }

    public boolean isLocal() {
        return isOwner();
    }

    /** Just added: its state is not known yet. */
    public boolean isPending() {
        return newlyAdded;
    }

    public boolean isStatusPending() {
        return newlyAdded;
    }

    public String getHemuSmbStoreToken() {
        return hemuSmbStoreToken;
    }

    public void setHemuSmbStoreToken(String token) {
        this.hemuSmbStoreToken = token;
    }

    public SmbAdditionCameraInfo getSmbAdditionInfo() {
        return smbAdditionInfo;
    }

    public void setSmbAdditionInfo(SmbAdditionCameraInfo info) {
        // A null argument is replaced by an empty object, so the field is never null.
        this.smbAdditionInfo = info != null ? info : new SmbAdditionCameraInfo();
    }

    /** Takes the store that a business account's camera list gives for this camera. */
    public void setSmbCameraInfo(SMBCameraInfo info) {
        // An empty camera name keeps the current name; info itself must not be null.
        if (!TextUtils.isEmpty(info.cameraName)) {
            name = info.cameraName;
        }
        // Writes into the current store object rather than replacing it, so a record sharing that
        // object after updateFrom sees the change too.
        smbAdditionInfo.storeId = info.storeId;
        smbAdditionInfo.storeName = info.storeName;
        smbAdditionInfo.ownerId = info.accountId;
        smbAdditionInfo.companyId = info.companyId;
        smbAdditionInfo.provinceId = info.provinceId;
        smbAdditionInfo.cityId = info.cityId;
        smbAdditionInfo.followType = info.followType;
    }

    public SmbAdditionCameraInfo getDeviceInfo() {
        return smbAdditionInfo;
    }

    public SmbAdditionCameraInfo getStoreInfo() {
        return smbAdditionInfo;
    }

    public SmbAdditionCameraInfo getSmbInfo() {
        return smbAdditionInfo;
    }

    public SmbAdditionCameraInfo getGroupInfo() {
        return smbAdditionInfo;
    }

    public void setFollowType(int type) {
        smbAdditionInfo.followType = type;
    }

    public void setSmbFollowType(int type) {
        smbAdditionInfo.followType = type;
    }

    public void setFollowState(int type) {
        smbAdditionInfo.followType = type;
    }

    public boolean isFollowed() {
        // Any non-zero follow type counts as followed, public cameras included.
        return smbAdditionInfo.followType != 0;
    }

    public void setFocusState(int focusState) {
        this.focusState = focusState;
    }

    public boolean isFocused() {
        // focusState is read only as zero or non-zero; isFavorite gives the same answer.
        return focusState != 0;
    }

    public boolean isFavorite() {
        return focusState != 0;
    }

    public boolean hasSpecialFlag() {
        return deviceTag != 0;
    }

    public boolean isSpecialDevice() {
        return hasSpecialFlag();
    }

    public boolean hasSpecialMark() {
        // Reads the focus state, unlike hasSpecialFlag, which reads the device tag.
        return focusState != 0;
    }

    // settings

    public String getHdVideo() {
        return hdVideo;
    }

    public void setHdVideo(String hdVideo) {
        this.hdVideo = hdVideo;
    }

    public String getHdSetting() {
        // Null becomes "", so callers can compare without a null check.
        return hdVideo == null ? "" : hdVideo;
    }

    public String getVideoQuality() {
        return videoQuality == null ? "" : videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public String getBitrate() {
        return getVideoQuality();
    }

    public String getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(String settingInfo) {
        this.settingInfo = settingInfo;
    }

    /** The camera's settings as JSON text, e.g. {"defense":"On"}. */
    public String getConfig() {
        return settingInfo;
    }

    public void setConfig(String settingInfo) {
        this.settingInfo = settingInfo;
    }

    private JSONObject settings() {
        // The settings text is parsed afresh on each call. Null, empty or malformed text gives an
        // empty object, so the getters fall back to their defaults.
        if (!TextUtils.isEmpty(settingInfo)) {
            try {
                return new JSONObject(settingInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private void putSetting(String key, Object value) {
        // Works on a fresh parse and writes the whole object back as text; malformed text is
        // replaced by an object that holds only this key.
        JSONObject o = settings();
        try {
            o.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        settingInfo = o.toString();
    }

    /** "On", "Off" or "Auto". */
    public String getRecordMode() {
        // A missing key gives "Auto".
        return settings().optString("recordMode", "Auto");
    }

    public int getMagicZoomMode() {
        // A missing or non-numeric value gives 0.
        return settings().optInt("magicZoom");
    }

    public int getMagicZoomStatus() {
        return getMagicZoomMode();
    }

    public void setAntiFlicker(int value) {
        putSetting("antiFlicker", value);
    }

    public void setServiceLevel(int value) {
        putSetting("serviceLevel", value);
    }

    public void setOfflineConfig(boolean value) {
        putSetting("offlineConfig", value);
    }

    public boolean isOfflineConfigEnabled() {
        return settings().optBoolean("offlineConfig");
    }

    public boolean isEmailAlertOn() {
        return settings().optBoolean("emailAlert");
    }

    public void setEmailAlertOn(boolean on) {
        putSetting("emailAlert", on);
    }

    public boolean hasActiveSchedule() {
        return settings().optBoolean("schedule");
    }

    public boolean isSettingAllowed() {
        // Settings need an owned camera that is online now.
        return isOwner() && isOnline();
    }

    public boolean isSettingLocked() {
        // Locked whenever the camera has no active or trial plan, expired plans included.
        return !hasActiveService();
    }

    public boolean isFaceDetectionLocked() {
        return needsFaceService();
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    // what the camera supports (the cloud's support values, JSON text)

    private JSONObject supports() {
        // Same parsing as settings(): missing or bad support text yields an empty object, so every
        // feature flag reads false and the capability reads 0.
        if (!TextUtils.isEmpty(supportValues)) {
            try {
                return new JSONObject(supportValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private boolean supports(String key) {
        return supports().optBoolean(key);
    }

    public int getCapability() {
        return supports().optInt("capability");
    }

    public boolean supportsAudio() {
        return supports("audio");
    }

    public boolean hasAudio() {
        return supports("audio");
    }

    public boolean supportsTalk() {
        return supports("talk");
    }

    public boolean supportsAudioTalk() {
        // Two-way audio needs both the audio and the talk flags.
        return supports("audio") && supports("talk");
    }

    public boolean supportsMagicZoom() {
        return supports("magicZoom");
    }

    public boolean supportsExtraToggle() {
        // Reads the same magicZoom flag as supportsMagicZoom.
        return supports("magicZoom");
    }

    public boolean supportsWifi() {
        return supports("wifi");
    }

    public boolean isWifiSupported() {
        return supports("wifi");
    }

    public boolean supportsWifiChange() {
        // Changing the wifi needs support and ownership; isWifiSupported ignores ownership.
        return supports("wifi") && isOwner();
    }

    public boolean isSoundDetectionSupported() {
        return supports("soundDetection");
    }

    public boolean supportsSoundDetection() {
        return supports("soundDetection");
    }

    public boolean supportsPurchase() {
        // Like isShopSupported, but only for owned cameras.
        return supports("purchase") && isOwner();
    }

    public boolean isShopSupported() {
        return supports("purchase");
    }

    public boolean hasMiddleBanner() {
        // The banner shows for shop-capable cameras without an active or trial plan.
        return isShopSupported() && !hasActiveService();
    }

    /** Face recognition needs a plan that this camera lacks. */
    public boolean needsFaceService() {
        // A camera without the face flag never needs the service, whatever its plan.
        return supports("face") && !hasActiveService();
    }

    public boolean isLocalOnly() {
        // Local only means no plan at all; an expired plan still counts as a plan here.
        return !hasCloudPlan();
    }

    public boolean isClipDisabled() {
        return !hasActiveService();
    }

    public boolean isClipsUnavailable() {
        // Only cameras shared with this account lose clips for lack of a plan; owned cameras are
        // judged by isClipDisabled.
        return isShared() && !hasActiveService();
    }

    // power and connection

    public int getStatus() {
        return deviceStatus;
    }

    public void setStatus(int status) {
        this.deviceStatus = status;
    }

    public void setDeviceStatus(int status) {
        this.deviceStatus = status;
    }

    public boolean isStatusKnown() {
        // 0 is the unknown state, which parseStatus also gives for empty or unrecognised text.
        return deviceStatus != 0;
    }

    public boolean isTurnedOn() {
        // A camera busy with another client still counts as on.
        return deviceStatus == STATUS_ON || deviceStatus == STATUS_OCCUPIED;
    }

    public boolean isPowerOn() {
        return isTurnedOn();
    }

    public boolean isCameraOn() {
        return isTurnedOn();
    }

    public boolean isTurnedOff() {
        // The update state 5 does not count as off here; isOffByUpdate covers it.
        return deviceStatus == STATUS_OFF_BY_SCHEDULE || deviceStatus == STATUS_OFF_BY_MANUAL;
    }

    public boolean isPrivacyMode() {
        return isTurnedOff();
    }

    public boolean isPrivacyOn() {
        return isTurnedOff();
    }

    public boolean isSleeping() {
        // Only standby 1 means sleeping.
        return standby == 1;
    }

    public boolean isScheduleOn() {
        // True for every status but off by schedule, the unknown status included.
        return deviceStatus != STATUS_OFF_BY_SCHEDULE;
    }

    public boolean isOffByUpdate() {
        return deviceStatus == STATUS_OFF_UPDATE;
    }

    public boolean isOccupied() {
        return deviceStatus == STATUS_OCCUPIED;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isOffline() {
        return !online;
    }

    public void setOnline(boolean online) {
        // Setting any value, even false, marks the state as known.
        this.online = online;
        this.onlineStatusSet = true;
    }

    public boolean isOnlineStatusSet() {
        return onlineStatusSet;
    }

    public boolean isConnecting() {
        // True until the first setOnline and again after reconnect, whatever online holds.
        return !onlineStatusSet;
    }

    /** Relay cameras are reached through the relay servers that the cloud lists for them. */
    public boolean isRelayCamera() {
        // Any positive relay list count makes a relay camera.
        return relayIpListNum > 0;
    }

    /** The cloud's online state counts for cameras that report one. */
    public boolean usesServerOnlineStatus() {
        return !TextUtils.isEmpty(serverOnlineStatus);
    }

    public void setRelayHost(String relayHost) {
        this.relayHost = relayHost;
    }

    public void setRelayPort(int relayPort) {
        this.relayPort = relayPort;
    }

    public String getRelayHost() {
        return relayHost;
    }

    public int getRelayPort() {
        return relayPort;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Set up and seen in a camera list before; new cameras are not. */
    public boolean isConfigured() {
        return initialized;
    }

    /** A camera just added that has not come online has no network yet. */
    public boolean isWifiConfigured() {
        return online || !newlyAdded;
    }

    public boolean isReady() {
        // Ready needs the camera enabled and not downloading, installing or off for an update;
        // being online is not required.
        return enabled && !isUpdating() && !isOffByUpdate();
    }

    public boolean isAvailable() {
        // Available needs online, enabled and not turned off by schedule or by hand; the update
        // state is not checked.
        return online && enabled && !isTurnedOff();
    }

    public boolean isLiveEnabled() {
        // Live view ignores enabled but is blocked while an update downloads or installs.
        return online && !isTurnedOff() && !isUpdating();
    }

    public boolean isPreviewEnabled() {
        // && binds tighter than ||. An active camera is always preview-enabled; otherwise it must
        // not be turned off, updating or off for an update.
        return active || !isTurnedOff() && !isUpdating() && !isOffByUpdate();
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needsStatusRefresh() {
        // An unknown status (0) also asks for a refresh.
        return needRefresh || !isStatusKnown();
    }

    /** Asks for the state again: it is unknown until the next status message. */
    public void refreshStatus() {
        needRefresh = true;
    }

    public void refreshStatus(android.content.Context context) {
        refreshStatus();
    }

    public void reconnect() {
        // Clears only whether the state is known; the last online value stays for the getters
        // until setOnline runs.
        onlineStatusSet = false;
        needRefresh = true;
    }

    /** Drops the bitmap and the listeners when the camera leaves the screen. */
    public void release() {
        // Only the bitmap and the listeners go; the record's data stays usable, and new listeners
        // may be added later.
        thumbnail = null;
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public void setNewlyAdded(boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }

    public boolean isMarkedNew() {
        // True while either flag holds, so a just-added camera shows as new before it is marked.
        return markedNew || newlyAdded;
    }

    public void setMarkedNew(boolean markedNew) {
        this.markedNew = markedNew;
        // Unmarking also ends the just-added state; otherwise isMarkedNew would stay true through
        // newlyAdded.
        if (!markedNew) {
            newlyAdded = false;
        }
    }

    // alerts

    public boolean hasMotionEvent() {
        return motionAlert;
    }

    public boolean hasMotionAlarm() {
        return motionAlert;
    }

    public void setMotionAlarm(boolean on) {
        motionAlert = on;
    }

    public void setMotionAlert(boolean on) {
        motionAlert = on;
    }

    public boolean hasSoundEvent() {
        return soundAlert;
    }

    public boolean hasSoundAlarm() {
        return soundAlert;
    }

    public void setSoundAlarm(boolean on) {
        soundAlert = on;
    }

    public void setSoundAlert(boolean on) {
        soundAlert = on;
    }

    public boolean isMotionNotified() {
        return motionNotified;
    }

    public void setMotionNotified(boolean notified) {
        motionNotified = notified;
    }

    public boolean isAudioNotified() {
        return audioNotified;
    }

    public void setAudioNotified(boolean notified) {
        audioNotified = notified;
    }

    /** The plan badge shows on days 1, 11 and 21 before the end, for owners only. */
    public boolean isBadgeHidden() {
        // Hidden for cameras not owned or without an active or trial plan.
        return !isOwner() || !hasActiveService();
    }

    public boolean isBadgeDismissed() {
        // Only an expired plan counts as dismissed.
        return dvrStatus == DVR_EXPIRED;
    }

    // thumbnail

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailCached(boolean cached) {
        this.thumbnailCached = cached;
    }

    public boolean isCached() {
        return thumbnailCached;
    }

    public boolean hasCache() {
        return thumbnailCached;
    }

    public boolean isCacheMode() {
        // The cached image stands in until a preview has loaded.
        return thumbnailCached && !previewLoaded;
    }

    public void setPreviewLoaded(boolean loaded) {
        this.previewLoaded = loaded;
    }

    public void setPreviewLoading(boolean loading) {
        this.previewLoading = loading;
    }

    /** Changes when the preview to fetch changes. */
    public String getPreviewKey() {
        // Joins id, thumbnail address and timestamp with "|". A null part appears as "null", e.g.
        // "cam1|null|null".
        return id + "|" + thumbnailUrl + "|" + timestamp;
    }

    // firmware update

    public CameraUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(CameraUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        // Every update-info change, null included, is told to the listeners; this is the only
        // place that notifies them.
        notifyListeners();
    }

    /**
     * Takes the result of an update check. A failed check keeps what was known; a camera on the
     * newest firmware is offered none.
     */
    public void setCheckResult(com.arcsoft.esd.CheckCameraRet ret) {
        // A null or failed check returns before touching updateInfo, and no listener is told.
        if (ret == null || ret.iFailFlag != 0) {
            return;
        }
        // iNewest 1 means nothing to offer, and a version equal to the current one is also treated
        // as none.
        String newVersion = ret.iNewest == 1 ? null : ret.sVersion;
        if (newVersion != null && newVersion.equals(ret.sCurrentVersion)) {
            newVersion = null;
        }
        // The app version is carried over. Forced stays only if it was forced before and a new
        // version remains. For example, with current "1.2", offered "1.3" and a forced earlier
        // update, 1.3 is offered as forced.
        setUpdateInfo(new CameraUpdateInfo(ret.sCurrentVersion, updateInfo != null ? updateInfo.getAppVersion() : null,
                newVersion, updateInfo != null && newVersion != null && updateInfo.isForced()));
    }

    public boolean hasNewFirmware() {
        return updateInfo != null && updateInfo.hasNewVersion();
    }

    public boolean hasUpdate() {
        // An update is offered only while none is pending or running.
        return hasNewFirmware() && updateState == UPDATE_IDLE;
    }

    public boolean hasFirmwareUpdate() {
        return hasNewFirmware();
    }

    public boolean isUpdateAvailable() {
        return hasUpdate();
    }

    public boolean isUpdatable() {
        // Starting it also needs the camera online and owned.
        return hasUpdate() && online && isOwner();
    }

    public boolean canUpdate() {
        return isUpdatable();
    }

    public boolean canUpgrade() {
        return isUpdatable();
    }

    public boolean isFirmwareUpgradable() {
        return isUpdatable();
    }

    public boolean isUpgradable() {
        return isUpdatable();
    }

    public boolean needsUpdate() {
        return hasUpdate();
    }

    public boolean isUpdateVisible() {
        return hasNewFirmware() && isOwner();
    }

    public boolean isForceUpdate() {
        // hasNewFirmware is checked first, so updateInfo is non-null when isForced is read.
        return hasNewFirmware() && updateInfo.isForced();
    }

    public boolean isForcedUpdate() {
        return isForceUpdate();
    }

    public boolean needsForceUpdate() {
        return isForceUpdate() && updateState == UPDATE_IDLE;
    }

    public boolean isUpgradeRequired() {
        return isForceUpdate();
    }

    /** The update was asked for and the camera has not answered yet. */
    public boolean isUpdatePending() {
        return updateState == UPDATE_PENDING;
    }

    public boolean isUpgradePending() {
        return updateState == UPDATE_PENDING;
    }

    /** The update was asked for; it runs once the camera answers. */
    public void startFirmwareUpgrade() {
        // Progress restarts at 0, and hasUpdate and needsForceUpdate turn false while the update
        // is pending.
        updateState = UPDATE_PENDING;
        updateProgress = 0;
    }

    public boolean isDownloading() {
        return updateState == UPDATE_DOWNLOADING;
    }

    public boolean isDownloadingUpdate() {
        return isDownloading();
    }

    public boolean isInstalling() {
        return updateState == UPDATE_INSTALLING;
    }

    public boolean isInstallingUpdate() {
        return isInstalling();
    }

    public boolean isUpdating() {
        return updateState == UPDATE_DOWNLOADING || updateState == UPDATE_INSTALLING;
    }

    public boolean isUpgrading() {
        return isUpdating();
    }

    public int getUpdateProgress() {
        return updateProgress;
    }

    /** The camera reports how far its update is: downloading, or installing. */
    public void setUpdateProgress(boolean installing, int progress) {
        // Each progress report moves the state straight to downloading or installing, whatever it
        // was, even from idle.
        updateState = installing ? UPDATE_INSTALLING : UPDATE_DOWNLOADING;
        updateProgress = progress;
    }

    /** The camera reports an update ready (result 0): it waits to be confirmed and installed. */
    public void setUpdateResponse(XmppUpdateResponse response) {
        // Any other result, or a null response, leaves the state unchanged.
        if (response != null && response.getResult() == 0) {
            updateState = UPDATE_PENDING;
            updateProgress = 0;
        }
    }

    /** The camera's answer to the update request is dropped; the update is not running. */
    public void clearUpdateResponse() {
        // Drops both state and progress, even while a download or install is running.
        updateState = UPDATE_IDLE;
        updateProgress = 0;
    }

    /** The user saw how the update ended. */
    public void clearUpdateResult() {
        if (!isUpdating()) {
            // Pending or idle returns to idle; a running download or install is left alone.
            // Progress is kept in every case.
            updateState = UPDATE_IDLE;
        }
    }

    public void resetUpdateState() {
        updateState = UPDATE_IDLE;
        updateProgress = 0;
    }

    public void stopUpdate() {
        resetUpdateState();
    }

    public void finishUpdate() {
        resetUpdateState();
        // A camera that was off for the update counts as on again; any other status stays.
        if (deviceStatus == STATUS_OFF_UPDATE) {
            deviceStatus = STATUS_ON;
        }
    }

    /** The new firmware is on the camera: no update is offered any more. */
    public void markFirmwareUpdated() {
        resetUpdateState();
        // The offered version becomes the current one, with no newer version and nothing forced.
        // With no update info, only the state is reset and no listener is told.
        if (updateInfo != null) {
            setUpdateInfo(new CameraUpdateInfo(updateInfo.getNewFirmwareVersion(), updateInfo.getAppVersion(), null, false));
        }
    }

    // listeners

    public void addListener(CameraInfoListener listener) {
        synchronized (listeners) {
            // contains uses equals, so a listener equal to one already added is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(CameraInfoListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        // The copy is taken under the lock and called outside it, so a listener may add or remove
        // listeners during its callback without a ConcurrentModificationException.
        ArrayList<CameraInfoListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<CameraInfoListener>(listeners);
        }
        for (CameraInfoListener l : copy) {
            // Listeners get only the camera id, not the record.
            l.onCameraInfoChanged(id);
        }
    }

    @Override
    public String toString() {
        return String.format("CameraInfo{id=%s, name=%s, online=%s, status=%s}", id, name, online, deviceStatus);
    }

    /**
     * What an SMB store list tells of the camera: its store, place and company, and how the user
     * follows it.
     */
    public static class SmbAdditionCameraInfo {
        private int storeId;
        private String storeName;
        private String cityName;
        private String provinceName;
        private int followType;
        private String friendlyId;
        private int provinceId;
        private int cityId;
        private int countryId;
        private int companyId;
        private int ownerId;
        private int scope;
        private int scopeId;
        private int account;

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getName() {
            return storeName;
        }

        public String getTitle() {
            return storeName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getFollowType() {
            return followType;
        }

        public void setFollowType(int followType) {
            this.followType = followType;
        }

        public int getType() {
            return followType;
        }

        public String getFriendlyId() {
            return friendlyId;
        }

        public void setFriendlyId(String friendlyId) {
            this.friendlyId = friendlyId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        /** The store's group id is the store id. */
        public int getGroupId() {
            return storeId;
        }

        public String getGroupName() {
            return storeName;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public int getAccountId() {
            // Account id and user id are both the owner id, which setSmbCameraInfo takes from the
            // list's account id.
            return ownerId;
        }

        public int getUserId() {
            return ownerId;
        }

        public int getScope() {
            return scope;
        }

        public int getScopeId() {
            return scopeId;
        }

        public int getAccount() {
            return account;
        }
    }
}
