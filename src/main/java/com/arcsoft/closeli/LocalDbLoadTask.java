package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LocalDbLoadTask extends BackgroundTask {
		final MainPhonePage page;

		LocalDbLoadTask(MainPhonePage page) {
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
			ArrayList<CameraInfo> result = page.mCameraCache.loadCamerasFromDb(page.mActivity, page.mGroupId);
			// The cache is updated here, before onCamerasLoaded checks whether the page is still
			// valid.
			page.updateCameraCache(result);
			return result;
		}

		protected void onCamerasLoaded(List<CameraInfo> result) {
			if (!page.isPageInvalid()) {
				if (result != null) {
					page.rebuildCameraSlots(result);
					// The slots are rebuilt first, and releaseCameras then walks
					// page.mCameraSlots.
					releaseCameras();

					page.updateCameraAdapters(0, 0);
					if (page.mCameraExpandAdapter != null) {
						page.mCameraExpandAdapter.refresh();
					}

					if (page.mFollowExpandAdapter != null) {
						page.mFollowExpandAdapter.refresh();
					}

					page.scheduleRefresh();
				}

				// PrivarexSMB refreshes the current list even when the result is null.
				if (AppConfig.productType == ProductType.PrivarexSMB) {
					page.refreshCurrentList();
				}

				AppLog.i("MainPhonePage", "end GetCameraList from local DB");
			}
		}

		private void releaseCameras() {
			// A null slot list skips the release.
			if (page.mCameraSlots != null) {
				for (Iterator iterator = page.mCameraSlots.iterator(); iterator.hasNext();) {
					CameraSlot slot = (CameraSlot) iterator.next();
					slot.camera.release(page.mActivity);
				}
			}

		}

	}
