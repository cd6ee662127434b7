/*
 * Handles the XMPP response for a camera item's turn-on switch, in the same way as
 * TurnOnPurchaseCallback. The loading dialog is closed first; result code 0 hides the switch, sets
 * status 1, saves the camera and schedules a refresh, while any other code shows a toast and
 * unchecks the switch.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.storage.CameraPersister;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.privarex.privarex.R;

class XmppRequestCallback implements XmppCallback {
    final MainPhonePage page;
    final CameraViewHolder itemView;
    final CameraInfo camera;

    XmppRequestCallback(MainPhonePage page, CameraViewHolder itemView, CameraInfo camera) {
        this.page = page;
        this.itemView = itemView;
        this.camera = camera;
    }

    @Override
    public void onResponse(String action, XmppMessage request, XmppResult result) {
        page.dismissLoadingDialog();
        if (result.getResultCode() == 0) {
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
