/*
 * Saves one camera's state through CameraPersister using the page activity; CameraMessageListener
 * runs it on the UI thread after a status change.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.storage.CameraPersister;

class CameraPersistTask implements Runnable {
    final CameraMessageListener owner;
    final CameraInfo camera;

    CameraPersistTask(CameraMessageListener listener, CameraInfo cam) {
        owner = listener;
        camera = cam;
    }

    @Override
    public void run() {
        CameraPersister.save(owner.mainPage.mActivity, camera);
    }
}
