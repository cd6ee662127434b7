/*
 * Loads cameras in the background in one of two modes fixed by the constructor. The page
 * constructor loads the page's group from local storage into the main list. The LoadCameraRunnable
 * constructor loads the special cameras into the follow list. Both modes record the list event
 * step; the main mode also opens an event from the launch intent once, unless a forced update is
 * pending for that camera.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class LoadCamerasTask extends BackgroundTask {
		final MainPhonePage page;
		/** Set for the focus list's reload (LoadCameraRunnable), which loads the focus cameras only. */
		final LoadCameraRunnable owner;

		LoadCamerasTask(MainPhonePage page) {
			super();
			this.page = page;
			this.owner = null;
		}

		LoadCamerasTask(LoadCameraRunnable listener) {
			this.owner = listener;
			this.page = listener.mainPage;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			// owner is the mode switch: doInBackground and onPostExecute both branch on it, so
			// each loader stays paired with its own completion method.
			return owner != null ? loadFocusCameras((Void[]) args) : loadCameras((Void[]) args);
		}

		@Override
		protected void onPostExecute(Object result) {
			if (owner != null) {
				applyCameraList((List<CameraInfo>) result);
			} else {
				onCamerasLoaded((List<CameraInfo>) result);
			}
		}

		protected List<CameraInfo> loadFocusCameras(Void... params) {
			// A null from the special load means failure, and applyCameraList then shows the
			// failure dialog.
			return owner.mainPage.mCameraCache.loadHemuSmbSpecialCameras() == null ? null : owner.mainPage.mCameraCache.getSpecialCameras();
		}

		protected void applyCameraList(List<CameraInfo> cameras) {
			if (!owner.mainPage.isPageInvalid()) {
				if (cameras != null) {
					owner.mainPage.updateFollowCameras(cameras);
					owner.mainPage.updateFocusPreviewTask(0, 0);
					owner.mainPage.scheduleRefresh();
				} else {
					owner.mainPage.showLoadCameraFailedDialog();
				}
				EventTracker.track(EventType.GetCameraList, EventStep.Step2);
				// The list's refresh state is ended on both success and failure.
				owner.mainPage.mFocusCameraListView.onRefreshComplete();
			}
		}

		protected List<CameraInfo> loadCameras(Void... params) {
			page.mCameraCache.loadLocalCameras(page.mActivity, page.mUsername);
			// Only the cached cameras of the page's group id are used, not the whole local set.
			ArrayList<CameraInfo> cameras = page.mCameraCache.getCamerasByGroup(page.mActivity.getContentResolver(), page.mGroupId);
			page.cacheItemsTcpBuffer(cameras);
			return cameras;
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			if (!page.isPageInvalid()) {
				page.dismissLoadingDialog();

				if (cameras != null) {
					page.syncCameraSlots(cameras);
					page.checkAppUpdate();
					page.registerPreviewStreams();

					page.mInitialized = true;
					page.updatePreviewTask(0, 0);
					page.scheduleRefresh();

					// open the event requested by the launch intent
					if (page.mStartResult == 1) {
						page.mStartResult = -1;
						String src = page.mActivity.getIntent().getStringExtra("com.privarex.privarex.src");
						long startTime = page.mActivity.getIntent().getLongExtra("com.privarex.privarex.EventStartTime", -1);
						CameraInfo camera = page.getCameraById(src);

						if (camera == null && AppConfig.productType == ProductType.HemuPro) {
							camera = page.getHemuCameraById(src);
						}

						if (camera != null && !page.skipResumeRefresh) {
							// A title equal to the camera's uid with height 2 marks a forced
							// update. If it should be notified, the method returns, skipping
							// startPlayerAtEvent and the event tracking below.
							for (int i = 0; i < page.mSettingItems.size(); i++) {
								SettingItem item = page.mSettingItems.get(i);
								if (item != null && TextUtils.equals(item.title, camera.getUid())) {
									if (item.height == 2) {
										String uid = page.getCurrentUid();
										boolean notifyUpdate = page.shouldNotifyUpdate(uid, item.summary);
										if (notifyUpdate) {
											// a forced update is pending, do not open the event
											return;
										}
									}
								}
							}

							page.startPlayerAtEvent(camera, startTime);
						}
					}
				} else {
					page.showLoadCameraFailedDialog();
				}

				EventTracker.track(EventType.GetCameraList, EventStep.Step2);
			}
		}

	}
