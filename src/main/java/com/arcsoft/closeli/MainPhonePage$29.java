package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$29
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$29(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Closes the dialog first, then calls access$27400 with true.
    paramDialogInterface.dismiss();
    MainPhonePage.access$27400(page, true);
  }
}
