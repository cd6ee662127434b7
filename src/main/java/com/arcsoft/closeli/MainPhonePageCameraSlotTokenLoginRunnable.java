/*
 * Signs the core cloud API in with a camera's access token on a background thread, started from
 * the slot click when HemuPro is current. The token is set on the shared CoreCloudAPI instance,
 * then accessToken is called with this device's id and the device token and fills a result object;
 * only the return code is logged.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.online.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DeviceIdUtil;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef;

class MainPhonePageCameraSlotTokenLoginRunnable
  implements Runnable
{
  final MainPhonePageCameraSlotItemClickListener listener;
  final CameraInfo camera;

  MainPhonePageCameraSlotTokenLoginRunnable(MainPhonePageCameraSlotItemClickListener param5, CameraInfo paramCameraInfo)
  {
    listener = param5;
    camera = paramCameraInfo;
  }
  
  @Override
  public void run()
  {
    CoreCloudAPI localCoreCloudAPI = CoreCloudAPI.getInstance();
    localCoreCloudAPI.setAccessToken(camera.getAccessToken());
    CoreCloudDef.CoreAccessTokenResultParam localCoreAccessTokenResultParam = new CoreCloudDef.CoreAccessTokenResultParam();
    int i = CoreCloudAPI.getInstance().accessToken(DeviceIdUtil.getDeviceId(), CameraManager.getDeviceToken(IPCamApplication.getInstance()), localCoreAccessTokenResultParam);
    AppLog.i("MainPhonePage", String.format("LoginCloud with token, ret=[%s]", new Object[] { Integer.valueOf(i) }));
  }
}
