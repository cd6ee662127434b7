/*
 * Rebuilds the camera list in the background from the page's cache, using the group id held by
 * CameraGroupManager. It then resyncs slots, schedules a refresh and registers preview streams.
 * Unlike the other loaders it checks the activity instead of page validity, and it shows nothing
 * on failure.
 */
package com.arcsoft.closeli;

import android.app.Activity;

import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ReloadCameraListTask extends BackgroundTask {
		final MainPhonePage page;

		ReloadCameraListTask(MainPhonePage page) {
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
			List<CameraInfo> cameras = null;
			try {
				Activity ctx = page.getActivity();
				ArrayList<CameraInfo> result = page.mCameraCache.getCamerasByGroup(ctx.getContentResolver(), CameraGroupManager.getGroupId(ctx));
				// The list is copied into an array and wrapped with Arrays.asList, which gives a
				// fixed-size list: elements can be set, but add or remove throws.
				CameraInfo[] items = new CameraInfo[result.size()];
				result.toArray(items);
				cameras = Arrays.asList(items);
				page.cacheItemsTcpBuffer(cameras);
			} catch (Exception e) {
				// Any exception, including one from a null activity or result, is logged and
				// becomes a null list, so completion does nothing.
				AppLog.e("MainPhonePage", String.format("reload camera list failed: %s", e.getMessage()));
				cameras = null;
			}

			return cameras;
		}

		protected void onCamerasLoaded(List<CameraInfo> cameras) {
			Activity ctx = page.getActivity();
			// A missing or finishing activity ends the completion before any page state is
			// touched.
			if (ctx == null || ctx.isFinishing()) {
				return;
			}
			if (cameras != null) {
				page.syncCameraSlots(cameras);
				page.scheduleRefresh();
				page.registerPreviewStreams();
			}
		}
	}
