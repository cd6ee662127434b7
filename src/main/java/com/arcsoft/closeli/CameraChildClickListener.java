/*
 * Routes a tap on a camera row of the expandable list to one action chosen from the camera's
 * state. A ready camera opens the live player and an unconfigured one opens device setup. A
 * pending forced update may show the update dialog, and updating, downloading or installing only
 * writes a log line. In the remaining case the page's setting items, filled by
 * ClientCheckCallback, are scanned for a forced client update for this camera before setup is
 * opened.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.ExpandableListView;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.data.CameraInfo;

class CameraChildClickListener implements ExpandableListView.OnChildClickListener {
		final MainPhonePage page;

		CameraChildClickListener(MainPhonePage page) {
			this.page = page;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The adapter can return null for a position with no slot; the click is still reported
			// as handled so the list does nothing more.
			CameraSlot slot = (CameraSlot) page.mCameraExpandAdapter.getChildItem(groupPosition, childPosition);
			if (slot == null) {
				return true;
			}

			CameraInfo camera = slot.camera;
			if (camera.isReady()) {
				page.startPlayer(camera);
			} else if (camera.isUpdating()) {
				AppLog.i("MainPhonePage", "can not enter live preview, updating status");
			} else if (!camera.isConfigured()) {
				page.startDeviceSetup(camera);
			} else if (camera.needsForceUpdate()) {
				if (camera.isUpgradable()) {
					page.showUpdateDialog(camera, false);
				}
				AppLog.i("MainPhonePage", "can not enter live preview, force update");
			} else if (camera.isDownloading() || camera.isInstalling()) {
				AppLog.i("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", camera.isDownloading(), camera.isInstalling()));
			} else {
				boolean needUpdate = false;
				// Entries are matched by title, which holds a camera uid. Height 2 marks a forced
				// update, and summary, iconUrl, width and extra carry the version, URL, URL type
				// and checksum, as set in ClientCheckCallback.
				for (int i = 0; i < page.mSettingItems.size(); i++) {
					SettingItem item = page.mSettingItems.get(i);
					if (item != null && item.title != null && item.title.equals(camera.getUid())) {
						if (item.height == 2) {
							String uid = page.getCurrentUid();
							boolean notifyUpdate = page.shouldNotifyUpdate(uid, item.summary);
							// The first matching entry that should be notified opens the updater
							// and ends the loop, which also skips device setup below.
							if (notifyUpdate) {
								AppUpdater.open(page.getActivity(), item.summary, item.iconUrl, item.width, item.extra, true);
								needUpdate = true;
								break;
							}
						}
					}
				}

				if (!needUpdate) {
					page.startDeviceSetup(camera);
				}
			}

			return true;
		}

	}
