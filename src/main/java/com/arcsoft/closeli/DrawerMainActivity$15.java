package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivity$15 implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$15(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Same flow as the edit button; only the "add" mode string differs.
      this.activity.openCameraGroup("add");
      this.activity.groupDialog.dismiss();
   }
}
