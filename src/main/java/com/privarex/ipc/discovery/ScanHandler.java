/*
 * Runs the camera open and close steps for SmartConfigFragment on the handler's thread, reading
 * the fragment's package-visible holder and view fields. Message 0 opens the camera on the saved
 * SurfaceHolder, clears the preview background and shows the viewfinder. Message 1 closes the
 * scanner's CameraManager and hides the viewfinder. The fragment posts these messages with short
 * delays from initScanner, surfaceCreated and stopScanner.
 */
package com.privarex.ipc.discovery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.qrscan.camera.CameraManager;
import com.privarex.privarex.R;

class ScanHandler extends Handler {
    final SmartConfigFragment owner;

    ScanHandler(SmartConfigFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.initCamera(owner.holder);
                owner.centerSv.setBackgroundColor(owner.getResources().getColor(R.color.transparent));
                if (owner.viewfinderView != null) {
                    owner.viewfinderView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (CameraManager.get() != null) {
                    CameraManager.get().close();
                    if (owner.viewfinderView != null) {
                        owner.viewfinderView.setVisibility(View.GONE);
                    }
                    AppLog.d(SmartConfigFragment.TAG, "release CameraManager end!");
                }
                break;
            default:
                break;
        }
    }
}
