/*
 * Confirming logout dismisses the dialog, clears hasLoadedGroups, shows a logging-out loader, and
 * asks UpnsManager to log out with a result callback that wraps this listener.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.DialogInterface;

import com.arcsoft.closeli.upns.UpnsManager;
import com.privarex.privarex.R;

class DrawerMainActivityLogoutConfirmClickListener implements DialogInterface.OnClickListener {
   final DrawerMainActivity activity;
   final Context context;

   DrawerMainActivityLogoutConfirmClickListener(DrawerMainActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // Cleared before the logout call, so that a flag left true earlier cannot end the cleanup
      // runnable's wait before the new logout completes.
      this.activity.hasLoadedGroups = false;
      this.activity.showLoadingDialog(R.string.logging_out);
      UpnsManager.logout(this.context, 2, 1, new DrawerMainActivityLogoutResultCallback(this));
   }
}
