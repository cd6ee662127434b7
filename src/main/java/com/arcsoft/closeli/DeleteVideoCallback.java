/*
 * Handles the result of a delete request. On success the controller's timeline is emptied and then
 * reloaded; on failure playback is paused and an error toast is shown.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.cloud.ShareCallback;
import com.arcsoft.closeli.cloud.ShareDeviceRequest;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class DeleteVideoCallback implements ShareCallback {
    final MediaPlayerController controller;

    DeleteVideoCallback(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onResult(ShareDeviceRequest info, boolean result, int errorCode) {
        if (result) {
            controller.timeline.clear();
            // The reload runs with both flags set to true, after the local timeline has been
            // cleared.
            controller.reloadTimeline(true, true);
        } else {
            // On failure, the wait shown ends and a delete-failed toast is shown.
            controller.pausePlayback();
            ScreenUtils.showToast(controller.activity, R.string.recorded_video_manager_delete_failed);
        }
    }
}
