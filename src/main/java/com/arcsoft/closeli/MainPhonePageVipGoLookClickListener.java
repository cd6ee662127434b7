/*
 * Dialog button listener that leads from the current dialog to the page's VIP area.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageVipGoLookClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Page whose VIP area is shown; set once at construction.
   */
  final MainPhonePage page;

  MainPhonePageVipGoLookClickListener(MainPhonePage paramMainPhonePage)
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
