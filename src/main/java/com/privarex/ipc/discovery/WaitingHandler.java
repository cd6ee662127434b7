/*
 * Turns WaitingFragment messages into a result page: 1 reports code 0, 2 reports 65534, and 3
 * reports the code carried in arg1. Every case first clears pendingCameraId and cancels binding,
 * so both waiters are stopped before the result page shows.
 */
package com.privarex.ipc.discovery;

import android.os.Handler;
import android.os.Message;

class WaitingHandler extends Handler {
    final WaitingFragment owner;

    WaitingHandler(WaitingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.pendingCameraId = null;
                owner.cancelBinding();
                owner.getController().showResult(0, owner.cameraInfo);
                break;
            case 2:
                owner.pendingCameraId = null;
                owner.cancelBinding();
                owner.getController().showResult(65534, owner.cameraInfo);
                break;
            case 3:
                owner.pendingCameraId = null;
                owner.cancelBinding();
                int bindStatus = msg.arg1;
                owner.getController().showResult(bindStatus, owner.cameraInfo);
                break;
            default:
                break;
        }
    }
}
