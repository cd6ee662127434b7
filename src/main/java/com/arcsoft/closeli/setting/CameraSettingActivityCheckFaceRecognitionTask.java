/*
 * Asks FaceManager, off the UI thread, whether face recognition is on for this activity's camera
 * source, then shows the face settings only when it is. The untyped doInBackground and
 * onPostExecute hooks only cast their values and forward them to checkFace and onFaceChecked.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.BackgroundTask;

class CameraSettingActivityCheckFaceRecognitionTask extends BackgroundTask {
    final CameraSettingActivity activity;

    CameraSettingActivityCheckFaceRecognitionTask(CameraSettingActivity activity) {
        this.activity = activity;
    }

    protected Boolean checkFace(Void... params) {
        return Boolean.valueOf(FaceManager.getInstance().isFaceRecognitionEnabled(this.activity.getApplicationContext(), this.activity.cameraInfo.getSrc()));
    }

    protected void onFaceChecked(Boolean enabled) {
        // A false result leaves the face settings as they are, since nothing is hidden here.
        if(enabled.booleanValue()) {
            this.activity.showFaceSettings();
        }

    }

    protected Object doInBackground(Object[] params) {
        return this.checkFace((Void[])params);
    }

    protected void onPostExecute(Object result) {
        this.onFaceChecked((Boolean)result);
    }
}
