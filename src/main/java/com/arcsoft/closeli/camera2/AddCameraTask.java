/*
 * Runs a camera-add call to the native LeCam library in the background, using the cloud token that
 * CameraManager holds statically. It then passes the integer result to the listener in
 * onPostExecute.
 */
package com.arcsoft.closeli.camera2;

import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.esd.LeCam;

public class AddCameraTask extends BackgroundTask {

    private String deviceUid;
    private String devicePassword;
    private AddCameraListener callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return addCamera((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Integer) result);
    }

    public AddCameraTask(String deviceUid, String devicePassword, AddCameraListener callback) {
        this.deviceUid = deviceUid;
        this.devicePassword = devicePassword;
        this.callback = callback;
    }

    /**
     * The cloud token is read only when the background step runs, so it must already be set on
     * CameraManager by then; a null token is passed through as is.
     */
    protected Integer addCamera(Void... params) {
        return LeCam.SMBStarAddCamera(CameraManager.getCloudToken(), deviceUid, devicePassword);
    }

    protected void notifyResult(Integer result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

}
