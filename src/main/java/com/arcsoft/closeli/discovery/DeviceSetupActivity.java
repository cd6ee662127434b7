/*
 * Hosts the device setup flow by creating a SetUpHorizontalPage controller over the setup_root
 * view. It forwards the activity's lifecycle, back key, activity results and permission results to
 * that controller. start runs once in onCreate, resume and pause follow the activity's own, and
 * release runs in onDestroy. The activity joins ActivityTracker at creation and leaves it only
 * after the controller is released.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.stats.ActivityTracker;
import com.arcsoft.closeli.stats.PageTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.base.page.SetupController;
import com.privarex.privarex.R;

@TargetApi(11)
public class DeviceSetupActivity extends BaseActivity {
    private SetupController setupController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        if (ScreenUtils.isPortraitScreen(this)) {
            // Orientation is fixed from the current screen shape: 1 is portrait and 6 is sensor
            // landscape.
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(6);
        }
        setContentView(R.layout.setup_simplicam);
        // Both product-type branches build a SetUpHorizontalPage, which the casts in
        // onActivityResult and onRequestPermissionsResult rely on.
        this.setupController = AppConfig.productType == ProductType.PrivarexSMB ? new SetUpHorizontalPage(this, findViewById(R.id.setup_root)) : new SetUpHorizontalPage(this, findViewById(R.id.setup_root));
        this.setupController.start();
    }

    @Override
    public void onBackPressed() {
        // The controller gets the back key first; the default behaviour runs only when it reports
        // the press as unhandled.
        if (!this.setupController.handleBackPressed()) {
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
        this.setupController.resume();
        // Page tracking runs only when the product's analytics type matches the checked name;
        // onPause uses the same check, so the resume and pause calls stay paired.
        if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
            PageTracker.onResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.setupController.pause();
        if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
            PageTracker.onPause(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((SetUpHorizontalPage) this.setupController).handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.setupController.release();
        ActivityTracker.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ((SetUpHorizontalPage) this.setupController).handleRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
