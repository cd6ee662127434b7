/*
 * Handles a tap on a child row of the follow expandable list. The row is looked up as a slot
 * through mFollowExpandAdapter, and a null slot does nothing. A local camera then goes through the
 * state checks in order: updating only logs, offline starts the player, force update may show the
 * update dialog, and downloading or installing only logs. A camera in none of these states checks
 * mSettingItems for a pending update before it starts the player.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.AppUpdater;

class MainPhonePageFollowChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final MainPhonePage page;

  MainPhonePageFollowChildClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    CameraSlot localCameraSlot = page.mFollowExpandAdapter.getChildAt(paramInt1, paramInt2);
    if (localCameraSlot != null)
    {
      CameraInfo localCameraInfo = localCameraSlot.camera;
      // A camera that is not local always goes to openCameraDetail, before any state check.
      if (!localCameraInfo.isLocal()) {
        page.openCameraDetail(localCameraInfo);
      } else if (localCameraInfo.isUpdating()) {
        AppLog.d("MainPhonePage", "can not enter live preview, updating status");
      } else if (!localCameraInfo.isOnline()) {
        page.startPlayer(localCameraInfo);
      } else if (localCameraInfo.needsForceUpdate())
      {
        // A force-update camera calls showUpdateDialog only if it also needs an update. Live view never
        // opens from here.
        if (localCameraInfo.needsUpdate()) {
          page.showUpdateDialog(localCameraInfo, false);
        }
        AppLog.d("MainPhonePage", "can not enter live preview, force update");
      }
      else if ((!localCameraInfo.isDownloading()) && (!localCameraInfo.isInstalling()))
      {
        // Same rule as the follow-camera item listener. A setting item titled with the camera id,
        // with height 2 and accepted by shouldNotifyUpdate, opens AppUpdater and ends the click
        // without playing.
        for (int i = 0; i < page.mSettingItems.size(); i++)
        {
          SettingItem localSettingItem = (SettingItem)page.mSettingItems.get(i);
          if ((localSettingItem != null) && TextUtils.equals(localSettingItem.title, localCameraInfo.getId()) && (localSettingItem.height == 2))
          {
            String str = page.getCurrentUid();
            if (page.shouldNotifyUpdate(str, localSettingItem.summary))
            {
              AppUpdater.open(page.getHostContext(), localSettingItem.summary, localSettingItem.iconUrl, localSettingItem.width, localSettingItem.extra, true);
              return true;
            }
          }
        }
        page.startPlayer(localCameraInfo);
      }
      else
      {
        AppLog.d("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] { Boolean.valueOf(localCameraInfo.isDownloading()), Boolean.valueOf(localCameraInfo.isInstalling()) }));
      }
    }
    // Every path returns true, including a null slot, so the click always counts as handled.
    return true;
  }
}
