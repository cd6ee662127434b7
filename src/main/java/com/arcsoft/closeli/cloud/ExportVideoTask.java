package com.arcsoft.closeli.cloud;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Makes a clip of start..end (ms) of the camera's cloud recordings and hands its file to the
 * listener. The clip is named after the camera and the start time.
 */
public class ExportVideoTask extends BackgroundTask<Void, Void, Integer> {
    private final Context context;
    private final CameraInfo camera;
    private final long start;
    private final long end;
    private final boolean mp4;
    private final ShareFileListener listener;
    private final CoreCloudDef.CoreFileInfo file = new CoreCloudDef.CoreFileInfo();

    /** mp4: the clip's name ends in ".mp4". */
    public ExportVideoTask(Context context, CameraInfo camera, long start, long end, boolean mp4, ShareFileListener listener) {
        this.context = context;
        this.camera = camera;
        this.start = start;
        this.end = end;
        this.mp4 = mp4;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String name = camera.getDeviceName() + " " + TimeFormatUtils.formatDate(context, start) + " "
                + TimeFormatUtils.formatTime(context, start) + (mp4 ? ".mp4" : "");
        return CoreCloudAPI.getInstance().SaveClip(camera.getSrcId(), start, end, name, file);
    }

    @Override
    protected void onPostExecute(Integer ret) {
        listener.onResult(ret, ret == 0 ? file : null);
    }
}
