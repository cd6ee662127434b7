/*
 * Helpers for disk space, file age and cleanup. The space checks read free blocks from StatFs, on
 * external storage when it is mounted and on the data partition otherwise.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;

import java.io.File;

public class StorageUtils {
    private static final String TAG = StorageUtils.class.getSimpleName();

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressWarnings("deprecation")
    public static long getInternalAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // getAvailableBlocks returns an int and blockSize is a long, so the product is computed as
        // a long.
        long blockSize = stat.getBlockSize();

        @SuppressWarnings("deprecation")
        Long value = stat.getAvailableBlocks() * blockSize;
        return value.longValue();
    }

    @SuppressWarnings("deprecation")
    public static long getExternalAvailableBytes() {
        // This value is returned unchanged when external storage is not mounted. hasEnoughSpace
        // only calls this method when storage is mounted.
        Long externalAvailable = 53000000L;
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            externalAvailable = stat.getAvailableBlocks() * blockSize;
        }

        return externalAvailable.longValue();
    }

    public static boolean hasEnoughSpace(long needSpaceInBytes) {
        boolean res = true;
        if (isExternalStorageMounted()) {
            // Equality counts as not enough: with 1000 bytes free and 1000 needed, the result is
            // false.
            if (getExternalAvailableBytes() <= needSpaceInBytes) {
                res = false;
            }
        } else {
            if (getInternalAvailableBytes() <= needSpaceInBytes) {
                res = false;
            }
        }

        return res;
    }

    // Threshold is a tenth of a day (8640000 ms)
    public static boolean isOlderThanOneDay(long timeStampInMils) {
        long oneDay = 1000 * 60 * 60 * 24;

        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - timeStampInMils;
        // A timestamp at or after now gives an interval of 1, so it reads as not old.
        if (intervalTime <= 0) {
            intervalTime = 1;
        }

        // This is integer division. Three hours (10,800,000 ms) gives 1, so the result is true;
        // two hours (7,200,000 ms) gives 0, so it is false.
        int fileHistory = (int) (intervalTime / (oneDay / 10));
        return fileHistory >= 1 ? true : false;
    }

    public static void deleteFilesIn(File folder) {
        if (folder.exists() && folder.isDirectory()) {
            AppLog.e(TAG, "begin get filelist : " + System.currentTimeMillis());
            // listFiles returns null if the folder cannot be read, which the check below handles.
            final File[] files = folder.listFiles();
            AppLog.e(TAG, "get filelist finish : " + System.currentTimeMillis());

            if (files != null) {
                AppLog.e(TAG, "begin delete files : " + files.length);
                for (int i = 0; i < files.length; i++) {
                    // Only direct children are deleted. File.delete fails on a subfolder that
                    // still holds files, and its result is ignored.
                    files[i].delete();
                }
            }

            AppLog.e(TAG, "delete files finish : " + System.currentTimeMillis());
        }
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /** The app's folder on external storage is named after the app. */
    public static String getAppFolderName(Context context) {
        // The name comes from AppConfig.productType, not from FlavorHolder.
        return AppConfig.productType.getAppName(context);
    }

}
