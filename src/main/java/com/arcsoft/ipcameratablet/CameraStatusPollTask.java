/*
 * Queries one camera's purchase status in the background, trying at most three times. It stops
 * early on the first call that returns 0 or once the owner page has stopped. The result is not
 * used: the task always returns null.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.utils.BackgroundTask;

class CameraStatusPollTask extends BackgroundTask
{
    final MainTabletPage owner;
    final CameraInfo camera;

    CameraStatusPollTask(MainTabletPage owner, CameraInfo camera)
    {
        this.owner = owner;
        this.camera = camera;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return pollCameraStatus((Void [])params);
    }

    /**
     * A sequence of -1, -1, 0 stops after three calls, and three non-zero results also stop after
     * three. A stopped owner ends the loop before the next call.
     */
    protected Void pollCameraStatus(Void... params)
    {
        int maxAttempts = 3;
        int attempt = 0;

        // Starting at -1 makes sure the first query always runs unless the owner has already
        // stopped.
        int ret = -1;
        while (ret != 0 && attempt < maxAttempts && !owner.isStopped())
        {
            ret = PurchaseApi.queryStatus(camera.getSrcId());
            attempt += 1;
        }
        return null;
    }
}
