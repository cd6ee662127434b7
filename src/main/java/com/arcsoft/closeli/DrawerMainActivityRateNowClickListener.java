/*
 * Rate-now dialog button that sends the user to this app's store listing and then writes the rate
 * timestamp into the preferences it was given.
 */
package com.arcsoft.closeli;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.utils.SecurePreferences;

class DrawerMainActivityRateNowClickListener implements DialogInterface.OnClickListener {
   final DrawerMainActivity activity;
   final SecurePreferences preferences;

   DrawerMainActivityRateNowClickListener(DrawerMainActivity activity, SecurePreferences preferences) {
      this.activity = activity;
      this.preferences = preferences;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Dismissed before launching, so the dialog closes even when no store app can open the link.
      dialog.dismiss();
      // Opens this app's own store page through the market: scheme.
      Uri marketUri = Uri.parse("market://details?id=" + this.activity.getApplicationContext().getPackageName());
      // The action string is Intent.ACTION_VIEW spelled out.
      Intent intent = new Intent("android.intent.action.VIEW", marketUri);
      try {
         this.activity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         // With no store app installed, the click ends quietly and the user sees no message.
         return;
      }
      // Written only after startActivity returns; if it throws, the timestamp stays unchanged.
      this.preferences.putLong("RateTimestamp", 0L).commit();
   }
}
