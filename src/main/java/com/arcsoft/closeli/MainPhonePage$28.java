package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$28
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$28(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  /**
   * Only closes the dialog. No page state changes on this button.
   */
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
