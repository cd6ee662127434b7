/*
 * Dismisses the dialog, tells the page the camera's rate prompt was answered and stores
 * Long.MAX_VALUE under RateInAmazon. It then opens the camera's purchase URL with an ACTION_VIEW
 * intent from the page's activity.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

class MainPhonePageRateNowClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo camera;
  final SecurePreferences prefs;

  MainPhonePageRateNowClickListener(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo, SecurePreferences paramSecurePreferences)
  {
    page = paramMainPhonePage;
    camera = paramCameraInfo;
    prefs = paramSecurePreferences;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    page.onRatePromptAnswered(camera);
    // The value is committed before the activity starts, so it is already stored if startActivity
    // fails.
    prefs.putLong("RateInAmazon", Long.MAX_VALUE).commit();
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(camera.getPurchaseUrl()));
    page.mActivity.startActivity(localIntent);
  }
}
