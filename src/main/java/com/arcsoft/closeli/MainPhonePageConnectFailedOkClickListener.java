/*
 * Button handler that closes the dialog it was clicked in, leaving every MainPhonePage field
 * unchanged.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageConnectFailedOkClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageConnectFailedOkClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Dismisses only. mDialog is left as it is.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The dialog comes from the callback argument, not from page.mDialog.
    paramDialogInterface.dismiss();
  }
}
