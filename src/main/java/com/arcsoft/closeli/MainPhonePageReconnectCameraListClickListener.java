/*
 * Closes any open page dialog and reconnects every camera in the list it was given, then schedules
 * a refresh. For HemuPro it also runs a second pass over the page's own lists. The onlyNeedsUpdate
 * flag can narrow that second pass to cameras that need a force update.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.Iterator;

class MainPhonePageReconnectCameraListClickListener
  implements View.OnClickListener
{
  final MainPhonePage page;
  final ArrayList cameras;
  final boolean onlyNeedsUpdate;

  MainPhonePageReconnectCameraListClickListener(MainPhonePage paramMainPhonePage, ArrayList paramArrayList, boolean paramBoolean)
  {
    page = paramMainPhonePage;
    cameras = paramArrayList;
    onlyNeedsUpdate = paramBoolean;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (page.mDialog != null)
    {
      page.mDialog.dismiss();
      page.mDialog = null;
    }
    Iterator localIterator = cameras.iterator();
    while (localIterator.hasNext()) {
      ((CameraInfo)localIterator.next()).reconnect();
    }
    if (AppConfig.productType == ProductType.HemuPro) {
      CameraSlot localCameraSlot;
      // Outside focus mode the pass walks mFollowCameras, and in focus mode it walks mSlots. A
      // slot qualifies if its camera is available and either onlyNeedsUpdate is false or the
      // camera needs a force update. For example, with onlyNeedsUpdate true, an available camera
      // without a force update is skipped.
      if (!page.mFocusMode)
      {
        localIterator = page.mFollowCameras.iterator();
        while (localIterator.hasNext())
        {
          localCameraSlot = (CameraSlot)localIterator.next();
          if ((localCameraSlot.camera.isAvailable()) && ((!onlyNeedsUpdate) || (localCameraSlot.camera.needsForceUpdate()))) {
            localCameraSlot.camera.reconnect();
          }
        }
      }
      else
      {
        localIterator = page.mSlots.iterator();
        while (localIterator.hasNext())
        {
          localCameraSlot = (CameraSlot)localIterator.next();
          if ((localCameraSlot.camera.isAvailable()) && ((!onlyNeedsUpdate) || (localCameraSlot.camera.needsForceUpdate()))) {
            localCameraSlot.camera.reconnect();
          }
        }
      }
    }
    page.scheduleRefresh();
  }
}
