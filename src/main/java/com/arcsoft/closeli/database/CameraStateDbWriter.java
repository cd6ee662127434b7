/*
 * Each method forwards to the CameraDao method of the same purpose, always passing
 * CacheTable7DbAdapter.CONTENT_URI as the table. Saving, stale deletion, loading and updating of
 * these cameras therefore all act on that one table, kept apart from any other camera list.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.List;

/**
 * The account's special cameras, kept like CameraDao keeps the camera list, in their own table.
 */
public class CameraStateDbWriter {

    public static void saveCameras(ContentResolver resolver, List<CameraInfo> list, String username) {
        CameraDao.saveCameras(resolver, CacheTable7DbAdapter.CONTENT_URI, list, username);
    }

    public static int deleteStaleCameras(ContentResolver resolver, String username, String timeStamp) {
        return CameraDao.deleteStaleCameras(resolver, CacheTable7DbAdapter.CONTENT_URI, username, timeStamp);
    }

    public static List<CameraInfo> loadSpecialCameras(ContentResolver resolver, String username) {
        return CameraDao.query(resolver, CacheTable7DbAdapter.CONTENT_URI, username);
    }

    public static int update(ContentResolver resolver, CameraInfo camera) {
        // The account for the update is taken from the camera itself through CameraDao.account,
        // not from a username argument.
        return CameraDao.update(resolver, CacheTable7DbAdapter.CONTENT_URI, camera, CameraDao.account(camera));
    }
}
