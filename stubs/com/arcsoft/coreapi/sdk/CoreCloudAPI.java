// Stand-in for the cloud SDK's storage service (images, recordings, clips): answers in-process from the state file of CloudState.
package com.arcsoft.coreapi.sdk;

import com.arcsoft.api.data.DateEntry;
import com.arcsoft.esd.CloudState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works on the devices of the account whose session token was set by setAccessToken: their
 * "images" (id, name, fileTime in ms), "recordings" and "clips" (id, name, startTime, endTime in
 * ms, size). The codes are those of CloudState.
 */
public class CoreCloudAPI {
    private static final CoreCloudAPI instance = new CoreCloudAPI();
    private String token;

    private CoreCloudAPI() {
    }

    public static CoreCloudAPI getInstance() {
        return instance;
    }

    public synchronized void setAccessToken(String accessToken) {
        token = accessToken;
    }

    public String getVersion() {
        return "local-1";
    }

    /** The state's device record of the account's device, or null. */
    private JSONObject device(String src) {
        return CloudState.sessionDevice(token, src);
    }

    /** Checks the token set before; out gets the session. */
    public int accessToken(String deviceId, String deviceToken, CoreCloudDef.CoreAccessTokenResultParam out) {
        String user = CloudState.userOf(token);
        if (user == null) {
            return CloudState.ERR_TOKEN;
        }
        out.accessToken = token;
        out.userName = user;
        out.deviceId = deviceId;
        return CloudState.OK;
    }

    /** {"downloadServer": this machine, "images": [{id, name, fileTime}]} with fileTime from..to (ms) where given; null on error. */
    public String GetImageList(String src, String from, String to, String serviceInfo) {
        JSONObject d = device(src);
        if (d == null) {
            return null;
        }
        long start = from == null ? Long.MIN_VALUE : Long.parseLong(from);
        long end = to == null ? Long.MAX_VALUE : Long.parseLong(to);
        JSONArray images = d.optJSONArray("images");
        JSONArray list = new JSONArray();
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image != null && image.optLong("fileTime") >= start && image.optLong("fileTime") <= end) {
                list.put(image);
            }
        }
        try {
            return new JSONObject().put("downloadServer", "http://" + CloudState.getServerAddress()).put("images", list).toString();
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    private static CoreCloudDef.CoreFileInfo file(String src, JSONObject o) {
        CoreCloudDef.CoreFileInfo f = new CoreCloudDef.CoreFileInfo();
        f.fileId = o.optString("id");
        f.fileName = o.optString("name");
        f.src = src;
        f.startTime = o.optLong("startTime");
        f.endTime = o.optLong("endTime");
        f.fileSize = o.optLong("size");
        f.type = o.optInt("type", 2);
        f.url = "http://" + CloudState.getServerAddress() + "/files/" + f.fileId;
        return f;
    }

    /** The recordings and the "events" (id, type, status, startTime, endTime in ms) that overlap start..end (ms). */
    public int GetTimeLine(String src, long start, long end, LecamCloudDef.OutTimeLineParam out) {
        JSONObject d = device(src);
        if (d == null) {
            return CloudState.userOf(token) == null ? CloudState.ERR_TOKEN : CloudState.ERR_NOT_FOUND;
        }
        ArrayList<CoreCloudDef.CoreFileInfo> list = new ArrayList<>();
        JSONArray recordings = d.optJSONArray("recordings");
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            CoreCloudDef.CoreFileInfo f = file(src, recordings.optJSONObject(i));
            if (f.endTime > start && f.startTime < end) {
                list.add(f);
            }
        }
        ArrayList<LecamCloudDef.EventInfo> events = new ArrayList<>();
        JSONArray eventList = d.optJSONArray("events");
        for (int i = 0; eventList != null && i < eventList.length(); i++) {
            JSONObject o = eventList.optJSONObject(i);
            LecamCloudDef.EventInfo e = new LecamCloudDef.EventInfo();
            e.szEventId = o.optString("id");
            e.szType = o.optString("type");
            e.lStatus = o.optLong("status");
            e.startTime = o.optLong("startTime");
            e.endTime = o.optLong("endTime");
            if (e.endTime > start && e.startTime < end) {
                events.add(e);
            }
        }
        out.src = src;
        out.serverInfo = "http://" + CloudState.getServerAddress();
        out.startTime = start;
        out.endTime = end;
        out.files = list.toArray(new CoreCloudDef.CoreFileInfo[0]);
        out.events = events.toArray(new LecamCloudDef.EventInfo[0]);
        return CloudState.OK;
    }

    /** The clips saved of the device, of type 100; null on error. */
    public ArrayList<CoreCloudDef.CoreFileInfo> GetClipList(String src) {
        JSONObject d = device(src);
        if (d == null) {
            return null;
        }
        ArrayList<CoreCloudDef.CoreFileInfo> list = new ArrayList<>();
        JSONArray clips = d.optJSONArray("clips");
        for (int i = 0; clips != null && i < clips.length(); i++) {
            CoreCloudDef.CoreFileInfo f = file(src, clips.optJSONObject(i));
            f.type = 100;
            list.add(f);
        }
        return list;
    }

    /** Removes the recording or clip fileId of the device. */
    public int DeleteFile(String src, String fileId) {
        return CloudState.changeDevice(token, src, d -> {
            for (String key : new String[] {"recordings", "clips"}) {
                JSONArray files = CloudState.arr(d, key);
                for (int i = files.length() - 1; i >= 0; i--) {
                    if (fileId.equals(files.optJSONObject(i).optString("id"))) {
                        files.remove(i);
                    }
                }
            }
        });
    }

    /** The days (yyyyMMdd, local time) with recordings, and how many start on each; null on error. */
    public ArrayList<DateEntry> GetDateList(String src) {
        JSONObject d = device(src);
        if (d == null) {
            return null;
        }
        Map<String, Integer> days = new TreeMap<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        JSONArray recordings = d.optJSONArray("recordings");
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            days.merge(format.format(new Date(recordings.optJSONObject(i).optLong("startTime"))), 1, Integer::sum);
        }
        ArrayList<DateEntry> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : days.entrySet()) {
            list.add(new DateEntry(e.getKey(), String.valueOf(e.getValue())));
        }
        return list;
    }

    /** Saves start..end (ms) of the recordings as a clip in the device's "clips"; out gets the new file. */
    public int SaveClip(String src, long start, long end, String name, CoreCloudDef.CoreFileInfo out) {
        LecamCloudDef.OutTimeLineParam timeline = new LecamCloudDef.OutTimeLineParam();
        int ret = GetTimeLine(src, start, end, timeline);
        if (ret != CloudState.OK || timeline.files.length == 0 || end <= start) {
            return ret != CloudState.OK ? ret : CloudState.ERR_NOT_FOUND;
        }
        String id = Long.toHexString(System.nanoTime());
        int saved = CloudState.changeDevice(token, src, d -> CloudState.arr(d, "clips").put(new JSONObject()
                .put("id", id).put("name", name).put("startTime", start).put("endTime", end)));
        if (saved == CloudState.OK) {
            out.fileId = id;
            out.fileName = name;
            out.src = src;
            out.startTime = start;
            out.endTime = end;
            out.url = "http://" + CloudState.getServerAddress() + "/files/" + id;
        }
        return saved;
    }
}
