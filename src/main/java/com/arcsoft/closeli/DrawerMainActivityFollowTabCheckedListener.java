/*
 * When the follow tab's button becomes checked, the activity switches to tab index 1; becoming
 * unchecked triggers nothing.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class DrawerMainActivityFollowTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivityFollowTabCheckedListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
      if(flag) {
         this.activity.switchTab(1);
      }

   }
}
