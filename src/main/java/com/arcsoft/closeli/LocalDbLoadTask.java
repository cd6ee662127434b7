/*
 * Reads the page's group of cameras directly from the local database in the background and redraws
 * the page from them. On success it syncs the slots, releases every slot's camera, restarts
 * previews, refreshes whichever adapters exist and schedules a refresh. One product type also
 * redraws the list even when the result is null.
 */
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
			List<CameraInfo> result = com.arcsoft.closeli.database.CameraDao.getCamerasByGroup(page.mActivity.getContentResolver(), page.mGroupId);
			page.cacheItemsTcpBuffer(result);
			return result;
		}

		protected void onCamerasLoaded(List<CameraInfo> result) {
			if (!page.isPageInvalid()) {
				if (result != null) {
					page.syncCameraSlots(result);
					// Runs after syncCameraSlots, so it walks the slots just built from this
					// result.
					releaseCameras();

					page.updatePreviewTask(0, 0);
					if (page.mCameraExpandAdapter != null) {
						page.mCameraExpandAdapter.refreshGroups();
					}

					if (page.mFollowExpandAdapter != null) {
						page.mFollowExpandAdapter.refreshList();
					}

					page.scheduleRefresh();
				}

				// PrivarexSMB refreshes the current list even when the result is null.
				if (AppConfig.productType == ProductType.PrivarexSMB) {
					page.refreshExpandableList();
				}

				AppLog.i("MainPhonePage", "end GetCameraList from local DB");
			}
		}

		private void releaseCameras() {
			if (page.mCameraSlots != null) {
				// Each slot must hold a non-null camera, because release is called on it with no
				// check.
				for (Iterator iterator = page.mCameraSlots.iterator(); iterator.hasNext();) {
					CameraSlot slot = (CameraSlot) iterator.next();
					slot.camera.release();
				}
			}

		}

	}
