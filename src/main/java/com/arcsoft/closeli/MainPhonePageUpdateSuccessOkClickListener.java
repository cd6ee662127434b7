/*
 * Dialog OK listener, built with the page but acting only on the dialog passed to each click.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageUpdateSuccessOkClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageUpdateSuccessOkClickListener(MainPhonePage paramMainPhonePage)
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
