package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$33
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$33(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Dismisses only. mDialog is left as it is.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
