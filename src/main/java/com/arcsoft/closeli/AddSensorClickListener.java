/*
 * Routes a click from the add-device dialog by the clicked view's id. Each known choice first
 * dismisses the controller's dialog. Sensor choices then open sensor setup with a type code
 * string, and the gateway choice launches a camera-type screen. The shared controller supplies the
 * dialog, the activity and the camera info.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.privarex.privarex.R;

/**
 * Handles clicks in the add-device dialog.
 */
class AddSensorClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    AddSensorClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case does nothing, and the dialog stays open.
        switch (v.getId()) {
            case R.id.dialog_tv_add_immersion_sensor:
                controller.addDeviceDialog.dismiss();
                controller.openAddSensor("2");
                break;
            case R.id.dialog_tv_add_humiture_sensor:
                controller.addDeviceDialog.dismiss();
                controller.openAddSensor("1");
                break;
            case R.id.dialog_tv_add_body_sensor:
                controller.addDeviceDialog.dismiss();
                controller.openAddSensor("4");
                break;
            case R.id.dialog_tv_add_guard_sensor:
                controller.addDeviceDialog.dismiss();
                controller.openAddSensor("3");
                break;
            case R.id.dialog_tv_add_gateway:
                controller.addDeviceDialog.dismiss();
                Intent intent = null;
                try {
                    // The target activity is looked up by class name at run time, only when this
                    // branch runs.
                    intent = new Intent(controller.activity, Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // The next screen receives a fixed add-device type of 1 and the current camera's
                // src.
                intent.putExtra("com.privarex.privarex.AddDeviceType", 1);
                intent.putExtra("com.privarex.privarex.src", controller.cameraInfo.getSrc());
                controller.activity.startActivity(intent);
                break;
        }
    }
}
