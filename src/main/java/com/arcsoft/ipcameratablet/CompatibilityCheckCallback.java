/*
 * Receives the result of a client and camera compatibility check and decides whether the client
 * update is forced. It ignores the result when the page has stopped, when it is missing or failed,
 * or when clientNewest is 2. An update is forced when clientNewest is 0 or any current or newest
 * camera has iType 0. A client check then starts with a ClientCheckCallback that carries that
 * decision.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.callbacks.CompatibilityListener;
import com.arcsoft.esd.CheckCameraInfo;
import com.arcsoft.esd.CheckCompatibilityRet;

class CompatibilityCheckCallback implements CompatibilityListener
{
    final MainTabletPage owner;
    /**
     * Source ids passed on to the client check, which ClientCheckCallback later pairs by index
     * with the check results.
     */
    final String [] urls;
    final String srcId;
    CompatibilityCheckCallback(MainTabletPage owner, String [] urls, String srcId)
    {
        this.owner = owner;
        this.urls = urls;
        this.srcId = srcId;
    }
    @Override
    public void onCompatibilityChecked(CheckCompatibilityRet compat)
    {
        if (owner.isStopped() || compat == null || compat.failFlag != 0)
        {
            return;
        }

        // A clientNewest of 2 ends processing here, so no client check runs.
        if (compat.clientNewest == 2)
        {
            return;
        }

        // clientNewest 0 forces the update on its own; any other value lets the camera lists
        // decide.
        boolean forceUpdate = compat.clientNewest == 0;
        if (!forceUpdate)
        {
            // The first camera with iType 0 forces the update and ends the scan; newest cameras
            // are only scanned if no current camera forced it.
            for (CheckCameraInfo item : compat.currentCameras)
            {
                forceUpdate |= item.iType == 0;
                if (forceUpdate)
                {
                    break;
                }
            }
        }
        if(!forceUpdate)
        {
            for (CheckCameraInfo item : compat.newestCameras)
            {
                forceUpdate |= item.iType == 0;
                if (forceUpdate)
                {
                    break;
                }
            }
        }
        // The client check starts even when nothing forced the update; forceUpdate false then
        // gives type 1 records.
        AppUpdater.checkClients(urls, srcId, new ClientCheckCallback(this, forceUpdate));

    }
}
