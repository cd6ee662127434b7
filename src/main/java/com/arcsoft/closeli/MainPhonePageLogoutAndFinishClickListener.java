/*
 * Dialog button listener whose click ends the held page's session: the page logs out and finishes
 * itself, with the dialog already closed before that starts.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePageLogoutAndFinishClickListener
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePageLogoutAndFinishClickListener(MainPhonePage paramMainPhonePage)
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
