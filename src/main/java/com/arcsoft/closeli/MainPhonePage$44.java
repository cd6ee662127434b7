package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$44
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$44(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Cancel path: dismisses and clears mBindPhoneDialog without opening anything.
    paramDialogInterface.dismiss();
    page.mBindPhoneDialog = null;
  }
}
