/*
 * When the drag list removes a row, drops the slot at that position and notifies the adapter so
 * the list shows the change.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.draglist.ItemRemoveListener;

class CameraRemoveListener implements ItemRemoveListener {
    final MainPhonePage mainPage;

    CameraRemoveListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onItemRemoved(int item) {
        this.mainPage.mSlots.remove(item);
        this.mainPage.mCameraAdapter.notifyDataSetChanged();
    }
}
