/*
 * Refetches cameras from the server in the background and updates the page. On success it syncs
 * slots, restarts focus previews and schedules a refresh; a null fetch shows the load failure
 * dialog. Unlike CamerasRefreshTask, it dismisses the loading dialog and records the list event
 * step, but it does not write the database.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.List;

class RefreshCamerasTask extends BackgroundTask {
		final MainPhonePage page;

		RefreshCamerasTask(MainPhonePage page) {
			super();
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			return loadCameras((Void[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCamerasLoaded((List<CameraInfo>) result);
		}

		protected List<CameraInfo> loadCameras(Void... params) {
			// A null from the server load is returned as null, which sends completion to the
			// failure dialog.
			if (page.mCameraCache.loadCamerasFromServer() == null) return null;
			return page.mCameraCache.getCameras();
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			if (!page.isPageInvalid()) {
				page.dismissLoadingDialog();

				if (cameras != null) {
					page.syncCameraSlots(cameras);
					page.updateFocusPreviewTask(0, 0);
					page.scheduleRefresh();
				} else {
					page.showLoadCameraFailedDialog();
				}

				EventTracker.track(EventType.GetCameraList, EventStep.Step2);
			}
		}

	}
