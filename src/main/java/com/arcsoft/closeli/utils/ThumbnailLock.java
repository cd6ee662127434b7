package com.arcsoft.closeli.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per thumbnail file path, so a file is not read while another thread writes it. The
 * locks are kept: there is one thumbnail file a camera.
 */
public class ThumbnailLock {
    private static final Map<String, ReentrantLock> LOCKS = new HashMap<String, ReentrantLock>();

    public static void lock(String path) {
        ReentrantLock lock;
        synchronized (LOCKS) {
            lock = LOCKS.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCKS.put(path, lock);
            }
        }
        lock.lock();
    }

    /** Does nothing unless the calling thread holds the path's lock. */
    public static void unlock(String path) {
        synchronized (LOCKS) {
            ReentrantLock lock = LOCKS.get(path);
            if (lock != null && lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }
}
