package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.widget.SettingItemView;

/**
 * Opens the device name editor for the current camera, passing its source and present name, unless
 * the row it was built with is marked disabled.
 */
class CameraSettingActivityDeviceNameItemClickListener implements View.OnClickListener {
    final CameraSettingActivity activity;
    final SettingItemView itemView;

    CameraSettingActivityDeviceNameItemClickListener(CameraSettingActivity activity, SettingItemView itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    public void onClick(View view) {
        // The item view's selected state marks the row as disabled, so a tap only shows the hint
        // and starts nothing.
        if(this.itemView.isSelected()) {
            this.activity.showItemDisabledHint();
        } else {
            Intent intent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
            intent.putExtra("com.privarex.privarex.src", this.activity.cameraInfo.getSrc());
            intent.putExtra("com.privarex.privarex.devicename", this.activity.cameraInfo.getName());
            this.activity.startActivityForResult(intent, 0);
        }

    }
}
