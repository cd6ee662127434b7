package com.arcsoft.closeli;

import android.view.View;

import com.privarex.privarex.R;

class DrawerMainActivityGuideMaskClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityGuideMaskClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // GONE, so the mask leaves the layout, not just the view.
      this.activity.findViewById(R.id.main_ll_guide_mask).setVisibility(View.GONE);
   }
}
