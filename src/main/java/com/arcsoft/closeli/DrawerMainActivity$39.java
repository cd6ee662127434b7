package com.arcsoft.closeli;

import android.view.View;

class DrawerMainActivity$39 implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$39(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // When j(...) is true, i runs; otherwise h runs, and only that path shows the menu mask
      // guide on PrivarexAli.
      if(this.activity.drawerLayout.j(this.activity.leftDrawerView)) {
         this.activity.drawerLayout.i(this.activity.leftDrawerView);
      } else {
         this.activity.drawerLayout.h(this.activity.leftDrawerView);
         if(AppConfig.productType == ProductType.PrivarexAli) {
            this.activity.showMenuMaskGuide();
         }
      }

   }
}
