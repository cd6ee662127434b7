/*
 * A click opens the linkage-note screen by its class name through the activity's
 * startActivityByName.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityLinkageNoteClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityLinkageNoteClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.startActivityByName("com.privarex.ipc.discovery.LinkageNoteActivity");
   }
}
