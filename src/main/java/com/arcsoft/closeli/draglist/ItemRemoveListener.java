package com.arcsoft.closeli.draglist;

import com.arcsoft.closeli.dragsort.RemoveListener;

/**
 * A remove listener under its other name: a SortableListView hands its removals to onItemRemoved.
 */
public interface ItemRemoveListener extends RemoveListener {
    void onItemRemoved(int item);

    @Override
    default void remove(int which) {
        onItemRemoved(which);
    }
}
