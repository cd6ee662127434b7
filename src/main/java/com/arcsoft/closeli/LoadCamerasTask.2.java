package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.List;

/**
 * Reloads the focus cameras. loadCameras is called from doInBackground and applyCameraList from
 * onPostExecute.
 */
class LoadCamerasTask extends BackgroundTask {
    final LoadCameraRunnable owner;

    LoadCamerasTask(LoadCameraRunnable listener) {
        this.owner = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCameras((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyCameraList((List) result);
    }

    protected List<CameraInfo> loadCameras(Void... params) {
        owner.mainPage.mCameraCache.reloadFocusCameras();
        return owner.mainPage.mCameraCache.getFocusCameras();
    }

    protected void applyCameraList(List<CameraInfo> cameras) {
        // Once the page is destroyed the result is dropped, and onRefreshComplete is not called.
        if (!owner.mainPage.isPageInvalid()) {
            if (cameras != null) {
                owner.mainPage.updateFollowCameras(cameras);
                owner.mainPage.updateFocusPreviewTask(0, 0);
                owner.mainPage.scheduleRefresh();
            } else {
                owner.mainPage.onCameraListFailed();
            }
            EventTracker.track(EventType.GetCameraList, EventStep.Step2);
            owner.mainPage.mFocusCameraListView.onRefreshComplete();
        }
    }
}
