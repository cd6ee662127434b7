package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Files that the app keeps for a camera (its snapshot, its preview thumbnails) are named after
 * its source id and live in the app's cache and files folders.
 */
public class CameraFileUtils {
    /** Deletes every file there whose name starts with srcId; returns how many went. */
    public static int deleteCameraFiles(Context context, String srcId) {
        if (TextUtils.isEmpty(srcId)) {
            return 0;
        }
        return delete(context.getCacheDir(), srcId) + delete(context.getFilesDir(), srcId);
    }

    private static int delete(File folder, String srcId) {
        File[] files = folder == null ? null : folder.listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    count += delete(file, srcId);
                } else if (file.getName().startsWith(srcId)) {
                    String path = file.getAbsolutePath();
                    ThumbnailLock.lock(path);
                    if (file.delete()) {
                        count++;
                    }
                    ThumbnailLock.unlock(path);
                }
            }
        }
        return count;
    }
}
