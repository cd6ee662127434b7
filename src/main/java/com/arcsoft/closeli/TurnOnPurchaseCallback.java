/*
 * Handles a purchase result for one camera item's turn-on switch. The loading dialog is closed
 * first; resultCode 0 hides the switch, sets the camera status to 1, saves the camera and
 * schedules a refresh, while any other code shows a toast and unchecks the switch.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.storage.CameraPersister;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

class TurnOnPurchaseCallback implements PurchaseCallback {
    final MainPhonePage page;
    final CameraViewHolder itemView;
    final CameraInfo camera;

    TurnOnPurchaseCallback(MainPhonePage page, CameraViewHolder itemView, CameraInfo camera) {
        this.page = page;
        this.itemView = itemView;
        this.camera = camera;
    }

    @Override
    public void onResult(String callbackId, int callbackType, int requestCode, Object response, int resultCode) {
        page.dismissLoadingDialog();
        if (resultCode == 0) {
            itemView.turnOnSwitch.setVisibility(View.GONE);
            camera.setStatus(1);
            // The status is saved before the refresh is scheduled, so the redrawn list sees the
            // new value.
            CameraPersister.save(page.mContext, camera);
            page.scheduleRefresh();
        } else {
            ScreenUtils.showToast(page.mContext, R.string.msg_18);
            // Puts the switch back to unchecked after a failed request, with false also passed as
            // the second argument.
            itemView.turnOnSwitch.setChecked(false, false);
        }
    }
}
