/*
 * Handles choices from the live preview banner menu. Settings opens a settings screen for the
 * camera's src, and records opens the recorded videos. Landscape stores the flag on the controller
 * and asks to confirm a camera restart. Close and cancel do nothing.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.setting.CameraSettingActivity;
import com.arcsoft.closeli.setting.CameraLoginSettingActivity;
import com.arcsoft.closeli.smb.AccountManager;

class SettingMenuCallback implements PlayerMenuListener {
    final SettingClickListener owner;
    SettingMenuCallback(SettingClickListener parent){
        this.owner=parent;
    }

    @Override
    public void onSettings() {
        // Only the SMB product checks login. A logged-out SMB user gets the login settings screen;
        // every other case gets the normal settings screen.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            if (AccountManager.getInstance().isLoggedIn()) {
                Intent intent = new Intent();
                intent.putExtra("com.privarex.privarex.src", owner.controller.cameraInfo.getSrc());
                intent.setClass(owner.controller.activity, CameraSettingActivity.class);
                owner.controller.activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("com.privarex.privarex.src", owner.controller.cameraInfo.getSrc());
                intent.setClass(owner.controller.activity, CameraLoginSettingActivity.class);
                owner.controller.activity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("com.privarex.privarex.src", owner.controller.cameraInfo.getSrc());
            intent.setClass(owner.controller.activity, CameraSettingActivity.class);
            owner.controller.activity.startActivity(intent);
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRecords() {
        owner.controller.openRecordedVideos();
    }

    @Override
    public void onLandscape(boolean on) {
        // The requested landscape value is stored on the controller before the restart
        // confirmation is asked.
        owner.controller.landscapeFlag = on;
        owner.controller.confirmRestartCamera(on);
    }
}
