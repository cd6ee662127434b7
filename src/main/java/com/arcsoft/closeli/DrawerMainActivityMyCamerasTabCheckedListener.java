/*
 * Switches the drawer activity to tab 0 from its button; the follow and config buttons do the same
 * for tabs 1 and 2.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class DrawerMainActivityMyCamerasTabCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivityMyCamerasTabCheckedListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
      // Tab 0 is selected only on check; unchecking does nothing.
      if(flag) {
         this.activity.switchTab(0);
      }

   }
}
