package com.arcsoft.closeli;

class DrawerMainActivity$31$1 implements Runnable {
   final DrawerMainActivity$31 listener;

   DrawerMainActivity$31$1(DrawerMainActivity$31 listener) {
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
