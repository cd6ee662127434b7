/*
 * A click on this view only asks the activity to show its exit dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityShowExitDialogClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityShowExitDialogClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.showExitDialog();
   }
}
