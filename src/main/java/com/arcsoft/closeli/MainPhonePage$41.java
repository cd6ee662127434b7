package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$41
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$41(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses only; nothing else changes.
    paramDialogInterface.dismiss();
  }
}
