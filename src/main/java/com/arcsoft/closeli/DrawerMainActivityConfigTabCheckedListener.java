/*
 * When the config tab's button becomes checked, the activity switches to tab index 2; becoming
 * unchecked triggers nothing.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class DrawerMainActivityConfigTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivityConfigTabCheckedListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
      if(flag) {
         this.activity.switchTab(2);
      }

   }
}
