package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$49
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$49(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses the dialog, then calls showVipArea on the page.
    paramDialogInterface.dismiss();
    page.showVipArea();
  }
}
