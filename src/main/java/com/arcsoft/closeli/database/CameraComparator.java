package com.arcsoft.closeli.database;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.Comparator;

/**
 * Orders cameras by their stored sort index, lowest first.
 */
public class CameraComparator implements Comparator<CameraInfo> {
    @Override
    public int compare(CameraInfo c1, CameraInfo c2) {
        return c1.getSortIndex() < c2.getSortIndex() ? -1 : (c1.getSortIndex() == c2.getSortIndex() ? 0 : 1);
    }
}
