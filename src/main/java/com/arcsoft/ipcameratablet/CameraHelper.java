package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.closeli.data.CameraInfo;

/** The camera that a tablet helper works for, with the activity it shows on. */
public class CameraHelper {
    private final Activity activity;
    private final CameraInfo camera;

    public CameraHelper(Activity activity, CameraInfo camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public Activity getActivity() {
        return activity;
    }

    public CameraInfo getCamera() {
        return camera;
    }
}
