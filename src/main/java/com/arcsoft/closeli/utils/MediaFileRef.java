package com.arcsoft.closeli.utils;

/**
 * Names a media file by its path or URL, the key of its thumbnail cache entry.
 */
public class MediaFileRef {
    private final String path;

    public MediaFileRef(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
