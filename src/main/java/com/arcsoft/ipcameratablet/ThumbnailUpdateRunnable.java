/*
 * Decodes a camera preview image from a file and gives it to the matching camera item on the main
 * page. It runs on the page's refreshHandler, posted by the broadcast receiver. The image is only
 * decoded if the camera is known and the file exists, and decoding is bracketed by ThumbnailLock
 * on the same path. The bitmap and cache flag go onto the first item whose source id matches, case
 * ignored. The view change is posted to the UI handler only when that item's view is ready.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.ThumbnailLock;
import com.arcsoft.common.BitmapUtils;

import java.io.File;

class ThumbnailUpdateRunnable implements Runnable
{
    final MainTabletBroadcastReceiver owner;
    final String path;
    final String deviceId;
    /**
     * Passed on to the item's CameraInfo to mark whether this thumbnail came from the cache.
     */
    final boolean thumbnailCache;

    ThumbnailUpdateRunnable(MainTabletBroadcastReceiver owner, String path, String deviceId, boolean cache)
    {
        this.owner = owner;
        this.path = path;
        this.deviceId = deviceId;
        thumbnailCache = cache;
    }

    @Override
    public void run()
    {
        File file = new File(path);
        CameraInfo camera = owner.owner.findCameraById(deviceId);
        // An unknown camera or a missing file ends the run before anything is locked or decoded.
        if (camera == null || !file.exists())
        {
            return;
        }

        Bitmap bmp;

        // Only the decode runs while the path is locked; unlock follows directly after it.
        ThumbnailLock.lock(path);
        bmp = BitmapUtils.decode(owner.owner.activity, path);
        ThumbnailLock.unlock(path);

        if (bmp == null)
        {
            return;
        }

        for (CameraItem item : owner.owner.cameraItems)
        {
            if (item.info.getSrcId().equalsIgnoreCase(camera.getSrcId()))
            {
                item.info.setThumbnail(bmp);
                item.info.setThumbnailCached(thumbnailCache);

                CameraViewHolder viewHolder = item.viewHolder;
                // The CameraInfo is updated even without a ready view, so the thumbnail is there
                // when the view is bound later.
                if (viewHolder != null && item.isViewReady())
                {
                    owner.owner.uiHandler.post(new ThumbnailPostRunnable(this, viewHolder, bmp));
                }

                break;
            }
        }
    }
}
