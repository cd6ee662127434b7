package com.arcsoft.closeli.storage;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDao;

/**
 * Stores a camera's current state in the local camera table of its account.
 */
public class CameraPersister {
    public static void save(Context context, CameraInfo camera) {
        CameraDao.saveCamera(context.getContentResolver(), camera);
    }
}
