package com.arcsoft.closeli;

import android.content.DialogInterface;

class DrawerMainActivity$14 implements DialogInterface.OnDismissListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$14(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialoginterface) {
      // Keeps the toggle in step however the dialog closes.
      this.activity.groupToggle.setChecked(false);
   }
}
