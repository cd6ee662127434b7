package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivity$8 implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$8(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Ignored unless the home fragment is current; openHemuStore gets false.
      if(this.activity.currentFragment == this.activity.homeFragment) {
         this.activity.openHemuStore(false);
      }

   }
}
