/*
 * Reacts to the boss guide: dismissing it just removes the guide view, while a selection change
 * removes and then refreshes the guide and reloads the home fragment's cameras on the first two
 * tabs.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.smb.BossGuideListener;

class DrawerMainActivityBossGuideListener implements BossGuideListener {
   final DrawerMainActivity activity;

   DrawerMainActivityBossGuideListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss() {
      // No tab check or camera reload happens on dismiss.
      this.activity.removeSmbGuideView();
   }

   @Override
   public void onSelectionChanged() {
      // Tabs 0 and 1 both refresh the home fragment; on other tabs only the guide is refreshed.
      this.activity.removeSmbGuideView();
      this.activity.refreshSmbBossGuide();
      if(this.activity.currentTab == 0) {
         this.activity.homeFragment.refreshCameras();
      } else if(this.activity.currentTab == 1) {
         this.activity.homeFragment.refreshCameras();
      }

   }
}
