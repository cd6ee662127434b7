/*
 * Applies a group picked in the group dialog. The toggle shows the group's name and keeps its id
 * as its tag, the home fragment re-sorts by that id, and the id is saved as GroupId in the
 * GeneralInfo preferences before the dialog closes.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.utils.SecurePreferences;

class DrawerMainActivityGroupItemClickListener implements AdapterView.OnItemClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityGroupItemClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
      // The same position indexes the group adapter for both the id and the name, so the two
      // always describe one row.
      String groupId = this.activity.groupAdapter.getGroupId(position);
      this.activity.groupToggle.setText(this.activity.groupAdapter.getGroupName(position));
      this.activity.groupToggle.setTag(groupId);
      this.activity.homeFragment.setSortOrder(groupId);
      SecurePreferences.open(this.activity.getApplicationContext(), "GeneralInfo").putString("GroupId", groupId).commit();
      this.activity.groupDialog.dismiss();
   }
}
