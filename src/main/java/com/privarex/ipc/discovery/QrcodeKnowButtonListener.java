/*
 * Click handler for QrcodeFragment's add_camera_qrcode_btn_i_heard button; it only forwards the
 * click to the controller's onHeard.
 */
package com.privarex.ipc.discovery;

import android.view.View;

class QrcodeKnowButtonListener implements View.OnClickListener {
    final QrcodeFragment owner;

    QrcodeKnowButtonListener(QrcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getController().onHeard();
    }
}
