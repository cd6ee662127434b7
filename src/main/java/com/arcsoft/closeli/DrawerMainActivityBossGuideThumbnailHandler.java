/*
 * Handles a message carrying a BossGuideItem. It refreshes the SMB guide view if one exists. On
 * tab 0 or 1 it saves the first row of camera cursor 0 as user data. It shows the item's cached
 * thumbnail only when the item's position matches the expected position.
 */
package com.arcsoft.closeli;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.closeli.smb.BossGuideItem;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.smb.ThumbnailCache;

class DrawerMainActivityBossGuideThumbnailHandler extends Handler {
   final DrawerMainActivity activity;

   DrawerMainActivityBossGuideThumbnailHandler(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      // Stays 0 when a row was saved or the tab is neither 0 nor 1, and becomes -1 when the cursor
      // has no rows.
      int expectedPosition = 0;
      // message.obj must be a BossGuideItem; a null obj fails later at item.getPosition.
      BossGuideItem item = (BossGuideItem)message.obj;
      if(this.activity.smbGuideView != null) {
         this.activity.smbGuideView.refresh();
      }

      if(this.activity.currentTab == 0) {
         Cursor cursor = CameraCursors.getCursor(this.activity.getContentResolver(), 0);
         if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            UserDataDbAdapter.cursorToUserData(cursor).save();
         } else {
            expectedPosition = -1;
         }

         cursor.close();
      } else if(this.activity.currentTab == 1) {
         Cursor cursor = CameraCursors.getCursor(this.activity.getContentResolver(), 0);
         if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            UserDataDbAdapter.cursorToUserData(cursor).save();
         } else {
            expectedPosition = -1;
         }

         cursor.close();
      }

      // Example: on tab 0 with rows, only an item at position 0 gets its thumbnail; with an empty
      // cursor, only an item at position -1 does.
      if(expectedPosition == item.getPosition()) {
         this.activity.bossGuideThumbnail.setImageBitmap(ThumbnailCache.getInstance().getThumbnail(item));
      }

   }
}
