/*
 * Turns an event into a download request. open names the file from the camera's device name and
 * the event's start, builds a type-100 RecordVideoInfo, and hands DownloadService both stored
 * paths for the current account.
 */
package com.arcsoft.ipcameratablet.event;

import android.app.Activity;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.homelink.database.RecordVideoPaths;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.CameraHelper;

/** Downloads an event's recording (type 100) of the helper's camera; the cloud finds its server. */
public class EventRecordHelper {
    private final Activity activity;
    private final CameraHelper camera;

    public EventRecordHelper(Activity activity, CameraHelper camera, String downloadServer) {
        this.activity = activity;
        this.camera = camera;
    }

    public void open(EventInfo event) {
        // Example: device "Hall" with start time 12345 gives "Hall_12345.mp4".
        RecordVideoInfo info = new RecordVideoInfo(camera.getCamera().getDeviceName() + "_" + event.getStartTime() + ".mp4",
                event.getSrc(), 100, event.getStartTime());
        String account = AccountManager.getCurrentAccount();
        // getPath is called twice, with true and with false, on the same info and account, giving
        // the two paths the service takes.
        DownloadService.startDownload(activity, 1, info.getName(), RecordVideoPaths.getPath(account, info, true),
                RecordVideoPaths.getPath(account, info, false), info.getSrc(), info.getTime());
    }
}
