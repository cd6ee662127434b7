/*
 * Hosts LegalNoticesController on the layout's setting view and passes itself as the controller's
 * finish listener, so the activity finishes when the controller reports it is done. Back presses
 * go to the controller first and reach default handling only when it returns false. onDestroy
 * destroys the controller after the activity's own teardown.
 */
package com.arcsoft.closeli.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.arcsoft.closeli.ControllerFinishListener;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.base.page.SetupController;
import com.privarex.privarex.R;

public class LegalNoticesActivity extends BaseActivity implements ControllerFinishListener {

    private LegalNoticesController noticesController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sensor landscape unless the device is a portrait device, chosen before the layout is
        // set.
        if (!ScreenUtils.isPortraitDevice(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.legalnotices);
        noticesController =
                new LegalNoticesController(
                        this,
                        findViewById(R.id.setting),
                        this);
        noticesController.create();
    }

    @Override
    public void onBackPressed() {
        if(!noticesController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        noticesController.destroy();
    }

    @Override
    public void onControllerFinished(SetupController controller) {
        finish();
    }
}
