/*
 * Closes any open page dialog, reconnects the page's online, ready cameras and then schedules a
 * refresh.
 */
package com.arcsoft.closeli;

import android.view.View;

import java.util.Iterator;

class MainPhonePageReconnectReadyCamerasClickListener
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageReconnectReadyCamerasClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The dialog is closed and mDialog cleared first, even when the reconnect step below is
    // skipped.
    if (page.mDialog != null)
    {
      page.mDialog.dismiss();
      page.mDialog = null;
    }
    // With mSlots null, nothing reconnects and no refresh is scheduled, not even HemuPro's follow
    // list.
    if (page.mSlots != null)
    {
      Iterator localIterator = page.mSlots.iterator();
      CameraSlot localCameraSlot;
      while (localIterator.hasNext())
      {
        localCameraSlot = (CameraSlot)localIterator.next();
        // Only online and ready cameras reconnect. HemuPro also walks mFollowCameras with the same
        // rule.
        if ((localCameraSlot.camera.isOnline()) && (localCameraSlot.camera.isReady())) {
          localCameraSlot.camera.reconnect();
        }
      }
      if (AppConfig.productType == ProductType.HemuPro)
      {
        localIterator = page.mFollowCameras.iterator();
        while (localIterator.hasNext())
        {
          localCameraSlot = (CameraSlot)localIterator.next();
          if ((localCameraSlot.camera.isOnline()) && (localCameraSlot.camera.isReady())) {
            localCameraSlot.camera.reconnect();
          }
        }
      }
      // One refresh covers both passes.
      page.scheduleRefresh();
    }
  }
}
