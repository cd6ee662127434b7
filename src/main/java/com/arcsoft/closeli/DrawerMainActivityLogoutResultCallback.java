/*
 * Receives the UPNS logout result for the logout confirm click and reaches the activity through
 * that listener; success passes on to completeLogout.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.upns.UpnsCallback;
import com.privarex.privarex.R;

class DrawerMainActivityLogoutResultCallback implements UpnsCallback {
   final DrawerMainActivityLogoutConfirmClickListener dialogListener;

   DrawerMainActivityLogoutResultCallback(DrawerMainActivityLogoutConfirmClickListener dialogListener) {
      this.dialogListener = dialogListener;
   }

   @Override
   public void onResult(int result, Object data) {
      // Both 0 and -14 count as logged out; any other code shows an error instead.
      if(result != 0 && result != -14) {
         // On failure the loading dialog shown by the confirm click is closed here before the
         // error appears.
         this.dialogListener.activity.dismissLoadingDialog();
         this.dialogListener.activity.showInfoDialog(this.dialogListener.activity.getString(R.string.msg_18));
      } else {
         this.dialogListener.activity.completeLogout();
      }
   }
}
