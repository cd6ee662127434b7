package com.arcsoft.closeli;

import android.widget.CompoundButton;

/**
 * Selects tab 1 when this button becomes checked.
 */
class DrawerMainActivity$10 implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$10(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
      // Only a check switches tabs; the uncheck callback is ignored.
      if(flag) {
         this.activity.switchTab(1);
      }

   }
}
