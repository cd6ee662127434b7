package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

class MainPhonePageRateCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo camera;
  final SecurePreferences prefs;

  MainPhonePageRateCancelClickListener(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo, SecurePreferences paramSecurePreferences)
  {
    page = paramMainPhonePage;
    camera = paramCameraInfo;
    prefs = paramSecurePreferences;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses, calls onRatePromptAnswered with the camera, then stores Long.MAX_VALUE under its key. The
    // other button writes the same value.
    paramDialogInterface.dismiss();
    page.onRatePromptAnswered(camera);
    prefs.putLong("RateInAmazon", Long.MAX_VALUE).commit();
  }
}
