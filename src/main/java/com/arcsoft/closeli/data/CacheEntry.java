package com.arcsoft.closeli.data;

/**
 * A row of the thumbnail cache: the remote path, the local file it was saved to, and when it was
 * last read.
 */
public class CacheEntry {
    private int id;
    private String path;
    private String savePath;
    private String readTime;
    private long saveSize;
    private int saveStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public long getSaveSize() {
        return saveSize;
    }

    public void setSaveSize(long saveSize) {
        this.saveSize = saveSize;
    }

    public int getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(int saveStatus) {
        this.saveStatus = saveStatus;
    }
}
