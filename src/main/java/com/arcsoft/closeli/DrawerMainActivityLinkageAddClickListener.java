/*
 * A click opens the linkage-add screen by its class name through the activity's
 * startActivityByName.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityLinkageAddClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityLinkageAddClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.startActivityByName("com.privarex.ipc.discovery.LinkageAddActivity");
   }
}
