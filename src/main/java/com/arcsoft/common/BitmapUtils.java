package com.arcsoft.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.closeli.AppLog;

/**
 * Decodes image files. A file that is missing, unreadable or too big for memory gives null.
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    public static Bitmap decodeFile(String path) {
        return decode(path, 1);
    }

    /**
     * Decodes a thumbnail no wider than the screen: a larger picture is read at a half, a
     * quarter, ... of its size.
     */
    public static Bitmap decode(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0) return null;
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        int sample = 1;
        while ((bounds.outWidth + sample - 1) / sample > maxWidth) sample *= 2;
        return decode(path, sample);
    }

    private static Bitmap decode(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            AppLog.e(TAG, "out of memory decoding " + path);
            return null;
        }
    }
}
