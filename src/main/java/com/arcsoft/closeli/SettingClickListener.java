/*
 * Opens camera settings on click. With direct settings on, it starts the settings screen for the
 * camera's src at once and may notify the host. Otherwise it shows a banner menu anchored to the
 * arrow image, and a SettingMenuCallback handles the menu choices.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingActivity;

class SettingClickListener implements View.OnClickListener {
    final MediaPlayerController controller;

    SettingClickListener(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.directSettings) {
            Intent intent = new Intent();
            intent.putExtra("com.privarex.privarex.src", controller.cameraInfo.getSrc());
            intent.setClass(controller.activity, CameraSettingActivity.class);
            controller.activity.startActivity(intent);
            // The host hears about the secondary action only when settings notification is on and
            // a host is set.
            if (AppConfig.notifySettings && controller.callbackHost != null)
                controller.callbackHost.onSecondaryAction();
        } else {
            // Any earlier banner is dismissed and dropped first, so only the new one stays
            // referenced.
            if (controller.bannerController != null) {
                controller.bannerController.dismiss();
                controller.bannerController = null;
            }
            controller.bannerController = new MiddleBanner(controller.activity);
            controller.bannerController.setOn(controller.cameraInfo.getVideoQuality().equalsIgnoreCase("On"));
            // Shared, remote, guest and pending cameras get a switch that cannot be changed. The
            // switch starts on only when the quality is On, compared without case.
            controller.bannerController.setSwitchable(!(controller.cameraInfo.isShared() || controller.cameraInfo.isRemote() || controller.cameraInfo.isGuest() || controller.cameraInfo.isPending()));
            controller.bannerController.show(controller.arrowImage, new SettingMenuCallback(this), BannerType.LivePreview);
        }
    }
}
