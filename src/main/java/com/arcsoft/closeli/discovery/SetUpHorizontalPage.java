package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.base.page.SetupController;
import com.privarex.privarex.R;

/**
 * The setup wizard page that DeviceSetupActivity hosts: shows the camera being set up.
 */
public class SetUpHorizontalPage extends SetupController {
    final Activity activity;
    final View contentView;
    String cameraId;
    boolean finished;

    public SetUpHorizontalPage(Activity activity, View contentView) {
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public void create() {
        cameraId = activity.getIntent().getStringExtra("com.privarex.privarex.src");
        ((TextView) contentView.findViewById(R.id.setup_camera_id)).setText(cameraId);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        finished = true;
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
