package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivityDrawerToggleClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityDrawerToggleClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // An open drawer closes; a closed one opens, and only that path shows the menu mask
      // guide on PrivarexAli.
      if(this.activity.drawerLayout.isDrawerOpen(this.activity.leftDrawerView)) {
         this.activity.drawerLayout.closeDrawer(this.activity.leftDrawerView);
      } else {
         this.activity.drawerLayout.openDrawer(this.activity.leftDrawerView);
         if(AppConfig.productType == ProductType.PrivarexAli) {
            this.activity.showMenuMaskGuide();
         }
      }

   }
}
