/*
 * Dialog button listener that leads from the current dialog to the page's no-problem step instead
 * of the VIP area.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageVipNotNowClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageVipNotNowClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismisses the dialog, then calls showVipNoProblem on the page.
    paramDialogInterface.dismiss();
    page.showVipNoProblem();
  }
}
