package com.arcsoft.closeli;

import android.content.DialogInterface;

class DrawerMainActivity$28 implements DialogInterface.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$28(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Only closes the dialog; no other state changes.
      dialog.dismiss();
   }
}
