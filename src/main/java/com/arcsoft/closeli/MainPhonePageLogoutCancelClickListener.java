/*
 * Only dismisses the dialog whose button was clicked. Unlike the other dialog handlers, it leaves
 * page.mDialog as it was.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageLogoutCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageLogoutCancelClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
