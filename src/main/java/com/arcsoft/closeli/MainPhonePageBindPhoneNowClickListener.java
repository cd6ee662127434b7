/*
 * Handles the bind-phone dialog's confirm button: it dismisses the dialog, clears
 * page.mBindPhoneDialog and then opens BindPhoneActivity from the page's activity.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.setting.BindPhoneActivity;

class MainPhonePageBindPhoneNowClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageBindPhoneNowClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    page.mBindPhoneDialog = null;
    page.mActivity.startActivity(new Intent(page.mActivity, BindPhoneActivity.class));
  }
}
