package com.arcsoft.closeli;

import com.arcsoft.closeli.camera.CameraListListener;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

class DrawerMainActivity$31 implements CameraListListener {
   final DrawerMainActivity activity;

   DrawerMainActivity$31(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCameraListChanged(ArrayList<CameraInfo> cameras) {
      // runOnUiThread runs at once when already on the UI thread, otherwise it posts the update.
      this.activity.runOnUiThread(new DrawerMainActivity$31$1(this));
   }
}
