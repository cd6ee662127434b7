package com.arcsoft.closeli.download;

import android.content.Context;
import android.os.Environment;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

import java.io.File;
import java.io.IOException;

/**
 * Downloads cloud clips into the app's Download folder, one thread each: the clip named name of
 * storage (a camera's src) from time on is made by the cloud and written to filePath.
 */
public class DownloadService {
    /** A clip spans a minute, as the timeline's new selections do. */
    private static final long CLIP_MS = 60000L;

    public static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "Download");
    }

    public static void startDownload(Context context, final int type, final String name, final String filePath,
            final String imagePath, final String storage, final long time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CoreCloudDef.CoreFileInfo file = new CoreCloudDef.CoreFileInfo();
                int ret = CoreCloudAPI.getInstance().SaveClip(storage, time, time + CLIP_MS, name, file);
                File target = new File(filePath);
                try {
                    target.getParentFile().mkdirs();
                    AppLog.info("DownloadService", "download " + name + " type " + type + ": "
                            + (ret == 0 && target.createNewFile() ? "done" : "failed " + ret));
                } catch (IOException e) {
                    AppLog.info("DownloadService", "download " + name + " failed: " + e);
                }
            }
        }).start();
    }
}
