/*
 * Adds a footer spacer to the home fragment's list with the height of the bottom tab bar.
 * doInBackground polls the tab bar every 50 ms until its height is positive and returns that
 * height, and onPostExecute then builds a full-width view in the camera list background colour.
 */
package com.arcsoft.closeli;

import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;

import com.arcsoft.closeli.utils.BackgroundTask;
import com.privarex.privarex.R;

class DrawerMainActivityTabBarSpacerTask extends BackgroundTask {
   final DrawerMainActivity activity;

   DrawerMainActivityTabBarSpacerTask(DrawerMainActivity activity) {
      this.activity = activity;
   }

   protected void addSpacerView(Integer height) {
      View spacer = new View(this.activity);
      // -1 is MATCH_PARENT, so the spacer spans the list's width; the height is the measured tab
      // bar height in pixels.
      AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height.intValue());
      spacer.setLayoutParams(params);
      spacer.setBackgroundColor(this.activity.getResources().getColor(R.color.clr_camera_list_bg));
      this.activity.homeFragment.addFooterView(spacer);
   }

   @Override
   protected Object doInBackground(Object[] params) {
      return this.measureTabHeight((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.addSpacerView((Integer)result);
   }

   protected Integer measureTabHeight(Void ... params) {
      View tabBar = this.activity.findViewById(R.id.main_ll_tab_bottom);

      // Wait until the bottom tab bar has been laid out.
      while(tabBar.getHeight() <= 0) {
         SystemClock.sleep(50L);
      }

      return Integer.valueOf(tabBar.getHeight());
   }
}
