// Stand-in for the cloud SDK's server: keeps the cloud's state in one local JSON file; no network is used.
package com.arcsoft.esd;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns the state file: accounts (with their devices, follows, stars, groups and scenes), the
 * devices not bound yet, stores, addresses and releases. Every SDK call reads the file, works on
 * it and writes it back when it changed something. The path is set by {@link #setPath}, else by
 * the system property "cloud.state", else it is cloud-state.json in the app's files folder.
 */
public final class CloudState {
    public static final int OK = 0;
    public static final int ERR_PASSWORD = 201;
    public static final int ERR_NO_ACCOUNT = 205;
    public static final int ERR_TOKEN = 211;
    public static final int ERR_BAD_REQUEST = 400;
    public static final int ERR_FORBIDDEN = 403;
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_EXISTS = 409;
    public static final int ERR_STATE = 500;
    public static final int ERR_OFFLINE = 503;

    /** Device keys that stay in the state and are not part of a device record sent to the app. */
    private static final String[] PRIVATE_KEYS = {"password", "settings", "images", "recordings", "clips", "lbs", "sharedWith", "relayHost", "relayPort", "smartDevices"};

    /** A device record's plan keys: the billing stand-in answers each 0 (unpaid) whatever the file holds. */
    private static final String[] PLAN_KEYS = {"purchaseStatus", "serviceid", "iDVRDays", "autopayment", "standby"};

    private static String path;
    private static String server;
    /** Service ids of the plans that a test marked paid, by lower-case device id; nothing else makes a plan paid. */
    private static final java.util.Map<String, Integer> paidPlans = new java.util.HashMap<>();

    private CloudState() {
    }

    public static synchronized void setPath(String file) {
        path = file;
    }

    public static synchronized File getFile() {
        String p = path != null ? path : System.getProperty("cloud.state");
        if (p != null) {
            return new File(p);
        }
        File dir = null;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                dir = (File) app.getClass().getMethod("getFilesDir").invoke(app);
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // no app: the working folder
        }
        return new File(dir, "cloud-state.json");
    }

    /** For tests only: the device's plan answers paid with this service id for this run; 0 makes it unpaid again. */
    public static synchronized void setPaidPlan(String deviceId, int serviceId) {
        if (serviceId == 0) {
            paidPlans.remove(deviceId.toLowerCase());
        } else {
            paidPlans.put(deviceId.toLowerCase(), serviceId);
        }
    }

    /** The address of this machine as the server (system property "cloud.server", default 127.0.0.1). */
    public static synchronized String getServerAddress() {
        return server != null ? server : System.getProperty("cloud.server", "127.0.0.1");
    }

    public static synchronized void setServerAddress(String address) {
        server = address;
    }

    /** One call on the state, written back when it changed it; a failing call answers the fallback. */
    interface Op<T> {
        T run(JSONObject state) throws Exception;
    }

    static synchronized <T> T call(T fallback, Op<T> op) {
        try {
            File f = getFile();
            String before = f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "{}";
            JSONObject state = new JSONObject(before);
            T result = op.run(state);
            if (!state.toString().equals(new JSONObject(before).toString())) {
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                Files.write(f.toPath(), state.toString(2).getBytes(StandardCharsets.UTF_8));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    /** The user name that holds this session token, or null. */
    public static String userOf(String token) {
        return call(null, s -> tokenUser(s, token));
    }

    /** The state's record of a device of the session's account, or null. */
    public static JSONObject sessionDevice(String token, String id) {
        return call(null, s -> device(account(s, token), id));
    }

    /** The state's record of a device that no account has bound yet (top-level "devices"), or null. */
    public static JSONObject unboundDevice(String id) {
        return call(null, s -> {
            JSONObject pool = s.optJSONObject("devices");
            for (String k : pool == null ? java.util.Collections.<String>emptyList() : keys(pool)) {
                if (k.equalsIgnoreCase(id)) {
                    return new JSONObject(pool.getJSONObject(k).toString()).put("deviceid", k);
                }
            }
            return null;
        });
    }

    /** A change to the state's record of a device of the session's account. */
    public interface DeviceChange {
        void apply(JSONObject device) throws Exception;
    }

    public static int changeDevice(String token, String id, DeviceChange change) {
        return call(ERR_STATE, s -> {
            JSONObject a = account(s, token);
            JSONObject d = device(a, id);
            if (d == null) {
                return a == null ? ERR_TOKEN : ERR_NOT_FOUND;
            }
            change.apply(d);
            return OK;
        });
    }

    static JSONObject obj(JSONObject parent, String key) throws Exception {
        JSONObject o = parent.optJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            parent.put(key, o);
        }
        return o;
    }

    public static JSONArray arr(JSONObject parent, String key) throws Exception {
        JSONArray a = parent.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            parent.put(key, a);
        }
        return a;
    }

    /** The account's name, looked up by name, ignoring case; null when there is none. */
    static String accountName(JSONObject state, String user) {
        JSONObject accounts = state.optJSONObject("accounts");
        if (accounts != null && user != null) {
            for (String name : keys(accounts)) {
                if (name.equalsIgnoreCase(user)) {
                    return name;
                }
            }
        }
        return null;
    }

    /** The account that holds this session token, or null. */
    static JSONObject account(JSONObject state, String token) {
        String name = tokenUser(state, token);
        return name == null ? null : state.optJSONObject("accounts").optJSONObject(name);
    }

    static String tokenUser(JSONObject state, String token) {
        JSONObject accounts = state.optJSONObject("accounts");
        if (accounts != null && token != null && token.length() > 0) {
            for (String name : keys(accounts)) {
                if (token.equals(accounts.optJSONObject(name).optString("token"))) {
                    return name;
                }
            }
        }
        return null;
    }

    static JSONObject accountById(JSONObject state, int userId) {
        JSONObject accounts = state.optJSONObject("accounts");
        if (accounts != null) {
            for (String name : keys(accounts)) {
                if (accounts.optJSONObject(name).optInt("userId", -1) == userId) {
                    return accounts.optJSONObject(name);
                }
            }
        }
        return null;
    }

    /** The key of a device in the account's "devices", matched ignoring case, or null. */
    static String deviceKey(JSONObject account, String id) {
        JSONObject devices = account == null ? null : account.optJSONObject("devices");
        if (devices != null && id != null) {
            for (String k : keys(devices)) {
                if (k.equalsIgnoreCase(id)) {
                    return k;
                }
            }
        }
        return null;
    }

    static JSONObject device(JSONObject account, String id) {
        String k = deviceKey(account, id);
        return k == null ? null : account.optJSONObject("devices").optJSONObject(k);
    }

    /** The record (see {@link #record}) of a bound device of any account, or null. */
    static JSONObject anyRecord(JSONObject state, String id) throws Exception {
        JSONObject accounts = state.optJSONObject("accounts");
        if (accounts != null) {
            for (String name : keys(accounts)) {
                String k = deviceKey(accounts.optJSONObject(name), id);
                if (k != null) {
                    return record(k, accounts.optJSONObject(name).optJSONObject("devices").optJSONObject(k)).put("owner", name);
                }
            }
        }
        return null;
    }

    /** The device as the app gets it: its record with its id, less the keys the state keeps, its plan unpaid unless a test set it. */
    static JSONObject record(String id, JSONObject d) throws Exception {
        JSONObject r = new JSONObject(d.toString());
        for (String k : PRIVATE_KEYS) {
            r.remove(k);
        }
        for (String k : PLAN_KEYS) {
            r.put(k, 0);
        }
        Integer paid = paidPlans.get(id.toLowerCase());
        if (paid != null) {
            r.put("purchaseStatus", 1).put("serviceid", paid);
        }
        // the camera's setting 30 (0 SD, 1 HD, 2 auto, its default), as the app's word
        r.put("videoQuality", new String[] {"Off", "On", "Auto"}[d.optInt("videoQuality", 2)]);
        r.put("deviceid", id);
        return r;
    }

    static Iterable<String> keys(JSONObject o) {
        return () -> o.keys();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static boolean contains(JSONArray a, String value) {
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optString(i).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Sets the public fields of o that j names (booleans, numbers, texts, objects, arrays of objects). */
    static <T> T fill(T o, JSONObject j) throws ReflectiveOperationException {
        if (j == null) {
            return o;
        }
        for (Field f : o.getClass().getFields()) {
            String n = f.getName();
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || !j.has(n)) {
                continue;
            }
            if (t == boolean.class) {
                f.setBoolean(o, j.optBoolean(n));
            } else if (t == int.class) {
                f.setInt(o, j.optInt(n));
            } else if (t == long.class) {
                f.setLong(o, j.optLong(n));
            } else if (t == String.class) {
                f.set(o, j.optString(n));
            } else if (t.isArray()) {
                JSONArray a = j.optJSONArray(n);
                Object v = Array.newInstance(t.getComponentType(), a == null ? 0 : a.length());
                for (int i = 0; i < Array.getLength(v); i++) {
                    Array.set(v, i, fill(t.getComponentType().getDeclaredConstructor().newInstance(), a.optJSONObject(i)));
                }
                f.set(o, v);
            } else {
                Object v = f.get(o);
                f.set(o, fill(v != null ? v : t.getDeclaredConstructor().newInstance(), j.optJSONObject(n)));
            }
        }
        return o;
    }

    /** The public fields of o as JSON, the reverse of {@link #fill}. */
    static JSONObject dump(Object o) throws Exception {
        JSONObject j = new JSONObject();
        for (Field f : o.getClass().getFields()) {
            Object v = Modifier.isStatic(f.getModifiers()) ? null : f.get(o);
            if (v == null) {
                continue;
            }
            if (v.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < Array.getLength(v); i++) {
                    a.put(dump(Array.get(v, i)));
                }
                j.put(f.getName(), a);
            } else if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                j.put(f.getName(), v);
            } else {
                j.put(f.getName(), dump(v));
            }
        }
        return j;
    }
}
