/*
 * Click handler for QrcodeFragment's no-sound button; it opens the fragment's no-sound warning
 * dialog.
 */
package com.privarex.ipc.discovery;

import android.view.View;

class QrcodeNoSoundListener implements View.OnClickListener {
    final QrcodeFragment owner;

    QrcodeNoSoundListener(QrcodeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showNoSoundDialog();
    }
}
