/*
 * Checking the group toggle reloads groups through GroupDao, merges them into the activity and
 * refreshes the adapter. It then shows the group dialog limited to 80 percent of the screen
 * height. Unchecking dismisses the dialog.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.database.GroupDao;

import java.util.ArrayList;

class DrawerMainActivityGroupToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final DrawerMainActivity activity;

   DrawerMainActivityGroupToggleCheckedListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if(isChecked) {
         ArrayList<CameraGroup> groups = GroupDao.getGroups(this.activity.getContentResolver());
         // A null result keeps the groups already held, and the dialog still opens.
         if(groups != null) {
            this.activity.mergeGroups(groups);
            this.activity.groupAdapter.notifyDataSetChanged();
         }

         this.activity.groupDialog.show();
         int screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
         // Example: a display height of 1920 pixels passes (int)(1920 × 0.8) = 1536 as the limit.
         this.activity.layoutGroupDialog(this.activity.groupDialog, this.activity.groupListView, (int)((double)screenHeight * 0.8D));
      } else {
         this.activity.groupDialog.dismiss();
      }

   }
}
