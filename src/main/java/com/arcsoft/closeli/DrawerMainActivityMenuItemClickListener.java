/*
 * Routes a tapped drawer menu entry by the string key at the same position in menuItems.
 * Favourites and downloads open their own screens, and any other key goes to onMenuItemSelected.
 * The drawer closes in every case.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

class DrawerMainActivityMenuItemClickListener implements AdapterView.OnItemClickListener {
   final DrawerMainActivity activity;

   DrawerMainActivityMenuItemClickListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
      // menuItems must line up row for row with the list, since position indexes it directly.
      String item = (String)this.activity.menuItems.get(position);
      if(item.equals("myfavorites")) {
         this.activity.openFavorites();
      } else if(item.equals("mydownloads")) {
         this.activity.openDownloads();
      } else {
         this.activity.onMenuItemSelected(item);
      }

      this.activity.drawerLayout.closeDrawer(this.activity.leftDrawerView);
   }
}
