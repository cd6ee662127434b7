// Stand-in for the cloud SDK's account and device service: answers in-process from the state file of CloudState.
package com.arcsoft.esd;

import static com.arcsoft.esd.CloudState.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sessions, devices, settings, shares, groups, stars, relays, purchases and update checks. A call
 * with a token that no account holds answers ERR_TOKEN; the codes are those of {@link CloudState}.
 */
public class LeCam {
    /** BindWiredCamera: no unbound camera has that MAC; the camera is bound to another account (sData: its phone). */
    public static final int ERR_BIND_NO_DEVICE = 5018, ERR_BIND_OTHER = 5019;

    private LeCam() {
    }

    public static String getVersion() {
        return "local-1";
    }

    private static Ret_CourseInfo course(int ret, Object data) {
        Ret_CourseInfo r = new Ret_CourseInfo();
        r.ret = ret;
        r.sData = data == null ? null : data.toString();
        return r;
    }

    private static JSONObject data(JSONArray list) throws Exception {
        return new JSONObject().put("data", list);
    }

    /**
     * Logs in with the password, or with the account's session token when the password is empty.
     * sData: username, token, userKey, userId, unifiedId, companyId, phone, email, vip.
     */
    public static Ret_CourseInfo Login(String server, String user, String password, String token) {
        return call(course(ERR_STATE, null), s -> {
            String name = accountName(s, user);
            if (name == null) {
                return course(ERR_NO_ACCOUNT, null);
            }
            JSONObject a = s.getJSONObject("accounts").getJSONObject(name);
            if (password != null && password.length() > 0) {
                if (!password.equals(a.optString("password"))) {
                    return course(ERR_PASSWORD, null);
                }
            } else if (token == null || token.isEmpty() || !token.equals(a.optString("token"))) {
                return course(ERR_TOKEN, null);
            }
            if (a.optString("token").isEmpty()) {
                a.put("token", newToken());
            }
            int userId = a.optInt("userId");
            return course(OK, new JSONObject().put("username", name).put("token", a.getString("token"))
                    .put("userKey", String.valueOf(userId)).put("userId", userId)
                    .put("unifiedId", a.optString("unifiedId", name)).put("companyId", a.optInt("companyId"))
                    .put("phone", a.optString("phone")).put("email", a.optString("email"))
                    .put("vip", a.optBoolean("vip")));
        });
    }

    /** Ends the session: the token is no longer accepted. */
    public static int Logout(String token) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            a.remove("token");
            return OK;
        });
    }

    public static int SMBLogout(String token) {
        return Logout(token);
    }

    /** Deletes the session's account with its devices; its name no longer logs in. */
    public static int RemoveAccount(String token) {
        return call(ERR_STATE, s -> {
            String name = tokenUser(s, token);
            if (name == null) {
                return ERR_TOKEN;
            }
            s.getJSONObject("accounts").remove(name);
            return OK;
        });
    }

    public static int ChangePassword(String token, String oldPassword, String newPassword) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            if (!a.optString("password").equals(oldPassword)) {
                return ERR_PASSWORD;
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return ERR_BAD_REQUEST;
            }
            a.put("password", newPassword);
            return OK;
        });
    }

    /** The account's devices, or, for ids, those bound devices of any account (unknown ids are left out). */
    public static Ret_GetDeviceList GetDeviceList(String token, String[] ids) {
        Ret_GetDeviceList r = new Ret_GetDeviceList();
        r.ret = call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            List<DeviceInfo> list = new ArrayList<>();
            if (ids == null) {
                JSONObject devices = obj(a, "devices");
                for (String id : keys(devices)) {
                    list.add(DeviceInfo.from(record(id, devices.getJSONObject(id))));
                }
                for (ShareDeviceInfo shared : sharedWith(s, tokenUser(s, token))) {
                    list.add(DeviceInfo.from(anyRecord(s, shared.deviceId).put("shareStatus", 2)));
                }
            } else {
                for (String id : ids) {
                    JSONObject d = anyRecord(s, id);
                    if (d != null) {
                        list.add(DeviceInfo.from(d));
                    }
                }
            }
            r.deviceList = list.toArray(new DeviceInfo[0]);
            return OK;
        });
        return r;
    }

    /** Binds an unbound device (top-level "devices") to the account, and its first scene, when its password matches. */
    public static int AddDevice(String token, String deviceId, String password) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            if (anyRecord(s, deviceId) != null) {
                return ERR_EXISTS;
            }
            JSONObject pool = obj(s, "devices");
            for (String k : keys(pool)) {
                if (k.equalsIgnoreCase(deviceId)) {
                    if (!pool.getJSONObject(k).optString("password").equals(password)) {
                        return ERR_FORBIDDEN;
                    }
                    obj(a, "devices").put(k, pool.remove(k));
                    joinScene(a, null, k);
                    return OK;
                }
            }
            return ERR_NOT_FOUND;
        });
    }

    private static String mac(JSONObject d) {
        return d.optString("mac", d.optString("realmac"));
    }

    /** Binds the unbound wired camera with this MAC to the account and its first scene; sData is its id (or, for ERR_BIND_OTHER, the owner's phone). */
    public static Ret_CourseInfo BindWiredCamera(String user, String token, String mac) {
        return bind(user, token, mac, null);
    }

    /** Binds the unbound gateway with this MAC to the account, into the account's scene sceneId (ERR_NOT_FOUND where it has none of that id). */
    public static int BindWiredGateway(String token, String user, String mac, String sceneId) {
        return bind(user, token, mac, sceneId).ret;
    }

    /** A device that joins the account goes into its scene sceneId, or (null) its first scene, where it has one. */
    private static void joinScene(JSONObject a, String sceneId, String id) throws Exception {
        JSONObject scene = sceneId != null ? scene(a, sceneId) : arr(a, "scenes").optJSONObject(0);
        if (scene != null && !contains(scene.optJSONArray("devices"), id)) {
            arr(scene, "devices").put(id);
        }
    }

    private static Ret_CourseInfo bind(String user, String token, String mac, String sceneId) {
        return call(course(ERR_STATE, null), s -> {
            String name = accountName(s, user);
            if (name == null) {
                return course(ERR_NO_ACCOUNT, null);
            }
            JSONObject accounts = s.getJSONObject("accounts");
            if (!accounts.getJSONObject(name).optString("token").equals(token)) {
                return course(ERR_TOKEN, null);
            }
            for (String owner : keys(accounts)) {
                JSONObject devices = obj(accounts.getJSONObject(owner), "devices");
                for (String id : keys(devices)) {
                    if (mac(devices.getJSONObject(id)).equalsIgnoreCase(mac)) {
                        return owner.equals(name) ? course(OK, id) : course(ERR_BIND_OTHER, accounts.getJSONObject(owner).optString("phone"));
                    }
                }
            }
            if (sceneId != null && scene(accounts.getJSONObject(name), sceneId) == null) {
                return course(ERR_NOT_FOUND, null);
            }
            JSONObject pool = obj(s, "devices");
            for (String id : keys(pool)) {
                if (mac(pool.getJSONObject(id)).equalsIgnoreCase(mac)) {
                    obj(accounts.getJSONObject(name), "devices").put(id, pool.remove(id));
                    joinScene(accounts.getJSONObject(name), sceneId, id);
                    return course(OK, id);
                }
            }
            return course(ERR_BIND_NO_DEVICE, null);
        });
    }

    /** Unbinds the device: it leaves the account and its shares and goes back among the unbound devices. */
    public static int DeleteDevice(String token, String deviceId) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            String k = deviceKey(a, deviceId);
            if (k == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            JSONObject d = (JSONObject) a.getJSONObject("devices").remove(k);
            d.remove("sharedWith");
            d.remove("shareStatus");
            d.remove("shareid");
            obj(s, "devices").put(k, d);
            return OK;
        });
    }

    /**
     * sData {"data": [{sceneId, sceneName, sceneSettingValues, devices: [device records]}]} from the account's "scenes";
     * each of its devices that no scene lists, and each device shared with it, is a scene of its own (the device's id and name).
     */
    public static Ret_CourseInfo GetSceneList(String token) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return course(ERR_TOKEN, null);
            }
            JSONArray scenes = new JSONArray(arr(a, "scenes").toString());
            JSONArray listed = new JSONArray();
            for (int i = 0; i < scenes.length(); i++) {
                JSONArray ids = scenes.getJSONObject(i).optJSONArray("devices");
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    listed.put(ids.optString(j));
                }
                scenes.getJSONObject(i).put("devices", sceneDevices(a, scenes.getJSONObject(i)));
            }
            for (String id : keys(obj(a, "devices"))) {
                if (!contains(listed, id)) {
                    scenes.put(ownScene(sceneDevices(a, new JSONObject().put("devices", new JSONArray().put(id)))));
                }
            }
            for (ShareDeviceInfo shared : sharedWith(s, tokenUser(s, token))) {
                JSONArray devices = sceneDevices(s.getJSONObject("accounts").getJSONObject(shared.ownerName),
                        new JSONObject().put("devices", new JSONArray().put(shared.deviceId)));
                devices.getJSONObject(0).put("shareStatus", 2);
                scenes.put(ownScene(devices));
            }
            return course(OK, data(scenes));
        });
    }

    private static JSONObject ownScene(JSONArray devices) throws Exception {
        JSONObject d = devices.getJSONObject(0);
        return new JSONObject().put("sceneId", d.getString("deviceid")).put("sceneName", d.optString("devicename")).put("devices", devices);
    }

    /** The account's known faces (sData "data": name, cameras that alert on the face). */
    public static Ret_CourseInfo GetFaceList(String token) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            return a == null ? course(ERR_TOKEN, null) : course(OK, data(arr(a, "faces")));
        });
    }

    /**
     * The scene's bound devices as the scene lists give them, with their mac: a camera (no
     * devicetype) as devicetype 90000 with its deviceStatus as status; each gateway followed by
     * its sensors (deviceid is the sensor's mac, devicetype its sensor type).
     */
    private static JSONArray sceneDevices(JSONObject a, JSONObject scene) throws Exception {
        JSONArray ids = scene.optJSONArray("devices");
        JSONArray list = new JSONArray();
        for (int j = 0; ids != null && j < ids.length(); j++) {
            String k = deviceKey(a, ids.optString(j));
            if (k == null) {
                continue;
            }
            JSONObject d = a.getJSONObject("devices").getJSONObject(k);
            JSONObject r = record(k, d).put("mac", mac(d));
            if (!r.has("devicetype")) {
                r.put("devicetype", "90000").put("status", d.optString("deviceStatus", "Off"));
            }
            list.put(r);
            JSONArray sensors = d.optJSONArray("smartDevices");
            for (int i = 0; sensors != null && i < sensors.length(); i++) {
                JSONObject sensor = sensors.getJSONObject(i);
                list.put(new JSONObject().put("deviceid", sensor.optString("smartdevicemac")).put("mac", sensor.optString("smartdevicemac"))
                        .put("devicename", sensor.optString("smartdevicename")).put("devicetype", sensor.optString("devicetype"))
                        .put("status", sensor.optString("status")));
            }
        }
        return list;
    }

    /** The account's scene of this id, or null. */
    private static JSONObject scene(JSONObject a, String sceneId) throws Exception {
        JSONArray scenes = arr(a, "scenes");
        for (int i = 0; i < scenes.length(); i++) {
            if (scenes.getJSONObject(i).optString("sceneId").equals(sceneId)) {
                return scenes.getJSONObject(i);
            }
        }
        return null;
    }

    /** sData {"data": [device records of the scene, with sceneId and sceneName]}. */
    public static Ret_CourseInfo GetSceneDeviceList(String token, String sceneId) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            JSONObject scene = a == null ? null : scene(a, sceneId);
            if (scene == null) {
                return course(a == null ? ERR_TOKEN : ERR_NOT_FOUND, null);
            }
            JSONArray list = sceneDevices(a, scene);
            for (int j = 0; j < list.length(); j++) {
                list.getJSONObject(j).put("sceneId", sceneId).put("sceneName", scene.optString("sceneName"));
            }
            return course(OK, data(list));
        });
    }

    /** The number of devices of the account's scene; -1 on error. */
    public static int GetDeviceCount(String token, String sceneId) {
        Ret_CourseInfo r = GetSceneDeviceList(token, sceneId);
        try {
            return r.ret != OK ? -1 : new JSONObject(r.sData).getJSONArray("data").length();
        } catch (org.json.JSONException e) {
            return -1;
        }
    }

    /** Gateways are the account's devices of devicetype 40000: sData {"data": [{deviceid, mac}]}; user is the account's name, as the app passes it. */
    public static Ret_CourseInfo GetGatewayList(String token, String user) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return course(ERR_TOKEN, null);
            }
            JSONArray list = new JSONArray();
            JSONObject devices = obj(a, "devices");
            for (String id : keys(devices)) {
                JSONObject d = devices.getJSONObject(id);
                if (GATEWAY.equals(d.optString("devicetype"))) {
                    list.put(new JSONObject().put("deviceid", id).put("mac", mac(d)));
                }
            }
            return course(OK, data(list));
        });
    }

    private static final String GATEWAY = "40000";

    /** The account's gateway of this MAC or id (in the scene, where sceneId names one of the account's scenes), or null. */
    private static JSONObject gateway(JSONObject a, String sceneId, String mac) throws Exception {
        JSONObject devices = obj(a, "devices");
        JSONObject scene = sceneId == null || sceneId.isEmpty() ? null : scene(a, sceneId);
        for (String id : keys(devices)) {
            JSONObject d = devices.getJSONObject(id);
            if (GATEWAY.equals(d.optString("devicetype")) && (mac(d).equalsIgnoreCase(mac) || id.equalsIgnoreCase(mac))
                    && (scene == null || contains(scene.optJSONArray("devices"), id))) {
                return d;
            }
        }
        return null;
    }

    /** sData {"data": the gateway's "smartDevices"} (smartdevicemac, smartdevicename, devicetype, modelid, comment, status). */
    public static Ret_CourseInfo GetSmartDeviceList(String token, String sceneId, String mac) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            JSONObject g = a == null ? null : gateway(a, sceneId, mac);
            if (g == null) {
                return course(a == null ? ERR_TOKEN : ERR_NOT_FOUND, null);
            }
            return course(OK, data(arr(g, "smartDevices")));
        });
    }

    /**
     * Puts the account's gateway (by id) into pairing mode for a sensor of this type ("pairing"):
     * a sensor reset next to it then joins it (camerasim.Cameras.resetSensor).
     */
    public static Ret_CourseInfo AddSmartDevice(String token, String type, String gatewayId) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            JSONObject g = device(a, gatewayId);
            if (g == null || !GATEWAY.equals(g.optString("devicetype"))) {
                return course(a == null ? ERR_TOKEN : ERR_NOT_FOUND, null);
            }
            g.put("pairing", type);
            return course(OK, null);
        });
    }

    /** Unbinds the account's gateway with this MAC. */
    public static int DeleteGateway(String token, String mac) {
        String id = call(null, s -> {
            JSONObject a = account(s, token);
            JSONObject devices = a == null ? null : obj(a, "devices");
            for (String k : devices == null ? new ArrayList<String>() : keys(devices)) {
                if (GATEWAY.equals(devices.getJSONObject(k).optString("devicetype")) && mac(devices.getJSONObject(k)).equalsIgnoreCase(mac)) {
                    return k;
                }
            }
            return null;
        });
        return id == null ? (userOf(token) == null ? ERR_TOKEN : ERR_NOT_FOUND) : DeleteDevice(token, id);
    }

    /** The device's settings ("settings", by Profile field names), its time zone, MAC and defense; null when unknown. */
    public static Profile GetProfile(String token, String deviceId) {
        return call(null, s -> {
            String k = deviceKey(account(s, token), deviceId);
            if (k == null) {
                return null;
            }
            JSONObject d = account(s, token).getJSONObject("devices").getJSONObject(k);
            Profile p = fill(new Profile(), d.optJSONObject("settings"));
            p.sDeviceId = k;
            p.sTimeZone = d.optString("timeZone");
            p.sMacAddress = d.optString("realmac");
            JSONObject values = new JSONObject(d.optString("settingValues", "{}"));
            p.bDefense = values.optString("defense", "On").equalsIgnoreCase("On");
            return p;
        });
    }

    /** Writes the profile items of the given codes; only KEY_DEFENSE (kept in "settingValues") is known. */
    public static int UpdateProfile(String token, String deviceId, int[] keys, Profile profile) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, deviceId);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            for (int key : keys) {
                if (key != Profile.KEY_DEFENSE) {
                    return ERR_BAD_REQUEST;
                }
            }
            JSONObject values = new JSONObject(d.optString("settingValues", "{}"));
            d.put("settingValues", values.put("defense", profile.bDefense ? "On" : "Off").toString());
            return OK;
        });
    }

    /**
     * Sets one value: a Profile field name goes to the device's "settings", any other name to the
     * device record (e.g. "devicename", "timeZone", "deviceStatus"). value is a text, number or boolean.
     */
    public static int SetDeviceSetting(String token, String deviceId, String name, Object value) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, deviceId);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            if (name == null || name.isEmpty() || "deviceid".equalsIgnoreCase(name)) {
                return ERR_BAD_REQUEST;
            }
            boolean setting;
            try {
                setting = Profile.class.getField(name) != null;
            } catch (NoSuchFieldException e) {
                setting = false;
            }
            (setting ? obj(d, "settings") : d).put(name, value);
            return OK;
        });
    }

    /** Replaces a schedule list (cScheduleTurnOff, cScheduleNotSendAlerts or cScheduleMute). */
    public static int SetSchedule(String token, String deviceId, String name, ValueInfo[] list) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, deviceId);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            if (!name.startsWith("cSchedule") || Profile.class.getField(name).getType() != Profile.Schedule.class) {
                return ERR_BAD_REQUEST;
            }
            Profile.Schedule schedule = new Profile.Schedule();
            schedule.valueList = list;
            obj(d, "settings").put(name, dump(schedule));
            return OK;
        });
    }

    /** The device's location entries ("lbs"), of one phone when clientDevId is given; null on error. */
    public static Ret_GetLBSStatusList[] GetLBSStatusList(String token, String deviceId, String clientDevId) {
        return call(null, s -> {
            String k = deviceKey(account(s, token), deviceId);
            if (k == null) {
                return null;
            }
            JSONArray lbs = arr(account(s, token).getJSONObject("devices").getJSONObject(k), "lbs");
            List<Ret_GetLBSStatusList> list = new ArrayList<>();
            for (int i = 0; i < lbs.length(); i++) {
                Ret_GetLBSStatusList r = fill(new Ret_GetLBSStatusList(), lbs.getJSONObject(i));
                if (clientDevId == null || clientDevId.equalsIgnoreCase(r.clientDevId)) {
                    r.deviceId = k;
                    list.add(r);
                }
            }
            return list.toArray(new Ret_GetLBSStatusList[0]);
        });
    }

    public static int SetLBSStatus(String token, String deviceId, String clientDevId, String clientDevName, String types, boolean enable) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, deviceId);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            JSONArray lbs = arr(d, "lbs");
            JSONObject entry = null;
            for (int i = 0; i < lbs.length() && entry == null; i++) {
                JSONObject e = lbs.getJSONObject(i);
                if (e.optString("clientDevId").equalsIgnoreCase(clientDevId) && e.optString("LBSTypes").equals(types)) {
                    entry = e;
                }
            }
            if (entry == null) {
                lbs.put(entry = new JSONObject().put("clientDevId", clientDevId).put("LBSTypes", types));
            }
            entry.put("clientDevName", clientDevName).put("enable", enable);
            return OK;
        });
    }

    private static ShareDeviceInfo share(String owner, JSONObject d) {
        ShareDeviceInfo i = new ShareDeviceInfo();
        i.deviceId = d.optString("deviceid");
        i.deviceName = d.optString("devicename");
        i.ownerName = owner;
        i.shareId = d.optString("shareid");
        i.modelId = d.optString("modelId");
        i.onlineStatus = d.optString("onlineStatus");
        i.timeZone = d.optString("timeZone");
        return i;
    }

    /** Marks the account's device shared (shareStatus 1, a share id); the result lists it. */
    public static Ret_ShareDevice ShareDevice(String token, String deviceId) {
        Ret_ShareDevice r = new Ret_ShareDevice();
        r.ret = call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            String k = deviceKey(a, deviceId);
            if (k == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            JSONObject d = a.getJSONObject("devices").getJSONObject(k);
            d.put("shareStatus", 1);
            if (d.optString("shareid").isEmpty()) {
                d.put("shareid", newToken());
            }
            r.shareDevices = new ShareDeviceInfo[]{share(tokenUser(s, token), record(k, d))};
            return OK;
        });
        return r;
    }

    /**
     * Shares the account's device with another account of the state (added to its "sharedWith"):
     * the device then shows in that account's device list, shared (shareStatus 2).
     */
    public static Ret_ShareDevice ShareDevice(String token, String deviceId, String account) {
        Ret_ShareDevice r = new Ret_ShareDevice();
        r.ret = call(ERR_STATE, s -> {
            String me = tokenUser(s, token);
            String to = accountName(s, account);
            if (me == null || to == null || to.equals(me)) {
                return me == null ? ERR_TOKEN : to == null ? ERR_NO_ACCOUNT : ERR_BAD_REQUEST;
            }
            JSONObject d = device(account(s, token), deviceId);
            if (d == null) {
                return ERR_NOT_FOUND;
            }
            if (!contains(arr(d, "sharedWith"), to)) {
                d.getJSONArray("sharedWith").put(to);
            }
            return OK;
        });
        return r.ret == OK ? ShareDevice(token, deviceId) : r;
    }

    /** Stops sharing the account's device: no account sees it any more. */
    public static int CancelShareDevice(String token, String deviceId) {
        return changeDevice(token, deviceId, d -> {
            d.remove("sharedWith");
            d.remove("shareStatus");
            d.remove("shareid");
        });
    }

    /** The devices of other accounts whose "sharedWith" names this account. */
    public static Ret_ShareDevice GetShareDevices(String token) {
        Ret_ShareDevice r = new Ret_ShareDevice();
        r.ret = call(ERR_STATE, s -> {
            String me = tokenUser(s, token);
            if (me == null) {
                return ERR_TOKEN;
            }
            r.shareDevices = sharedWith(s, me).toArray(new ShareDeviceInfo[0]);
            return OK;
        });
        return r;
    }

    private static List<ShareDeviceInfo> sharedWith(JSONObject s, String me) throws Exception {
        List<ShareDeviceInfo> list = new ArrayList<>();
        JSONObject accounts = s.getJSONObject("accounts");
        for (String owner : keys(accounts)) {
            JSONObject devices = accounts.getJSONObject(owner).optJSONObject("devices");
            if (devices == null) {
                continue;
            }
            for (String id : keys(devices)) {
                if (!owner.equals(me) && contains(devices.getJSONObject(id).optJSONArray("sharedWith"), me)) {
                    list.add(share(owner, record(id, devices.getJSONObject(id))));
                }
            }
        }
        return list;
    }

    /** sData {"data": the account's "groups"} when groupId is the session's account name. */
    public static Ret_CourseInfo GetCameraGroups(String token, String groupId) {
        return call(course(ERR_STATE, null), s -> {
            String name = tokenUser(s, token);
            if (name == null) {
                return course(ERR_TOKEN, null);
            }
            if (!name.equalsIgnoreCase(groupId)) {
                return course(ERR_NOT_FOUND, null);
            }
            return course(OK, data(arr(s.getJSONObject("accounts").getJSONObject(name), "groups")));
        });
    }

    /**
     * Creates (no groupId), changes (name, and details: a JSON array of {"deviceid"}) or, with no
     * name, deletes one of the "groups" of the session's account, named as GetCameraGroups asks;
     * sData {"groupId"}.
     */
    public static Ret_CourseInfo SaveCameraGroup(String token, String account, String groupId, String name, String details) {
        return call(course(ERR_STATE, null), s -> {
            String user = tokenUser(s, token);
            if (user == null) {
                return course(ERR_TOKEN, null);
            }
            if (!user.equalsIgnoreCase(account)) {
                return course(ERR_NOT_FOUND, null);
            }
            JSONArray groups = arr(s.getJSONObject("accounts").getJSONObject(user), "groups");
            int at = -1;
            for (int i = 0; i < groups.length(); i++) {
                at = groups.getJSONObject(i).optString("groupId").equals(groupId) ? i : at;
            }
            boolean create = groupId == null || groupId.isEmpty();
            if (!create && at < 0) {
                return course(ERR_NOT_FOUND, null);
            }
            if (!create && name == null) {
                groups.remove(at);
                return course(OK, new JSONObject().put("groupId", groupId));
            }
            if (name == null || name.isEmpty()) {
                return course(ERR_BAD_REQUEST, null);
            }
            JSONObject group = create ? new JSONObject().put("groupId", newToken()) : groups.getJSONObject(at);
            if (create) {
                groups.put(group);
            }
            group.put("name", name).put("details", new JSONArray(details));
            return course(OK, new JSONObject().put("groupId", group.getString("groupId")));
        });
    }

    /** The relay of each online device of the account ("relayHost", by default this machine; "relayPort"). */
    public static Ret_GetRelayIPList GetRelayIPList(String token) {
        Ret_GetRelayIPList r = new Ret_GetRelayIPList();
        r.ret = call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            List<LECAM_RelayIPInfo> list = new ArrayList<>();
            JSONObject devices = obj(a, "devices");
            for (String id : keys(devices)) {
                JSONObject d = devices.getJSONObject(id);
                if ("available".equalsIgnoreCase(d.optString("onlineStatus"))) {
                    LECAM_RelayIPInfo i = new LECAM_RelayIPInfo();
                    i.deviceId = id;
                    i.relayHost = d.optString("relayHost", getServerAddress());
                    i.relayPort = d.optInt("relayPort");
                    list.add(i);
                }
            }
            r.info = new Ret_GetRelayIPList.Info();
            r.info.list = list.toArray(new LECAM_RelayIPInfo[0]);
            return OK;
        });
        return r;
    }

    /** 0 when the account's device is online, else ERR_OFFLINE. */
    public static int QueryStatus(String token, String deviceId) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, deviceId);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            return "available".equalsIgnoreCase(d.optString("onlineStatus")) ? OK : ERR_OFFLINE;
        });
    }

    /**
     * The device's plan: sData {deviceid, serviceid, servicename, status, purchaseStatus, starttime,
     * endtime, iDVRDays, autopayment}; unpaid (0) unless a test marked it paid (CloudState.setPaidPlan).
     */
    public static Ret_CourseInfo QueryPurchaseInfo(String token, String deviceId) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            String k = deviceKey(a, deviceId);
            if (k == null) {
                return course(a == null ? ERR_TOKEN : ERR_NOT_FOUND, null);
            }
            JSONObject d = record(k, a.getJSONObject("devices").getJSONObject(k));
            JSONObject info = new JSONObject().put("deviceid", k);
            for (String n : new String[]{"serviceid", "status", "purchaseStatus", "iDVRDays", "autopayment"}) {
                info.put(n, d.optInt(n));
            }
            for (String n : new String[]{"servicename", "starttime", "endtime"}) {
                info.put(n, d.optString(n));
            }
            return course(OK, info);
        });
    }

    /** Sets the device's "serviceState" (the cloud service switched on or off). */
    public static int UpdateServiceState(String token, String deviceId, int state) {
        return SetDeviceSetting(token, deviceId, "serviceState", state);
    }

    /** Stars (follows) a camera of any account for this business account. */
    public static int SMBStarAddCamera(String token, String cameraId, String accountId) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            JSONObject d = anyRecord(s, cameraId);
            if (d == null) {
                return ERR_NOT_FOUND;
            }
            if (!contains(arr(a, "stars"), cameraId)) {
                a.getJSONArray("stars").put(d.getString("deviceid"));
            }
            return OK;
        });
    }

    public static int SMBStarDelCamera(String token, String cameraId) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return ERR_TOKEN;
            }
            JSONArray stars = arr(a, "stars");
            for (int i = 0; i < stars.length(); i++) {
                if (stars.optString(i).equalsIgnoreCase(cameraId)) {
                    stars.remove(i);
                    return OK;
                }
            }
            return ERR_NOT_FOUND;
        });
    }

    /** sData {"data": [device records of the starred cameras]}. */
    public static Ret_CourseInfo SMBALLStarCameraList(String server, String token, String userKey) {
        return call(course(ERR_STATE, null), s -> {
            JSONObject a = account(s, token);
            if (a == null) {
                return course(ERR_TOKEN, null);
            }
            JSONArray stars = arr(a, "stars");
            JSONArray list = new JSONArray();
            for (int i = 0; i < stars.length(); i++) {
                JSONObject d = anyRecord(s, stars.optString(i));
                if (d != null) {
                    list.put(d);
                }
            }
            return course(OK, data(list));
        });
    }

    /** sData {"data": [device records, with storeId, storeName and companyId, of the cameras of the stores of the user's company]}. */
    public static Ret_CourseInfo SMBStoreDeviceList(String server, String user, String token, String userKey) {
        return call(course(ERR_STATE, null), s -> {
            String me = tokenUser(s, token);
            if (me == null || !me.equalsIgnoreCase(user)) {
                return course(ERR_TOKEN, null);
            }
            int company = s.getJSONObject("accounts").getJSONObject(me).optInt("companyId");
            JSONArray list = new JSONArray();
            JSONArray stores = arr(s, "stores");
            for (int i = 0; i < stores.length(); i++) {
                JSONObject store = stores.getJSONObject(i);
                JSONArray cameras = store.optJSONArray("cameras");
                for (int j = 0; store.optInt("companyId") == company && cameras != null && j < cameras.length(); j++) {
                    JSONObject d = anyRecord(s, cameras.optString(j));
                    if (d != null) {
                        list.put(d.put("storeId", store.optInt("storeId")).put("storeName", store.optString("storeName")).put("companyId", company));
                    }
                }
            }
            return course(OK, data(list));
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long parse(String n) {
        try {
            return Long.parseLong(n.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Firmware check of each camera: its "firmware" against releases.camera[modelId].version. */
    public static CheckCameraRet[] CheckCamera(String[] ids) {
        return call(null, s -> {
            JSONObject releases = obj(obj(s, "releases"), "camera");
            CheckCameraRet[] result = new CheckCameraRet[ids.length];
            for (int i = 0; i < ids.length; i++) {
                CheckCameraRet r = result[i] = new CheckCameraRet();
                r.sDeviceID = ids[i];
                JSONObject d = anyRecord(s, ids[i]);
                if (d == null) {
                    r.iFailFlag = 1;
                    continue;
                }
                r.sCurrentVersion = d.optString("firmware");
                JSONObject rel = releases.optJSONObject(d.optString("modelId"));
                r.iNewest = rel == null || compareVersions(r.sCurrentVersion, rel.optString("version")) >= 0 ? 1 : 0;
                if (rel != null) {
                    r.sVersion = rel.optString("version");
                    r.sUrl = rel.optString("url");
                    r.sChecksum = rel.optString("checksum");
                }
            }
            return result;
        });
    }

    /** The app release (releases.client) newer than clientVersion, once for each id; empty when there is none. */
    public static CheckClientRet[] CheckClient(String clientVersion, String[] ids) {
        return call(null, s -> {
            JSONObject rel = obj(s, "releases").optJSONObject("client");
            if (rel == null || compareVersions(clientVersion, rel.optString("version")) >= 0) {
                return new CheckClientRet[0];
            }
            CheckClientRet[] result = new CheckClientRet[ids.length];
            for (int i = 0; i < ids.length; i++) {
                result[i] = fill(new CheckClientRet(), new JSONObject().put("sVersion", rel.optString("version"))
                        .put("sUrl", rel.optString("url")).put("iUrlType", rel.optInt("urlType"))
                        .put("sChecksum", rel.optString("checksum")));
            }
            return result;
        });
    }

    /**
     * clientNewest from releases.client (version, minVersion); a camera is of iType 0 when
     * clientVersion is below its "minClientVersion" (current) or its model release's (newest).
     */
    public static CheckCompatibilityRet CheckCompatibility(String clientVersion, String[] ids) {
        CheckCompatibilityRet r = new CheckCompatibilityRet();
        r.failFlag = call(1, s -> {
            JSONObject client = obj(s, "releases").optJSONObject("client");
            r.clientNewest = client == null || compareVersions(clientVersion, client.optString("version")) >= 0 ? 2
                    : compareVersions(clientVersion, client.optString("minVersion")) < 0 ? 0 : 1;
            List<CheckCameraInfo> current = new ArrayList<>(), newest = new ArrayList<>();
            for (String id : ids) {
                JSONObject d = anyRecord(s, id);
                if (d != null) {
                    current.add(compatibility(id, d.optString("firmware"), d.optString("minClientVersion"), clientVersion));
                    JSONObject rel = obj(obj(s, "releases"), "camera").optJSONObject(d.optString("modelId"));
                    if (rel != null) {
                        newest.add(compatibility(id, rel.optString("version"), rel.optString("minClientVersion"), clientVersion));
                    }
                }
            }
            r.currentCameras = current.toArray(new CheckCameraInfo[0]);
            r.newestCameras = newest.toArray(new CheckCameraInfo[0]);
            return 0;
        });
        return r;
    }

    private static CheckCameraInfo compatibility(String id, String version, String minClient, String clientVersion) {
        CheckCameraInfo c = new CheckCameraInfo();
        c.sDeviceID = id;
        c.sVersion = version;
        c.iType = compareVersions(clientVersion, minClient) < 0 ? 0 : 1;
        return c;
    }
}
