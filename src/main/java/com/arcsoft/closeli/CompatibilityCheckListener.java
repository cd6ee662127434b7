/*
 * Decides from a compatibility check result whether the client must be force-updated, then starts
 * a client check whose callback records the per-camera update items. The check only proceeds when
 * failFlag is 0 and clientNewest is not 2. A clientNewest of 0, or any current or newest camera
 * with iType 0, sets the forced flag.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.callbacks.CompatibilityListener;
import com.arcsoft.esd.CheckCameraInfo;
import com.arcsoft.esd.CheckCompatibilityRet;

class CompatibilityCheckListener implements CompatibilityListener {
		final MainPhonePage page;
		final String[] cameraIds;
		final String groupId;

		CompatibilityCheckListener(MainPhonePage page, String[] cameraIds, String groupId) {
			super();
			this.page = page;
			this.cameraIds = cameraIds;
			this.groupId = groupId;
		}

		@Override
		public void onCompatibilityChecked(CheckCompatibilityRet result) {
			// A result that arrives after the page has become invalid is dropped with no client
			// check.
			if (page.isPageInvalid()) {
				return;
			}

			boolean needForceUpdate = false;
			if (result != null && result.failFlag == 0 && result.clientNewest != 2) {
				if (result.clientNewest == 0) {
					needForceUpdate = true;
				}

				// a camera of type 0 requires a forced update
				if (!needForceUpdate) {
					for (CheckCameraInfo info : result.currentCameras) {
						if (info.iType == 0) {
							needForceUpdate = true;
							break;
						}
					}
				}

				// Newest cameras are scanned only if neither earlier test has set the flag.
				if (!needForceUpdate) {
					for (CheckCameraInfo info : result.newestCameras) {
						if (info.iType == 0) {
							needForceUpdate = true;
							break;
						}
					}
				}

				final boolean forceUpdate = needForceUpdate;

				AppUpdater.checkClients(cameraIds, groupId, new ClientCheckCallback(this, forceUpdate));
			}
		}

	}
