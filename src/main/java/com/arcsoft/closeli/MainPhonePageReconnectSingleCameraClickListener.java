/*
 * Closes any open page dialog, reconnects the one camera it holds and then schedules a refresh.
 * For HemuPro it also reconnects the page's own list copy of that camera.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.Iterator;

class MainPhonePageReconnectSingleCameraClickListener
  implements View.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo camera;

  MainPhonePageReconnectSingleCameraClickListener(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo)
  {
    page = paramMainPhonePage;
    camera = paramCameraInfo;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (page.mDialog != null)
    {
      page.mDialog.dismiss();
      page.mDialog = null;
    }
    // The held camera reconnects whatever its state. The online and ready checks apply only to the
    // list copies.
    camera.reconnect();
    if (AppConfig.productType == ProductType.HemuPro) {
      Iterator localIterator;
      CameraSlot localCameraSlot;
      // Outside focus mode mFollowCameras is searched; in follow mode, mSlots.
      if (!page.mFocusMode)
      {
        localIterator = page.mFollowCameras.iterator();
        while (localIterator.hasNext())
        {
          localCameraSlot = (CameraSlot)localIterator.next();
          // A copy matches by case-insensitive id and must be online and ready, so ids that differ
          // only in case still match. The break stops at the first match, so at most one list
          // entry reconnects.
          if ((localCameraSlot.camera.isOnline()) && (localCameraSlot.camera.isReady()) && (localCameraSlot.camera.getId().equalsIgnoreCase(camera.getId()))) {
            localCameraSlot.camera.reconnect();
            break;
          }
        }
      }
      else
      {
        localIterator = page.mSlots.iterator();
        while (localIterator.hasNext())
        {
          localCameraSlot = (CameraSlot)localIterator.next();
          if ((localCameraSlot.camera.isOnline()) && (localCameraSlot.camera.isReady()) && (localCameraSlot.camera.getId().equalsIgnoreCase(camera.getId()))) {
            localCameraSlot.camera.reconnect();
            break;
          }
        }
      }
    }
    page.scheduleRefresh();
  }
}
