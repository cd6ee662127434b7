package com.arcsoft.closeli.setting;

import java.util.HashMap;

/** The cover image of each day of the last loaded image list, by date. */
public class ImageCache {
    private static final ImageCache instance = new ImageCache();
    private final HashMap<String, ImageItem> covers = new HashMap<String, ImageItem>();

    public static ImageCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        covers.clear();
    }

    public synchronized void put(String date, ImageItem cover) {
        covers.put(date, cover);
    }

    public synchronized ImageItem get(String date) {
        return covers.get(date);
    }
}
