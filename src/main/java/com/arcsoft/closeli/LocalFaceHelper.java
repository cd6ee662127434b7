package com.arcsoft.closeli;

import android.content.Context;

import com.arcsoft.closeli.face.FaceManager;

/**
 * Loads the account's faces ahead of time, so the screens that show them need not wait for the
 * storage.
 */
public class LocalFaceHelper {
    private static LocalFaceHelper instance;

    private LocalFaceHelper() {
    }

    public static synchronized LocalFaceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocalFaceHelper();
        }
        return instance;
    }

    /** Reads the faces of the account's cameras into FaceManager; run off the main thread. */
    public void buffDeviceMembers() {
        FaceManager.getInstance().getAllFaces();
    }
}
