package com.arcsoft.closeli.sync;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Syncs a camera's recorded videos and saved clips from the cloud into the local table
 * (ProgressHelper), on a thread of its own, and tells the screens by broadcast (extra devid: the camera):
 * videochanged and videocompleted once synced, videofailed when the cloud refuses, and checknew
 * when a check (timestamp above 0) finds videos that were not there before. While inactive
 * (the recordings screen closed) a finished sync tells nobody.
 */
public class VideoSyncFetcher {
    private static volatile boolean active;

    public static void setActive(boolean active) {
        VideoSyncFetcher.active = active;
    }

    public static void fetchRecordedVideos(Context context, String macId, String day, long timestamp) {
        fetchRecordedVideos(context, macId, day, timestamp, null);
    }

    /** day: yyyyMMdd to sync that day only, or null for every day; cloudParam: the camera's cloud service. */
    public static void fetchRecordedVideos(final Context context, final String macId, final String day,
            final long timestamp, String cloudParam) {
        active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = 0;
                long end = Long.MAX_VALUE;
                if (day != null) {
                    try {
                        start = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(day).getTime();
                        end = start + 24 * 3600 * 1000L;
                    } catch (ParseException e) {
                        AppLog.error("VideoSyncFetcher", "bad day " + day);
                    }
                }
                LecamCloudDef.OutTimeLineParam out = new LecamCloudDef.OutTimeLineParam();
                int ret = CoreCloudAPI.getInstance().GetTimeLine(macId, start, end, out);
                List<CoreCloudDef.CoreFileInfo> files = CoreCloudAPI.getInstance().GetClipList(macId);
                if (ret != 0 || files == null) {
                    AppLog.error("VideoSyncFetcher", "sync of " + macId + " failed: " + ret);
                    send(context, "com.privarex.privarex.videofailed", macId);
                    return;
                }
                List<RecordVideoInfo> videos = new ArrayList<RecordVideoInfo>();
                files.addAll(Arrays.asList(out.files));
                for (CoreCloudDef.CoreFileInfo f : files) {
                    if (f.startTime < start || f.startTime >= end) {
                        continue;
                    }
                    videos.add(new RecordVideoInfo(0, f.fileId, f.fileName, null, macId, f.type, f.startTime, f.url,
                            out.serverInfo));
                }
                int added = ProgressHelper.saveVideos(context, macId, videos, start, end);
                send(context, "com.privarex.privarex.videochanged", macId);
                send(context, "com.privarex.privarex.videocompleted", macId);
                if (timestamp > 0 && added > 0) {
                    send(context, "com.privarex.privarex.checknew", macId);
                }
            }
        }).start();
    }

    static void send(Context context, String action, String macId) {
        if (active) {
            context.sendBroadcast(new Intent(action).putExtra("com.privarex.privarex.devid", macId));
        }
    }
}
