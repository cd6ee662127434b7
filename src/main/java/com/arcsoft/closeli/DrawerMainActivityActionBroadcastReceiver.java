/*
 * Reacts to broadcasts sent to the drawer screen. Action strings are matched without regard to
 * case, and a null or empty action is ignored. Either logout-completed action sets the activity's
 * hasLoadedGroups flag, which DrawerMainActivityLogoutCleanupRunnable polls before it goes to the
 * login screen. Other actions update the chosen store and the title, the title alone, or the left
 * menu list.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class DrawerMainActivityActionBroadcastReceiver extends BroadcastReceiver {
   final DrawerMainActivity activity;

   DrawerMainActivityActionBroadcastReceiver(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if(!TextUtils.isEmpty(action)) {
         // Either logout action falls through to the else branch, and that branch only raises the
         // flag.
         if(!action.equalsIgnoreCase("com.privarex.privarex.logoutcompleted")
               && !action.equalsIgnoreCase("com.privarex.privarex.UpnsLogoutCompleted")) {
            if(action.equalsIgnoreCase("com.privarex.privarex.SelectedStoreInfo")) {
               AddressSelectorActivity.SelectedStoreInfo storeInfo = (AddressSelectorActivity.SelectedStoreInfo)intent.getParcelableExtra("com.privarex.privarex.SelectedStoreInfo");
               if(storeInfo != null) {
                  // With no store extra, the store and title stay as they were.
                  this.activity.homeFragment.setSelectedStore(storeInfo);
                  this.activity.topBarTitle.setText(storeInfo.getStoreName());
               }

               // Runs even when the store extra was missing, using whatever store id the home
               // fragment already holds.
               this.activity.onMenuItemSelected(this.activity.homeFragment.getStoreId());
            } else if(action.equalsIgnoreCase("com.privarex.privarex.SmbUpdateMainTitle")) {
               // The title update is skipped on PrivarexSMB builds.
               if(AppConfig.productType != ProductType.PrivarexSMB) {
                  String title = intent.getStringExtra("com.privarex.privarex.SmbMainTitle");
                  this.activity.topBarTitle.setText(title);
               }
            } else if(action.equalsIgnoreCase("com.privarex.privarex.ClientAvailable")) {
               // The left menu's adapter must be a CameraAdapter, or the cast throws.
               this.activity.isTabSwitching = true;
               ((CameraAdapter)this.activity.leftMenuList.getAdapter()).notifyDataSetChanged();
            } else if(action.equalsIgnoreCase("com.privarex.privarex.updatefaceimprove") && this.activity.leftMenuList != null) {
               // This action is skipped while leftMenuList is null, so it cannot fail before the
               // list exists.
               this.activity.leftMenuList.invalidateViews();
            }
         } else {
            this.activity.hasLoadedGroups = true;
         }
      }

   }
}
