package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.smb.AccountManager;

class DrawerMainActivitySmbGuideClickListener implements View.OnClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivitySmbGuideClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Any visible guide is removed, so a click while it is shown just closes it.
      if(this.activity.smbGuideView != null && this.activity.smbGuideView.isShown()) {
         this.activity.removeSmbGuideView();
         return;
      }

      // The guide is shown only when there are more than one account.
      if(AccountManager.getInstance().getStores().size() > 1) {
         this.activity.showSmbGuideView();
      }

   }
}
