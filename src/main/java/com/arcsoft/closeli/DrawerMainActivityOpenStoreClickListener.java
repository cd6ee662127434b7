package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityOpenStoreClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityOpenStoreClickListener(DrawerMainActivity activity) {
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
