package com.arcsoft.closeli.draglist;

import com.arcsoft.closeli.dragsort.DropListener;

/**
 * A drop listener under its other name: a SortableListView hands its drops to onItemDropped.
 */
public interface ItemDropListener extends DropListener {
    void onItemDropped(int from, int to);

    @Override
    default void drop(int from, int to) {
        onItemDropped(from, to);
    }
}
