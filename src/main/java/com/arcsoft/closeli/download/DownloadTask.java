package com.arcsoft.closeli.download;

/**
 * One queued download: the video name of a camera (storage) from time (ms) on, written to
 * filePath; its status (STATUS_*) and progress (progressType 2: progress in percent).
 */
public class DownloadTask {
    public static final int STATUS_DONE = 1;
    public static final int STATUS_WAITING = 4;
    public static final int STATUS_RUNNING = 5;
    public static final int STATUS_FAILED = 8;

    public final String name;
    public final String filePath;
    final String storage;
    final long time;
    public volatile int status = STATUS_WAITING;
    public int progressType = 2;
    public volatile int progress;
    public long totalSize = -1;
    public long downloadedSize;
    public long speed;

    DownloadTask(String name, String filePath, String storage, long time) {
        this.name = name;
        this.filePath = filePath;
        this.storage = storage;
        this.time = time;
    }
}
