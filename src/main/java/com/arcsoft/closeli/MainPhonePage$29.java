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
    // Closes the dialog first, then calls logoutAndFinish with true.
    paramDialogInterface.dismiss();
    page.logoutAndFinish(true);
  }
}
