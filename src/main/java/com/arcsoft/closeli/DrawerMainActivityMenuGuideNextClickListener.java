/*
 * Second step of the menu mask guide. The mask's background switches to the service image, the
 * next button is removed and the know button appears; the done listener handles that button's
 * click.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.privarex.R;

class DrawerMainActivityMenuGuideNextClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityMenuGuideNextClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      this.activity.menuMaskLayout.setBackgroundResource(R.drawable.mask_service_n);
      this.activity.findViewById(R.id.left_drawer_mask_guide_iv_next).setVisibility(View.GONE);
      this.activity.findViewById(R.id.left_drawer_mask_guide_iv_know).setVisibility(View.VISIBLE);
   }
}
