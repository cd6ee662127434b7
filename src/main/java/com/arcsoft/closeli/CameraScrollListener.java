/*
 * Tracks which rows of the camera list are visible. When scrolling comes to rest, it caches a
 * window of cameras around them and swaps the pending image loaders into the active set,
 * cancelling the old ones.
 */
package com.arcsoft.closeli;

import android.widget.AbsListView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.websocket.ImageTask;

import java.util.ArrayList;

class CameraScrollListener implements AbsListView.OnScrollListener {
    final MainPhonePage mainPage;
    /**
     * Starts at -1, which matches no scroll state, so the first idle report still counts as a
     * change.
     */
    private int scrollState = -1;
    private int lastVisible;
    private int firstVisible;

    CameraScrollListener(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        // Preview tasks are updated on every state change, using the range from the latest
        // onScroll.
        this.mainPage.updatePreviewTask(this.firstVisible, this.lastVisible);
        if (newState == 0 && this.scrollState != newState) {
            updateVisibleCameras();
        }
        this.scrollState = newState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItem) {
        this.firstVisible = firstVisible;
        this.lastVisible = (firstVisible + visibleCount) - 1;
    }

    private void updateVisibleCameras() {
        // mPendingLoaders is emptied first; whatever it holds after cacheItemsTcpBuffer becomes
        // the active set below.
        this.mainPage.mPendingLoaders.clear();
        if (this.mainPage.mSlots.size() > 0) {
            int size = this.mainPage.mSlots.size();
            // The window reaches one visible page beyond each side, clamped to the list. For
            // example, rows 10 to 14 visible in 30 slots give 5 to 19.
            int start = Math.max(0, this.firstVisible - ((this.lastVisible - this.firstVisible) + 1));
            int stop = Math.min(size - 1, this.lastVisible + ((this.lastVisible - this.firstVisible) + 1));
            ArrayList<CameraInfo> cache_list = new ArrayList((stop - start) + 1);
            while (start <= stop) {
                CameraInfo camera = ((CameraSlot) this.mainPage.mSlots.get(start)).camera;
                cache_list.add(camera);
                start++;
            }
            this.mainPage.cacheItemsTcpBuffer(cache_list);
        }
        for (ImageTask task : this.mainPage.mActiveLoaders.values()) {
            task.cancel(false);
        }
        this.mainPage.mActiveLoaders.clear();
        this.mainPage.mActiveLoaders.putAll(this.mainPage.mPendingLoaders);
    }
}
