package com.arcsoft.closeli.cloud;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Keeps start..end (ms) of the camera's cloud recordings as a clip in the cloud, off the main
 * thread; the callback gets whether it worked.
 */
public class SaveVideoTask extends BackgroundTask<Void, Void, Integer> {
    private final CameraInfo camera;
    private final long start;
    private final long end;
    private final ShareCallback callback;

    public SaveVideoTask(CameraInfo camera, long start, long end, ShareCallback callback) {
        this.camera = camera;
        this.start = start;
        this.end = end;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return CoreCloudAPI.getInstance().SaveClip(camera.getSrcId(), start, end,
                camera.getDeviceName() + "_" + start, new CoreCloudDef.CoreFileInfo());
    }

    @Override
    protected void onPostExecute(Integer ret) {
        callback.onResult(null, ret == 0, ret);
    }
}
