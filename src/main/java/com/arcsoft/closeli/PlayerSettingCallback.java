/*
 * Handles the result of a camera setting command. Results for other cameras are ignored. For
 * object type 1793, only property 30 (video quality) and property 68 are handled. On success, the
 * quality chosen by the controller's eventIndex is stored in the camera info and the database, and
 * the HD panel is updated. On failure, an error toast is shown and the quality views, or the
 * toggle, are restored from the stored state.
 */
package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.database.CameraDbThread;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class PlayerSettingCallback implements PurchaseCallback {
    final MediaPlayerController controller;

    PlayerSettingCallback(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onResult(String src, int obType, int prop, Object value, int error) {
        // The src match ignores case, so a result whose src differs only in letter case still
        // applies.
        if (controller.cameraInfo.getSrc().equalsIgnoreCase(src)) {
            // The wait shown for the command ends on every matching result, whether it succeeded or failed.
            controller.pausePlayback();
            if (error == 0) {
                if (obType == 1793) {
                    if (prop == 30) {    // video quality
                        String videoQuality = "";
                        // eventIndex 1 maps to On, 0 to Off and 2 to Auto. Any other value stores
                        // an empty string.
                        if (controller.eventIndex == 1)
                            videoQuality = "On";
                        else if (controller.eventIndex == 0)
                            videoQuality = "Off";
                        else if (controller.eventIndex == 2)
                            videoQuality = "Auto";    // Video Quality: Auto
                        controller.cameraInfo.setVideoQuality(videoQuality);
                        // The database copy is updated together with the in-memory camera info.
                        CameraDbThread.getInstance().updateCamera(controller.cameraInfo);
                        controller.updateHdPanel((controller.eventIndex == 1) ? true : false);
                    } else if (prop == 68) {
                        // managerMode is set to true just before the check, so fullscreen alone
                        // decides whether both flags are reset and playback is paused a second
                        // time.
                        controller.managerMode = true;
                        if (controller.fullscreen && controller.managerMode) {
                            controller.fullscreen = false;
                            controller.managerMode = false;
                            controller.pausePlayback();
                        }
                    }
                }
            } else {    // error
                ScreenUtils.showToast(controller.activity, controller.activity.getString(R.string.msg_18));
                if (obType == 1793) {
                    if (prop == 30) {    // video quality
                        // restore previous video quality
                        controller.updateVideoQuality(controller.cameraInfo.getVideoQuality());
                        controller.updateBitrateSelection(controller.cameraInfo.getVideoQuality());
                        // The HD panel gets the opposite of the flag the success path would pass
                        // for the same eventIndex.
                        controller.updateHdPanel((controller.eventIndex == 1) ? false : true);
                        if ("On".equalsIgnoreCase(controller.cameraInfo.getVideoQuality())) {
                            ((TextView) controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
                        } else if ("Off".equalsIgnoreCase(controller.cameraInfo.getVideoQuality())) {
                            ((TextView) controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
                        } else if ("Auto".equalsIgnoreCase(controller.cameraInfo.getVideoQuality())) {
                            ((TextView) controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
                        }
                    } else if (prop == 68) {
                        controller.extraToggle.setChecked(!controller.extraToggle.isChecked());    // restore previous state
                    }
                }
            }
        }
    }
}
