package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageReloadCameraListClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageReloadCameraListClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    page.mDialog = null;
    // The next step depends on product type. PrivarexSMB calls reloadSmbCameras, HemuPro plays
    // mPendingCamera, and others reload from the server and may start sync.
    if (AppConfig.productType == ProductType.PrivarexSMB) {
      page.reloadSmbCameras(true);
    } else if (AppConfig.productType == ProductType.HemuPro) {
      page.startPlayer(page.getCameraById(AppConfig.playingSrcId));
    } else {
      page.loadCameraListFromServer();
      if (AppConfig.autoStartSyncOnBoot) {
        page.startBackgroundTask();
      }
    }
  }
}
