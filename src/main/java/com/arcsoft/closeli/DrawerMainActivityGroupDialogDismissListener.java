/*
 * Unchecks groupToggle on dismissal; unchecking the toggle in turn calls groupDialog.dismiss, so
 * the dialog and the toggle always end up closed together.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DrawerMainActivityGroupDialogDismissListener implements DialogInterface.OnDismissListener {
   final DrawerMainActivity activity;

   DrawerMainActivityGroupDialogDismissListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialoginterface) {
      // Keeps the toggle in step however the dialog closes.
      this.activity.groupToggle.setChecked(false);
   }
}
