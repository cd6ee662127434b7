/*
 * On a click, dismisses the page's open dialog and clears its reference, so a later click does
 * nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePageUpdateDialogLaterClickListener
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageUpdateDialogLaterClickListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (page.mDialog != null)
    {
      page.mDialog.dismiss();
      page.mDialog = null;
    }
  }
}
