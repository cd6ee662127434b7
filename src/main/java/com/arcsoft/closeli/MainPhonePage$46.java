package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$46
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$46(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Dismisses only; nothing else changes.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
