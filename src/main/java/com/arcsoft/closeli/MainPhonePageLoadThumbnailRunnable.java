/*
 * Decodes a camera thumbnail from a file path and attaches it to the camera. The decode runs
 * between ThumbnailLock.lock and unlock on the same path. On success the bitmap and cache flag are
 * set and the page schedules a refresh.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.ThumbnailLock;
import com.arcsoft.common.BitmapUtils;

class MainPhonePageLoadThumbnailRunnable implements Runnable {
	final MainPhonePageCameraEventReceiver receiver;
	final String path;
	final CameraInfo camera;
	final boolean thumbnailCache;
	final String srcId;

	MainPhonePageLoadThumbnailRunnable(MainPhonePageCameraEventReceiver receiver, String path, CameraInfo camera, boolean thumbnailCache, String srcId) {
		this.receiver = receiver;
		this.path = path;
		this.camera = camera;
		this.thumbnailCache = thumbnailCache;
		this.srcId = srcId;
	}
	
	public void run() {
		ThumbnailLock.lock(path);
        Bitmap bitmap = BitmapUtils.decode(receiver.page.mActivity, path);
        ThumbnailLock.unlock(path);
        // A failed decode returns here. The camera keeps its old thumbnail and cache flag, and no
        // refresh is scheduled.
        if (bitmap == null) {
            return;
        }
        camera.setThumbnail(bitmap);
        camera.setThumbnailCached(thumbnailCache);
        
        // HemuPro also gives the same bitmap and flag to the instance getHemuCameraById returns.
        if (AppConfig.current == ProductType.HemuPro) {
        	CameraInfo hemuCamera = receiver.page.getHemuCameraById(srcId);
        	if(hemuCamera!=null) {
        		hemuCamera.setThumbnail(bitmap);
                hemuCamera.setThumbnailCached(thumbnailCache);
        	}
        }

        // The refresh is scheduled only after the camera holds the new bitmap, and for HemuPro the
        // matching camera too.
        receiver.page.scheduleRefresh();
	}
}
