/*
 * A camera list change posts a DrawerMainActivityMultiPlayerUpdateRunnable through runOnUiThread.
 * It runs at once if already on the UI thread, otherwise it is queued; the new list itself is not
 * passed on.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.camera.CameraListListener;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

class DrawerMainActivityCameraListChangeListener implements CameraListListener {
   final DrawerMainActivity activity;

   DrawerMainActivityCameraListChangeListener(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCameraListChanged(ArrayList<CameraInfo> cameras) {
      this.activity.runOnUiThread(new DrawerMainActivityMultiPlayerUpdateRunnable(this));
   }
}
