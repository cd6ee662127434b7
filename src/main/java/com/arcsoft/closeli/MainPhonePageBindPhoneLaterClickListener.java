/*
 * Listener given to the bind-phone dialog for putting the binding off. It keeps the owning page so
 * it can reach that page's mBindPhoneDialog field, and it ignores which button was pressed.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageBindPhoneLaterClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageBindPhoneLaterClickListener(MainPhonePage paramMainPhonePage)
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
