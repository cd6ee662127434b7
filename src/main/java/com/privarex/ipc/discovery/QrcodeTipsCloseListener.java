/*
 * Click handler for the add_camera_qrcode_btn_i_know button: it hides the owner's tips panel with
 * GONE, so the panel also gives up its layout space.
 */
package com.privarex.ipc.discovery;

import android.view.View;

import com.privarex.privarex.R;

class QrcodeTipsCloseListener implements View.OnClickListener {
    final QrcodeFragment owner;

    QrcodeTipsCloseListener(QrcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.findViewById(R.id.add_camera_qrcode_ll_tips).setVisibility(View.GONE);
    }
}
