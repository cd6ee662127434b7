/*
 * Click handler on the page popup that clears a camera's update result, also clears a matching
 * slot camera on HemuPro, schedules a refresh and closes the popup.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

class ConfirmOfflineCameraClickListener implements View.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    ConfirmOfflineCameraClickListener(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        // Cleared for every product before the HemuPro-only slot search.
        camera.clearUpdateResult();
        // On HemuPro the matching slot camera is cleared too. mFocusMode decides which slot
        // list is searched.
        if (AppConfig.productType == ProductType.HemuPro) {
            if (!page.mFocusMode) {
                // A slot counts only if its camera is online, has an update pending and has a
                // source id equal to this camera's, ignoring case; the loop ends at the first such
                // slot.
                for (CameraSlot slot : page.mCameraSlots) {
                    if (!slot.camera.isOnline()) {
                        continue;
                    }
                    if (!slot.camera.isUpdatePending()) {
                        continue;
                    }
                    if (slot.camera.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                        slot.camera.clearUpdateResult();
                        break;
                    }
                }
            } else {
                for (CameraSlot slot : page.mFollowCameras) {
                    if (!slot.camera.isOnline()) {
                        continue;
                    }
                    if (!slot.camera.isUpdatePending()) {
                        continue;
                    }
                    if (slot.camera.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                        slot.camera.clearUpdateResult();
                        break;
                    }
                }
            }
        }
        // The refresh is queued and the popup dismissed whichever branch ran.
        page.scheduleRefresh();
        page.mPopup.dismiss();
    }
}
