package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

/** The player's update prompt as the controls create it: a ControlPanel on the given view. */
public class ModeToggle extends ControlPanel {
    public ModeToggle(Activity activity, View view, CameraInfo cameraInfo, Listener listener) {
        super(activity, view, cameraInfo, listener);
    }
}
