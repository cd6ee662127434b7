/*
 * Turns the scene toggle's checked state into enable or disable calls on one of the activity's two
 * fragments. currentFragment is read again at each change, so the call follows whichever fragment
 * is current at that moment.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.fragment.DeviceManageFragment;

class DrawerMainActivitySceneToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivitySceneToggleCheckedListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked) {
         // One toggle serves two fragments: the device manage fragment when it is current,
         // otherwise the linkage fragment.
         if(this.activity.currentFragment instanceof DeviceManageFragment) {
            this.activity.deviceManageFragment.enable();
         } else {
            this.activity.linkageFragment.enable();
         }
      } else if(this.activity.currentFragment instanceof DeviceManageFragment) {
         this.activity.deviceManageFragment.disable();
      } else {
         this.activity.linkageFragment.disable();
      }

   }
}
