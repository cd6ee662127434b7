/*
 * Refetches cameras from the server in the background. When the fetch returns a result, it resyncs
 * the page's slots, focus previews and database and schedules a refresh. A null fetch leaves the
 * page unchanged and shows no dialog.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.List;

class CamerasRefreshTask extends BackgroundTask {
		final MainPhonePage page;

		CamerasRefreshTask(MainPhonePage page) {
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
			// A null from the server load is passed on as null, so onCamerasLoaded skips all of
			// its work.
			if (page.mCameraCache.loadCamerasFromServer() == null) return null;
			return page.mCameraCache.getCameras();
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			if (!page.isPageInvalid() && cameras != null) {
				// The slots are synced with the list, and the database is then overwritten
				// with the cached cameras.
				page.syncCameraSlots(cameras);

				page.updateFocusPreviewTask(0, 0);
				page.mCameraDatabase.saveCameras(page.mCameraCache.getCameras());
				page.scheduleRefresh();
			}
		}

	}
