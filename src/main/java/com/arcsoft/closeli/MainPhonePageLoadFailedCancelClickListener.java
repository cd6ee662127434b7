/*
 * Dismisses the dialog whose button was clicked and sets page.mDialog to null, so null checks on
 * mDialog find no dialog open.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageLoadFailedCancelClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageLoadFailedCancelClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    page.mDialog = null;
  }
}
