package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$34
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$34(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Clears mDialog after dismissing, so later null checks do not reuse a closed dialog.
    paramDialogInterface.dismiss();
    page.mDialog = null;
  }
}
