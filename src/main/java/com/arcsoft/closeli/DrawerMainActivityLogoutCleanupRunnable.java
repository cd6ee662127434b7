/*
 * Runs the logout teardown and then always moves to the login screen. The try block clears caches,
 * re-initialises the p2p camera manager, stops and logs out of push and account services, and
 * destroys the camera manager. It then waits for hasLoadedGroups, which the broadcast receiver
 * sets on a logout-completed action. The finally block runs even after an exception and its early
 * return. It closes the loader, clears the activity registry, releases modules, starts
 * LoginActivity, broadcasts close.activities and finishes this activity.
 */
package com.arcsoft.closeli;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.websocket.ModuleCleaner;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.ActivityRegistry;

class DrawerMainActivityLogoutCleanupRunnable implements Runnable {
   final DrawerMainActivity activity;
   final Context context;

   DrawerMainActivityLogoutCleanupRunnable(DrawerMainActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public void run() {
      try {
         this.activity.clearCache();
         CameraManager.init(this.context, ServiceLocator.getService());
         UpnsManager.stop();
         AccountManager.logout();
         com.arcsoft.closeli.camera.CameraManager.destroy();

         // Wait until the logout-completed broadcast has been received.
         while(!this.activity.hasLoadedGroups) {
            // Blocks the running thread in 100 ms steps with no time limit; the loop ends only
            // once the flag turns true.
            SystemClock.sleep(100L);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         this.activity.dismissLoadingDialog();
         ActivityRegistry.clear(this.context);
         UpnsManager.release(this.context);
         FaceManager.release(this.context);
         ModuleCleaner.cleanUp();

         Intent loginIntent = new Intent();
         loginIntent.setClass(this.context, LoginActivity.class);
         this.activity.startActivity(loginIntent);
         this.context.sendBroadcast(new Intent("com.privarex.privarex.close.activities"));
         // isRefreshing guards finish so it is called at most once while the flag stays set.
         if(!this.activity.isRefreshing) {
            this.activity.isRefreshing = true;
            this.activity.finish();
         }
      }

   }
}
