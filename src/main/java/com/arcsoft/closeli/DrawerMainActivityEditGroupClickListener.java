/*
 * Opens the camera group screen in "edit" mode from the group dialog, then dismisses that dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityEditGroupClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityEditGroupClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.openCameraGroup("edit");
      this.activity.groupDialog.dismiss();
   }
}
