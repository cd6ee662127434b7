/*
 * Loads the cameras of the page's current group from the local database in doInBackground and
 * applies them in onPostExecute. Both overrides just forward to the typed loadCameras and
 * onCamerasLoaded. The apply step does nothing when the page is invalid. Otherwise it sets each
 * camera's online state, syncs the slots, saves the camera cache, notifies both adapters and
 * refreshes previews and lists.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.online.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.utils.BackgroundTask;

import java.util.Iterator;
import java.util.List;

class MainPhonePageLocalCameraListTask
  extends BackgroundTask
{
  final MainPhonePage page;

  MainPhonePageLocalCameraListTask(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }

  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadCameras((Void[])paramArrayOfObject);
  }

  @Override
  protected void onPostExecute(Object paramObject)
  {
    onCamerasLoaded((List)paramObject);
  }
  
  protected List<CameraInfo> loadCameras(Void... paramVarArgs)
  {
    AppLog.d("MainPhonePage", "start GetCameraList from local DB");
    // The query is scoped by mGroupId, so only that group's cameras are returned.
    return CameraDao.getCamerasByGroup(page.mActivity.getContentResolver(), page.mGroupId);
  }
  
  protected void onCamerasLoaded(List<CameraInfo> paramList)
  {
    if (!page.isPageInvalid())
    {
      // A non-empty result gets its online state and becomes the page's slots. A null or empty
      // result changes nothing, but the lists are still saved, redrawn and refreshed.
      if ((paramList != null) && (paramList.size() > 0))
      {
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
          CameraInfo localCameraInfo = (CameraInfo)localIterator.next();
          // Online state comes from CameraManager only when cloud is enabled and the handler has
          // no pending what=9 message. Otherwise every camera is marked online.
          if ((CameraManager.isCloudEnabled()) && (!page.mHandler.hasMessages(9))) {
            localCameraInfo.setOnline(CameraManager.isCameraOnline(localCameraInfo.getId()));
          } else {
            localCameraInfo.setOnline(true);
          }
        }
        page.syncCameraSlots(paramList);
      }
      if (page.mSlots != null) {
        page.mCameraDatabase.saveCameras(page.mCameraCache.getCameras());
      }
      if (page.mCameraExpandAdapter != null) {
        page.mCameraExpandAdapter.notifyDataSetChanged();
      }
      if (page.mFollowExpandAdapter != null) {
        page.mFollowExpandAdapter.notifyDataSetChanged();
      }
      page.updatePreviewTask(0, 0);
      page.scheduleRefresh();
      page.refreshExpandableList();
      AppLog.d("MainPhonePage", "end GetCameraList from local DB");
    }
  }
}
