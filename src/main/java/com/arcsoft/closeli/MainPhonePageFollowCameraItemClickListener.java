/*
 * Handles a tap on a row of the follow-camera list. It maps the row to a slot in mFollowCameras
 * and decides whether live view may open. A camera that is busy downloading or installing is
 * turned away, and only the reason is logged. A camera with none of the flagged states first looks
 * in mSettingItems for a pending update, which can open AppUpdater instead. Otherwise it logs the
 * entry event and, for HemuPro, starts a background token login before startPlayer.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.CloudTokenHolder;
import com.arcsoft.closeli.update.AppUpdater;

class MainPhonePageFollowCameraItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainPhonePage page;

  MainPhonePageFollowCameraItemClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // List positions run one ahead of mFollowCameras: position 1 is slot 0, and position 0 would index
    // -1.
    CameraInfo localCameraInfo = ((CameraSlot)page.mFollowCameras.get(paramInt - 1)).camera;
    // This is the first check. A downloading or installing camera skips every other branch and
    // reaches only the final log, which prints both flags.
    if ((!localCameraInfo.isDownloading()) && (!localCameraInfo.isInstalling()))
    {
      // Updating, offline and force-update cameras still log the analytics event and call
      // startPlayer, as the normal path does.
      if (localCameraInfo.isUpdating())
      {
        AppLog.d("MainPhonePage", "can not enter live preview, updating status");
        // The analytics backend is picked by name. "Flurry" logs the spaced event name through
        // FlurryTracker, and any other name logs the underscored name through EventTracker2.
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
          FlurryTracker.logEvent("mainscreen enter live preview");
        } else {
          EventTracker2.logEvent("mainscreen_enter_live_preview");
        }
        page.startPlayer(localCameraInfo);
      }
      else if (!localCameraInfo.isOnline())
      {
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
          FlurryTracker.logEvent("mainscreen enter live preview");
        } else {
          EventTracker2.logEvent("mainscreen_enter_live_preview");
        }
        page.startPlayer(localCameraInfo);
      }
      else if (localCameraInfo.needsForceUpdate())
      {
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
          FlurryTracker.logEvent("mainscreen enter live preview");
        } else {
          EventTracker2.logEvent("mainscreen_enter_live_preview");
        }
        page.startPlayer(localCameraInfo);
        AppLog.d("MainPhonePage", "can not enter live preview, force update");
      }
      else
      {
        // Scans every setting item. An item whose title equals the camera id and whose height is 2
        // marks a pending update for this camera.
        for (int i = 0; i < page.mSettingItems.size(); i++)
        {
          SettingItem localSettingItem = (SettingItem)page.mSettingItems.get(i);
          if ((localSettingItem != null) && TextUtils.equals(localSettingItem.title, localCameraInfo.getId()) && (localSettingItem.height == 2))
          {
            String localObject = page.getCurrentUid();
            // If shouldNotifyUpdate accepts the current uid and the item's summary, AppUpdater
            // opens with the item's fields and the method returns. In that case no event is logged
            // and no player starts. If it refuses, the scan goes on to the next item.
            if (page.shouldNotifyUpdate(localObject, localSettingItem.summary))
            {
              AppUpdater.open(page.getHostContext(), localSettingItem.summary, localSettingItem.iconUrl, localSettingItem.width, localSettingItem.extra, true);
              return;
            }
          }
        }
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
          FlurryTracker.logEvent("mainscreen enter live preview");
        } else {
          EventTracker2.logEvent("mainscreen_enter_live_preview");
        }
        if (AppConfig.productType == ProductType.HemuPro)
        {
          // The login thread is not awaited, so startPlayer may run before it finishes. The token
          // holder is set on this thread.
          new Thread(new MainPhonePageFollowCameraTokenLoginRunnable(this, localCameraInfo)).start();
          CloudTokenHolder.setToken(localCameraInfo.getAccessToken());
        }
        page.startPlayer(localCameraInfo);
      }
    }
    else {
      AppLog.d("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] { Boolean.valueOf(localCameraInfo.isDownloading()), Boolean.valueOf(localCameraInfo.isInstalling()) }));
    }
  }
}
