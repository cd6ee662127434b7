/*
 * Runs the camera list load that follows login. The background step fetches from the server and
 * may narrow the list to the saved group. On success the completion step logs camera count
 * analytics, syncs slots, starts update checks and previews, opens an event from the launch intent
 * once, and may show prompts; on failure it shows the load error dialog. It then handles
 * first-load auto setup or phone binding, pending dialogs and the expired DVR reminder.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.StatsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginCamerasTask extends BackgroundTask {
		final MainPhonePage page;

		LoginCamerasTask(MainPhonePage page) {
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
			page.mCameraCache.loadCamerasFromServer();
			List<CameraInfo> cameras = page.mCameraCache.getCameras();

			// A saved group that filters to null or nothing falls back to the full list, as in
			// CamerasLoadTask.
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
			if (!page.isPageInvalid()) {
				try {
					// An IllegalArgumentException from dismissing is caught and printed, so the
					// rest of the completion still runs.
					page.dismissLoadingDialog();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				boolean shouldShowDialog = true;
				if (cameras != null) {

					Map<String, String> eventArgs = new HashMap<String, String>();
					// Picks one of two analytics back ends by the product type's analytics name;
					// both report the size of the full cache, not the filtered list.
					if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
						eventArgs.put("number", "" + page.mCameraCache.getCameras().size());
						FlurryTracker.logEvent("camera num in account", eventArgs);
						FlurryTracker.logEvent("Start session after login : CRS", StatsUtils.toStatsMap(page.mCameraCache.getCameras()));
					} else {
						eventArgs.put("number",  "" + page.mCameraCache.getCameras().size());
						EventTracker2.logEvent("camera_num_in_account", eventArgs, page.mCameraCache.getCameraCount());

						Map<String, String> customsStatsMap = StatsUtils.toStatsMap(page.mCameraCache.getCameras());
						EventTracker2.logEvent("Start_session_after_login_CRS", customsStatsMap, customsStatsMap.size());
					}

					page.syncCameraSlots(cameras);
					page.checkAppUpdate();
					page.registerPreviewStreams();

					page.mInitialized = true;
					page.updatePreviewTask(0, 0);
					page.scheduleRefresh();

					// open the event requested by the launch intent
					if (page.mStartResult == 1) {
						// Reset to -1 before the lookup, so the launch intent's event is opened at
						// most once.
						page.mStartResult = -1;
						String src = page.mActivity.getIntent().getStringExtra("com.privarex.privarex.src");
						long startTime = page.mActivity.getIntent().getLongExtra("com.privarex.privarex.EventStartTime", -1);
						CameraInfo camera = page.getCameraById(src);

						if (camera == null && AppConfig.productType == ProductType.HemuPro) {
							camera = page.getHemuCameraById(src);
						}

						if (camera != null && !page.skipResumeRefresh) {
							// A pending forced update returns from the whole method. This skips
							// the prompts, event tracking, first-load steps, pending dialogs and
							// DVR check for this load, and mIsFirstLoad stays true.
							for (int i = 0; i < page.mSettingItems.size(); i++) {
								SettingItem item = page.mSettingItems.get(i);
								if (item != null && TextUtils.equals(item.title, camera.getUid())) {
									if (item.height == 2) {
										String uid = page.getCurrentUid();
										boolean notifyUpdate = page.shouldNotifyUpdate(uid, item.summary);
										if (notifyUpdate) {
											// a forced update is pending, stop here
											return;
										}
									}
								}
							}

							page.startPlayerAtEvent(camera, startTime);
						}
					}

					// Each check that returns true clears shouldShowDialog. The second check runs
					// even when the first has already cleared it.
					if (AppConfig.rateAmazonEnabled) {
						shouldShowDialog &= !page.checkRateAmazon();
					}
					if (AccountManager.isPhoneBound()) {
						shouldShowDialog &= !page.checkVipPrompt();
					}
				} else {
					// A failed load also blocks the single-camera auto setup below.
					shouldShowDialog = false;
					page.showLoadCameraFailedDialog();
				}

				EventTracker.track(EventType.GetCameraList, EventStep.Step2);

				if (page.mIsFirstLoad) {
					// Auto-open needs exactly one slot, no skip flag, a product other than
					// PrivarexSMB and no dialog shown. Otherwise phone binding may be checked.
					if (!page.skipResumeRefresh && AppConfig.productType != ProductType.PrivarexSMB && page.mCameraSlots.size() == 1 && shouldShowDialog) {
						page.startDeviceSetup(page.mCameraSlots.get(0).camera);
					} else if (AppConfig.bindPhoneRequired){
						page.checkBindPhone();
					}
				}
				// Cleared after the first completion that reaches this point, so auto setup or the
				// binding check is tried only on that pass.
				page.mIsFirstLoad = false;
				page.showPendingDialogs(page.mActivity, false);

				// check if DVR is expired
				if (ProductType.Privarex == AppConfig.productType) {
					SecurePreferences securePreferences = SecurePreferences.open(page.mActivity, "GeneralInfo");
					// The reminder is on by default until DisableDvrReminderListener stores false.
					if (securePreferences.getBoolean("RemindDvrExpired", true)) {
						String message = page.getDvrExpiringDevices(cameras);
						// An empty message means no expiring devices, so no dialog is shown.
						if (message.length() > 0) {
							page.showDvrExpiredDialog(message);
						}
					}
				}
			}
		}

	}
