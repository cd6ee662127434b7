/*
 * Receives client version check results and stores one SettingItem per camera id on the page,
 * reusing the item's fields. Title holds the uid, height is 2 when forced or 1 otherwise, summary
 * holds the version, iconUrl the URL, width the URL type and extra the checksum. Only the first
 * item decides whether to notify: it broadcasts the new version, saves it to preferences and, when
 * forced, opens the updater.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.callbacks.ClientCheckListener;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.esd.CheckClientRet;

class ClientCheckCallback implements ClientCheckListener {
		final CompatibilityCheckListener listener;
		final boolean forceUpdate;

		ClientCheckCallback(CompatibilityCheckListener listener, boolean forceUpdate) {
			super();
			this.listener = listener;
			this.forceUpdate = forceUpdate;
		}

		@Override
		public void onClientChecked(CheckClientRet[] result) {
			// A null or empty result returns before clearing, so the previous items stay in place.
			if (result == null || result.length == 0) {
				return;
			}

			listener.page.mSettingItems.clear();

			// Results are indexed by camera position, so result needs at least as many entries as
			// cameraIds; with 3 ids and 2 results, i = 2 throws.
			for (int i = 0; i < listener.cameraIds.length; i++) {
				SettingItem sItem = new SettingItem(listener.page);
				sItem.title = listener.cameraIds[i];
				sItem.height = forceUpdate ? 2 : 1;
				sItem.summary = result[i].sVersion;
				sItem.iconUrl = result[i].sUrl;
				sItem.width = result[i].iUrlType;
				sItem.extra = result[i].sChecksum;
				listener.page.mSettingItems.add(sItem);
			}

			if (listener.page.mSettingItems.size() > 0) {
				SettingItem sItem = listener.page.mSettingItems.get(0);
				String uid = listener.page.getCurrentUid();
				boolean notifyUpdate = listener.page.shouldNotifyUpdate(uid, sItem.summary);
				if (notifyUpdate) {
					Intent updateIntent = new Intent("com.privarex.privarex.ClientAvailable");
					updateIntent.putExtra("com.privarex.privarex.ClientNewVersion", sItem.summary);
					updateIntent.putExtra("com.privarex.privarex.ClientUrl", sItem.iconUrl);
					updateIntent.putExtra("com.privarex.privarex.ClientUrlType", sItem.width);
					updateIntent.putExtra("com.privarex.privarex.ForceUpdateApp", forceUpdate);
					updateIntent.putExtra("com.privarex.privarex.ClientChecksum", sItem.extra);
					listener.page.mActivity.sendBroadcast(updateIntent);

					SecurePreferences sp = SecurePreferences.open(listener.page.mActivity, "GeneralInfo");
					// The same version, URL, checksum and URL type sent in the broadcast are
					// stored in the general preferences.
					sp.putString("com.privarex.privarex.ClientNewVersion", sItem.summary).putString("com.privarex.privarex.ClientUrl", sItem.iconUrl).putString("com.privarex.privarex.ClientChecksum", sItem.extra)
							.putInt("com.privarex.privarex.ClientUrlType", sItem.width).commit();

					if (forceUpdate) {
						AppUpdater.open(listener.page.getActivity(), sItem.summary, sItem.iconUrl, sItem.width, sItem.extra, forceUpdate);
					}
				}
			}
		}

	}
