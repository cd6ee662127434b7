/*
 * The menu guide's done button hides the menu mask layout with GONE, so the mask also leaves the
 * layout.
 */
package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityMenuGuideDoneClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityMenuGuideDoneClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.menuMaskLayout.setVisibility(View.GONE);
   }
}
