/*
 * Lets the scene fragment drive the activity's scene toggle, setting its checked state and its
 * label. One label is set as the off text, the on text and the current text, so the toggle reads
 * the same in either state.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.fragment.FragmentCallback;

class DrawerMainActivitySceneFragmentCallback implements FragmentCallback {
   final DrawerMainActivity activity;

   DrawerMainActivitySceneFragmentCallback(DrawerMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void setChecked(boolean checked) {
      this.activity.sceneToggle.setChecked(checked);
   }

   @Override
   public void setLabel(String label) {
      this.activity.sceneToggle.setTextOff(label);
      this.activity.sceneToggle.setTextOn(label);
      this.activity.sceneToggle.setText(label);
   }
}
