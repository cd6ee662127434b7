/*
 * Hosts the face-recognition setup flow. A FaceRecognizeController is built on the layout's root
 * view, started in onCreate and released in onDestroy. Back presses go to the controller first,
 * and default handling runs only when it declines them. Flurry tracking covers onCreate to
 * onDestroy, while EventTracker2 tracking covers onResume to onPause.
 */
package com.arcsoft.closeli.setting;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.base.page.SetupController;
import com.privarex.privarex.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FaceRecognizeActivity extends BaseActivity {

    private SetupController setupController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryTracker.start(this);
        setRequestedOrientation(
                ScreenUtils.isPortraitDevice(this) ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.face_recognize);
        setupController = new FaceRecognizeController(this, findViewById(R.id.face_recognize_root));
        setupController.start();
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returning true means the controller consumed the press; false lets the
        // activity handle back normally.
        if(!setupController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker2.startTracking(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker2.stopTracking(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the activity's own teardown; FlurryTracker.stop then closes the session
        // opened in onCreate.
        setupController.release();
        FlurryTracker.stop(this);
    }
}
