package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivity$21 implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$21(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // GONE (8) removes the menu mask and ends the guide.
      this.activity.menuMaskLayout.setVisibility(View.GONE);
   }
}
