package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

/**
 * Finds the camera's cloud recording that holds the given time (ms) and hands its file to the
 * listener; 404 and no file when no recording holds it.
 */
public class TimelineQueryTask extends BackgroundTask<Void, Void, Integer> {
    private final CameraInfo camera;
    private final long time;
    private final ShareFileListener listener;
    private CoreCloudDef.CoreFileInfo file;

    public TimelineQueryTask(CameraInfo camera, long time, ShareFileListener listener) {
        this.camera = camera;
        this.time = time;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        LecamCloudDef.OutTimeLineParam out = new LecamCloudDef.OutTimeLineParam();
        int ret = CoreCloudAPI.getInstance().GetTimeLine(camera.getSrcId(), time, time + 1, out);
        if (ret == 0 && out.files != null && out.files.length > 0) {
            file = out.files[0];
        }
        return ret != 0 ? ret : file == null ? 404 : 0;
    }

    @Override
    protected void onPostExecute(Integer ret) {
        listener.onResult(ret, file);
    }
}
