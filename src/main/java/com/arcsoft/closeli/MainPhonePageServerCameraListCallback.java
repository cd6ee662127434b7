/*
 * Handles the result code of a server camera-list load. Both adapters are notified and the loading
 * dialog is closed for any code. Code 0 sets online states, syncs slots, checks firmware and app
 * updates, may play a pending event, saves, and may republish the SMB title. Any other code shows
 * the load-failed dialog only if it is not 30004 and mSlots is non-null and empty.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.database.Cursor;

import com.arcsoft.closeli.online.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.smb.AccountManager;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.smb.CameraListCallback;

import java.util.Iterator;
import java.util.List;

class MainPhonePageServerCameraListCallback
  implements CameraListCallback
{
  final MainPhonePage page;

  MainPhonePageServerCameraListCallback(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onCameraListResult(int i)
  {
    page.mCameraExpandAdapter.notifyDataSetChanged();
    page.mFollowExpandAdapter.notifyDataSetChanged();
    page.dismissLoadingDialog();
    if (i == 0)
    {
      // This is taken before syncing, so it records whether the list was empty before this result.
      // If it was, refreshCurrentList runs at the end.
      boolean bool = page.mCameraExpandAdapter.getGroupCount() == 0;
      List localList = com.arcsoft.closeli.camera.CameraManager.getInstance().getCameras();
      Iterator localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        CameraInfo localCameraInfo2 = (CameraInfo)localIterator.next();
        // Same rule as the local load. Online state comes from the online CameraManager only when
        // cloud is enabled and no what=9 message is pending; otherwise it is forced to true.
        if ((CameraManager.isCloudEnabled()) && (!page.mHandler.hasMessages(9))) {
          if (CameraManager.isCameraOnline(localCameraInfo2.getId())) {
            localCameraInfo2.setOnline(true);
          } else {
            localCameraInfo2.setOnline(false);
          }
        } else {
          localCameraInfo2.setOnline(true);
        }
      }
      page.syncCameraSlots(localList);
      page.checkCameraFirmware(true, false);
      page.checkAppUpdate();
      page.updatePreviewTask(0, 0);
      CameraInfo localCameraInfo;
      if (page.mStartResult == 1)
      {
        // mStartResult is reset first, so a later result does not play the event again. The source
        // id and start time come from the activity's intent, and the time is -1 when the extra is
        // absent.
        page.mStartResult = -1;
        String str = page.mActivity.getIntent().getStringExtra("com.privarex.privarex.src");
        long l = page.mActivity.getIntent().getLongExtra("com.privarex.privarex.EventStartTime", -1L);
        localCameraInfo = page.getCameraById(str);
        // HemuPro falls back to getHemuCameraById. A camera that is still not found means no
        // playback.
        if ((localCameraInfo == null) && (AppConfig.productType == ProductType.HemuPro)) {
          localCameraInfo = page.getHemuCameraById(str);
        }
        if (localCameraInfo != null) {
          page.startPlayerAtEvent(localCameraInfo, l);
        }
      }
      if (page.mSlots != null) {
        page.mCameraDatabase.saveCameras(page.mCameraCache.getCameras());
      }
      if (page.mCameraExpandAdapter != null)
      {
        page.mCameraExpandAdapter.notifyDataSetChanged();
        if (!AccountManager.getInstance().isLoggedIn())
        {
          // The first child of group 0 supplies the SMB name. The name is broadcast as the main
          // title and, if the SMB cursor has rows, written with the current account into its first
          // row.
          CameraSlot localObject = page.mCameraExpandAdapter.getChildItem(0, 0);
          if ((localObject != null) && ((localObject instanceof CameraSlot)))
          {
            String str1 = ((CameraSlot)localObject).camera.getSmbInfo().getName();
            Intent localIntent = new Intent("com.privarex.privarex.SmbUpdateMainTitle");
            localIntent.putExtra("com.privarex.privarex.SmbMainTitle", str1);
            page.mActivity.sendBroadcast(localIntent);
            Cursor localCursor = CameraCursors.getSmbCursor(page.mActivity.getContentResolver(), 0);
            if ((localCursor.getCount() > 0) && (localCursor.moveToFirst()))
            {
              SmbInfo localSmbInfo = UserDataDbAdapter.cursorToUserData(localCursor);
              localSmbInfo.setName(str1);
              localSmbInfo.setAccount(AccountManager.getInstance().getAccount());
              CameraCursors.updateSmbInfo(page.mActivity.getContentResolver(), localSmbInfo);
            }
            localCursor.close();
          }
        }
      }
      if (page.mFollowExpandAdapter != null) {
        page.mFollowExpandAdapter.notifyDataSetChanged();
      }
      if (bool) {
        page.refreshCurrentList();
      }
      page.scheduleRefresh();
    }
    else if ((i != 30004) && (page.mSlots != null) && (page.mSlots.size() == 0))
    {
      page.showLoadCameraFailedDialog();
    }
  }
}
