package com.arcsoft.closeli;

import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

class LoadCamerasTask extends BackgroundTask {
		final MainPhonePage page;

		LoadCamerasTask(MainPhonePage page) {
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
			// The group filter is applied to the cache before its cameras are read and stored
			// back.
			page.mCameraCache.setGroupFilter(page.mCurrentGroup);
			ArrayList<CameraInfo> cameras = page.mCameraCache.getCameras();
			page.updateCameraCache(cameras);
			return cameras;
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			if (!page.isPageInvalid()) {
				// The loading dialog closes on success and on failure alike.
				page.dismissLoadingDialog();

				if (cameras != null) {
					page.rebuildCameraSlots(cameras);
					page.checkAppUpdate();
					page.refreshCameraViews(true, false);

					page.mListLoaded = true;
					page.updateCameraAdapters(0, 0);
					page.scheduleRefresh();

					// open the event requested by the launch intent
					if (page.mPendingEventAction == 1) {
						// The action is reset at once, so the launch event opens at most one time.
						page.mPendingEventAction = -1;
						String src = page.mActivity.getIntent().getStringExtra("com.privarex.privarex.src");
						// This defaults to -1 when the intent carries no start time.
						long startTime = page.mActivity.getIntent().getLongExtra("com.privarex.privarex.EventStartTime", -1);
						CameraInfo camera = page.getCameraById(src);

						// HemuPro tries a second lookup when the first finds nothing.
						if (camera == null && AppConfig.productType == ProductType.HemuPro) {
							camera = page.getHemuCameraById(src);
						}

						if (camera != null && !page.mSkipAutoPlay) {
							// A pending forced update for this camera returns early, which skips
							// both playback and the tracking call below.
							for (int i = 0; i < page.mSettingItems.size(); i++) {
								SettingItem item = page.mSettingItems.get(i);
								if (item != null && item.title == camera.getUid()) {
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
					page.showLoadError();
				}

				EventTracker.track(EventType.GetCameraList, EventStep.Step2);
			}
		}

	}
