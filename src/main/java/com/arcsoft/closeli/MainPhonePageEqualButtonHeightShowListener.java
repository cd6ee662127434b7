/*
 * When the page's dialog is shown, this gives its positive and negative buttons the height of the
 * neutral button, so all three match.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.widget.Button;

class MainPhonePageEqualButtonHeightShowListener
  implements DialogInterface.OnShowListener
{
  final MainPhonePage page;

  MainPhonePageEqualButtonHeightShowListener(MainPhonePage paramMainPhonePage)
  {
    page = paramMainPhonePage;
  }
  
  @Override
  public void onShow(DialogInterface paramDialogInterface)
  {
    // The values -1, -3 and -2 are Android's DialogInterface BUTTON_POSITIVE, BUTTON_NEUTRAL and
    // BUTTON_NEGATIVE constants.
    Button localButton1 = page.mDialog.getButton(-1);
    Button localButton2 = page.mDialog.getButton(-3);
    Button localButton3 = page.mDialog.getButton(-2);
    int i = localButton2.getHeight();
    localButton1.setHeight(i);
    localButton3.setHeight(i);
  }
}
