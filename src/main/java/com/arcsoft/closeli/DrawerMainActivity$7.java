package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivity$7 implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$7(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Only shows the exit dialog; any exit happens from there.
      this.activity.showExitDialog();
   }
}
