/*
 * Dialog button handler that dismisses its dialog, clears a camera's stored update result, syncs a
 * matching slot camera on HemuPro, and then schedules a page refresh.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

class ConfirmCameraDialogListener implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraInfo camera;

    ConfirmCameraDialogListener(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Cleared for every product; the slot loop below only adds a clear for a slot camera with
        // the same source id.
        camera.clearUpdateResult();
        // HemuPro only. mFocusMode selects the slot list. Only the first online, update-pending
        // slot whose source id matches, ignoring case, is cleared.
        if (AppConfig.productType == ProductType.HemuPro) {
            // Example: with slots A (offline), B (online, pending, same id) and C (online,
            // pending, same id), A is skipped, B is cleared and C is never reached. Both branches
            // apply the same three filters.
            if (!page.mFocusMode) {
                for (CameraSlot slot : page.mCameraSlots) {
                    if (!slot.camera.isOnline()) {
                        continue;
                    }
                    if (!slot.camera.isUpdatePending()) {
                        continue;
                    }
                    if (slot.camera.getSrcId()
                            .equalsIgnoreCase(camera.getSrcId())) {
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
                    if (slot.camera.getSrcId()
                            .equalsIgnoreCase(camera.getSrcId())) {
                        slot.camera.clearUpdateResult();
                        break;
                    }
                }
            }
        }
        // The refresh is scheduled even when no slot matched or the product is not HemuPro.
        page.scheduleRefresh();
    }
}
