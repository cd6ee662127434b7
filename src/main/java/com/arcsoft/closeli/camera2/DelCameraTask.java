/*
 * Runs a camera-remove call to the native LeCam library in the background with the static cloud
 * token from CameraManager. It then passes the integer result to the listener, if one was given.
 */
package com.arcsoft.closeli.camera2;

import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.LeCam;

public class DelCameraTask extends BackgroundTask {

    private String deviceUid;
    private DelCameraListener listener;

    @Override
    protected Object doInBackground(Object[] params) {
        return removeCamera((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Integer) result);
    }

    public DelCameraTask(String deviceUid, DelCameraListener listener) {
        this.deviceUid = deviceUid;
        this.listener = listener;
    }

    protected Integer removeCamera(Void... params) {
        return LeCam.SMBStarDelCamera(CameraManager.getCloudToken(), deviceUid);
    }

    /**
     * A null listener is allowed; the result is then simply dropped.
     */
    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

}
