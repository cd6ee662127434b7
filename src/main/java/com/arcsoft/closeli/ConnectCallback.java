/*
 * Takes the result of the turn-on request. On success it hands the camera's src id to the host to
 * start the live view; otherwise it turns the switch back off.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

/** The camera's answer to being switched on (1815): on, the turn-on panel goes and the live view starts. */
class ConnectCallback implements PurchaseCallback {
    final MediaPlayerController controller;

    ConnectCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String srcId, int type, int code, Object value, int result) {
        // Playback is paused whatever the result.
        controller.pausePlayback();
        // 0 means success; any other value shows the failure toast.
        if (result == 0) {
            controller.bottomPanel.setVisibility(android.view.View.GONE);
            // With no callbackHost the panel still hides, but no live view starts.
            if (controller.callbackHost != null) {
                controller.callbackHost.onGoLive(controller.cameraInfo.getSrcId());
            }
        } else {
            ScreenUtils.showToast(controller.activity, controller.activity.getString(R.string.msg_18));
            // Sets the settings switch back to unchecked to match a camera that did not turn on.
            controller.settingsSwitch.setCheckedState(false, false);
        }
    }
}
