/*
 * Opens the camera group screen in "add" mode from the group dialog, then dismisses that dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityAddGroupClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityAddGroupClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openCameraGroup("add");
      this.activity.groupDialog.dismiss();
   }
}
