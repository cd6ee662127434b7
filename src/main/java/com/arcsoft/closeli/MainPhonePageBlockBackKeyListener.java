/*
 * Consumes every back key event (key code 4) whose repeat count is 0, so the dialog does not act
 * on it; repeated events and other keys go to the default handling.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainPhonePageBlockBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final MainPhonePage page;

  MainPhonePageBlockBackKeyListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return (paramInt == 4) && (paramKeyEvent.getRepeatCount() == 0);
  }
}
