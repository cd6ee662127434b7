package com.arcsoft.closeli.utils;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the account's cameras into the parameters of an analytics event.
 */
public class StatsUtils {
    /**
     * "total", "online" and "dvr" (cameras with recording days) counts, and the count of each
     * camera model under "model_" and its name.
     */
    public static Map<String, String> toStatsMap(List<CameraInfo> cameras) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        int online = 0;
        int dvr = 0;
        for (CameraInfo camera : cameras) {
            if (camera.isOnline()) online++;
            if (camera.getDvrDays() > 0) dvr++;
            String key = "model_" + camera.getModel();
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        Map<String, String> stats = new HashMap<String, String>();
        stats.put("total", String.valueOf(cameras.size()));
        stats.put("online", String.valueOf(online));
        stats.put("dvr", String.valueOf(dvr));
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            stats.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return stats;
    }
}
