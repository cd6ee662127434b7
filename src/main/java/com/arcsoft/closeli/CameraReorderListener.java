/*
 * Handles a drop in the drag list. It moves the camera slot from one position to another, repeats
 * the move in the page's camera cache, and saves the new order to the camera database.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.draglist.ItemDropListener;

import java.util.ArrayList;
import java.util.List;

class CameraReorderListener implements ItemDropListener {
    final MainPhonePage mainPage;

    CameraReorderListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onItemDropped(int from, int to) {
        // Dropping an item where it started changes nothing and saves nothing.
        if (from != to) {
            CameraInfo camera;
            // A null entry at from also leaves the slots, the cache and the database unchanged.
            CameraSlot config_item = this.mainPage.mCameraAdapter.getEntry(from);
            if (config_item != null) {
                // The slot list moves by remove-then-insert at to; the cache places the camera
                // before the camera that now follows it in the slots. Moving
                // 0 to 2 in [A,B,C] gives [B,C,A].
                this.mainPage.mSlots.remove(config_item);
                this.mainPage.mSlots.add(to, config_item);
                List<CameraInfo> cached = this.mainPage.mCameraCache.getCameras();
                cached.remove(config_item.camera);
                // If no slot follows the moved camera, or the following camera is not in the
                // cache, the camera goes to the end of the cache.
                int index = cached.size();
                if (to + 1 < this.mainPage.mSlots.size()) {
                    int next = cached.indexOf(this.mainPage.mSlots.get(to + 1).camera);
                    if (next >= 0) {
                        index = next;
                    }
                }
                cached.add(index, config_item.camera);
                this.mainPage.mCameraAdapter.notifyDataSetChanged();
                // The list saved to the database follows the slot order, not the cache order.
                ArrayList<CameraInfo> cameras = new ArrayList(this.mainPage.mSlots.size());
                for (CameraSlot config : this.mainPage.mSlots) {
                    camera = config.camera;
                    cameras.add(camera);
                }
                this.mainPage.mCameraDatabase.saveCameras(cameras);
            }
        }
    }
}
