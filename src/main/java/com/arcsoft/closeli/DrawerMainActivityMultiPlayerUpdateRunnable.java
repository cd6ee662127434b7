/*
 * Runs on the UI thread after a camera list change and updates multi-player visibility for the
 * page that is current when it runs, not when it was posted.
 */
package com.arcsoft.closeli;

class DrawerMainActivityMultiPlayerUpdateRunnable implements Runnable {
   final DrawerMainActivityCameraListChangeListener listener;

   DrawerMainActivityMultiPlayerUpdateRunnable(DrawerMainActivityCameraListChangeListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      String groupId;
      if(this.listener.activity.currentFragment != null) {
         groupId = this.listener.activity.currentFragment.getPageName();
      } else {
         // With no current fragment, visibility falls back to the "mycameras" group.
         groupId = "mycameras";
      }

      this.listener.activity.updateMultiPlayerVisibility(groupId);
   }
}
