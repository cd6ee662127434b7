/*
 * Opens live preview for a tapped camera slot. Position 0 is skipped and the slot index is
 * position minus one, so position 3 opens slot 2. A camera that is downloading or installing is
 * refused; one needing a status refresh or force update, or with unknown status, starts the player
 * at once, while the rest first pass a setting lookup that may open AppUpdater instead.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.update.AppUpdater;

class MainPhonePageCameraSlotItemClickListener implements AdapterView.OnItemClickListener {
	final MainPhonePage page;

	MainPhonePageCameraSlotItemClickListener(MainPhonePage page) {
		this.page = page;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	    if(position>=1) {
			CameraInfo camera = ((CameraSlot) page.mCameraSlots.get(position - 1)).camera;
			if((camera.isDownloading()) || (camera.isInstalling())) {
				AppLog.info("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] { Boolean.valueOf(camera.isDownloading()), Boolean.valueOf(camera.isInstalling()) }));
			    return;
			}
			// This check and the next two each track the event and call startPlayer, then
			// return before the setting lookup and the HemuPro work below.
			if (camera.needsStatusRefresh()) {
			    AppLog.info("MainPhonePage", "can not enter live preview, updating status");
			    if(AppConfig.current.getTrackerName().equals("Flurry")) {
				    FlurryTracker.trackEvent("mainscreen enter live preview");
			    } else {
				    EventTracker2.trackEvent("mainscreen_enter_live_preview");
			    }
			    page.startPlayer(camera);
			    return;
			}
			if (!camera.isStatusKnown()) {
			    if(AppConfig.current.getTrackerName().equals("Flurry")) {
				    FlurryTracker.trackEvent("mainscreen enter live preview");
			    } else {
				    EventTracker2.trackEvent("mainscreen_enter_live_preview");
			    }
			    page.startPlayer(camera);
				return;
		        	}
			if (camera.needsForceUpdate()) {
			    if(AppConfig.current.getTrackerName().equals("Flurry")) {
				    FlurryTracker.trackEvent("mainscreen enter live preview");
			    } else {
				    EventTracker2.trackEvent("mainscreen_enter_live_preview");
			    }
			    page.startPlayer(camera);
			    AppLog.info("MainPhonePage", "can not enter live preview, force update");
			    return;
			}
			SettingItem it;
			int mmm = 0;
			for(mmm = 0; mmm<page.mSettingItems.size(); mmm++) {
			    it = page.mSettingItems.get(mmm);
			    // A setting matches when its title equals the camera's source id and its height
			    // field is 2; shouldNotifyUpdate for the current uid and the setting's summary
			    // then decides whether the updater opens in place of the player.
			    if((it != null) && TextUtils.equals(it.title, camera.getSrcId()) && (it.height == 2)) {
			        String uid = page.getCurrentUid();
			        if(page.shouldNotifyUpdate(uid, it.summary))  {
			            AppUpdater.open(page.getHostContext(), it.summary, it.iconUrl, it.width, it.extra, true);
			            return;
			        }
			    }
			}
			// The tracker is chosen by name: "Flurry" gets the event name with spaces, any other
			// tracker the underscored one.
			if(AppConfig.current.getTrackerName().equals("Flurry")) {
			    FlurryTracker.trackEvent("mainscreen enter live preview");
		    } else {
			    EventTracker2.trackEvent("mainscreen_enter_live_preview");
		    }

			if(AppConfig.current == ProductType.HemuPro) {
				// The token login runs on a new thread, so startPlayer does not wait for it;
				// device settings are requested for the camera's uid first.
				new Thread(new MainPhonePageCameraSlotTokenLoginRunnable(this, camera)).start();
				AccountManager.loadDeviceSettings(camera.getUid());
			}
			
			page.startPlayer(camera);
			
		}
	}
}
