/*
 * Loads the camera list off the main thread and then binds it to the page on the main thread. The
 * background step fills the page's camera cache from one of two sources depending on product type,
 * may narrow the list to the saved group, and returns it. onCamerasLoaded then syncs the slots,
 * marks known cameras initialized, starts preview, update and refresh work, and writes the cache
 * to the database.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

class CamerasLoadTask extends BackgroundTask {
		final MainPhonePage page;

		CamerasLoadTask(MainPhonePage page) {
			super();
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			// BackgroundTask passes untyped arrays, so they are cast back for the typed load and
			// completion methods.
			return loadCameras((Void[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			onCamerasLoaded((List<CameraInfo>) result);
		}

		protected List<CameraInfo> loadCameras(Void... params) {
			if (AppConfig.productType == ProductType.HemuPro) {
				page.mCameraCache.loadHemuSmbCameras(page.mUsername);
			} else {
				page.mCameraCache.loadCamerasFromServer();
			}
			List<CameraInfo> cameras = page.mCameraCache.getCameras();

			// A saved group id that filters to a null or empty list falls back to the full list,
			// so the page is never left empty by the filter. The TCP buffer caching runs only when
			// groups are off.
			if (AppConfig.groupSupported) {
				SecurePreferences securePreferences = SecurePreferences.open(page.getActivity().getApplicationContext(), "GeneralInfo");
				String savedGroupId = securePreferences.getString("GroupId", "");
				List<CameraInfo> filteredCameras = page.filterByGroup(savedGroupId, cameras);
				cameras = (filteredCameras == null || filteredCameras.size() <= 0) ? cameras : filteredCameras;
			} else {
				page.cacheItemsTcpBuffer(cameras);
			}

			return cameras;
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			if (!page.isPageInvalid() && cameras != null) {
				page.syncCameraSlots(cameras);

				ArrayList<String> uids = new ArrayList<String>();

				for (CameraInfo camera : cameras) {
					uids.add(camera.getUid());
					if (!CameraManager.isNewCamera(camera.getUid())) {
						camera.setInitialized(true);
						// Only cameras that are not new get here. Each one with a nickname
						// overwrites the stored last name, so the last such camera in list order
						// wins.
						if (page.mShowLastName && !TextUtils.isEmpty(camera.getNickname())) {
							SecurePreferences eraSp = SecurePreferences.open(page.mActivity, "GeneralInfo");
							eraSp.putString("com.privarex.privarex.LASTNNAME", camera.getNickname());
							eraSp.commit();
						}
					}
				}

				page.registerPreviewStreams();
				page.checkAppUpdate();
				page.updatePreviewTask(0, 0);
				page.scheduleRefresh();
				// The full cache is written, not the group-filtered list returned by loadCameras.
				page.mCameraDatabase.updateCameras(page.mCameraCache.getCameras());

				// For this product type with background sync on, a server refresh through
				// CamerasRefreshTask follows the load.
				if (AppConfig.productType == ProductType.HemuPro && AppConfig.enableBackgroundSync) {
					new CamerasRefreshTask(page).execute(new Void[0]);
				}
			}
		}

	}
