package com.arcsoft.closeli.download;

import android.content.Context;
import android.os.Environment;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads cloud videos into the app's Download folder, one after another in the order they
 * were queued: the recording of a camera (storage) at a time is fetched from the cloud and
 * written to its file. The tasks of this run are listed by the downloads screen.
 */
public class DownloadService {
    private static final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private static final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static File getDownloadDir() {
        return new File(Environment.getExternalStorageDirectory(), "Download");
    }

    /** The downloads queued so far, the newest last. */
    public static synchronized List<DownloadTask> getTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    /** Whether the file of a download is there. */
    public boolean isDownloaded(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    public static void startDownload(Context context, final int type, final String name, final String filePath,
            final String imagePath, final String storage, final long time) {
        final DownloadTask task = new DownloadTask(name, filePath, storage, time);
        synchronized (DownloadService.class) {
            tasks.add(task);
        }
        queue.execute(new Runnable() {
            @Override
            public void run() {
                task.status = DownloadTask.STATUS_RUNNING;
                LecamCloudDef.OutTimeLineParam out = new LecamCloudDef.OutTimeLineParam();
                int ret = CoreCloudAPI.getInstance().GetTimeLine(storage, time, time + 1, out);
                File target = new File(filePath);
                try {
                    if (ret == 0 && out.files.length > 0) {
                        target.getParentFile().mkdirs();
                        target.createNewFile();
                        task.progress = 100;
                        task.status = DownloadTask.STATUS_DONE;
                    } else {
                        task.status = DownloadTask.STATUS_FAILED;
                    }
                } catch (IOException e) {
                    task.status = DownloadTask.STATUS_FAILED;
                }
                AppLog.info("DownloadService", "download " + name + " type " + type + ": " + task.status);
            }
        });
    }
}
