/*
 * Button handler bound to the drawer activity; any button, whatever index arrives in which, closes
 * the dialog it belongs to.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class DrawerMainActivityCloseDialogClickListener implements DialogInterface.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityCloseDialogClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Only closes the dialog; no other state changes.
      dialog.dismiss();
   }
}
