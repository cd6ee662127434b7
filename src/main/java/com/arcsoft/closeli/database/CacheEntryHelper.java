/*
 * Static helpers that read and write thumbnail cache rows through the content resolver at
 * ThumbCacheDbAdapter.CONTENT_URI, keyed by the media path. Lookups share queryByPath and map the
 * first row with ThumbCacheDbAdapter.cursorToThumbCache. Writes stamp readtime with the current
 * milliseconds as a string. deleteExpiredFiles uses that stamp to remove both the files on disk
 * and their rows, and getCachedSavePath returns a saved path only while its file still exists.
 */
package com.arcsoft.closeli.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CacheEntry;
import com.arcsoft.closeli.utils.MediaFileRef;

import java.io.File;

public class CacheEntryHelper {

    /**
     * 删除所有的缓存
     */
    public static void deleteAll(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // A null selection removes every row; the files on disk are left in place.
        resolver.delete(ThumbCacheDbAdapter.CONTENT_URI, null, null);
    }

    /**
     * 删除指定媒体的缓存
     */
    public static boolean deleteByMediaRef(ContentResolver resolver, MediaFileRef ref) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("path")
                .append("=?");
        // Matches by path only. Returns true when at least one row was removed, including when
        // several rows shared the path.
        String[] selectionArgs = new String[]{ref.getPath()};
        int affectRows = resolver.delete(ThumbCacheDbAdapter.CONTENT_URI, selectionBuilder.toString(), selectionArgs);
        return affectRows > 0;
    }

    /**
     * 删除指定路径的缓存
     */
    public static boolean deleteByPath(ContentResolver resolver, String path) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("path")
                .append("=?");
        String[] selectionArgs = new String[]{path};
        int affectRows = resolver.delete(ThumbCacheDbAdapter.CONTENT_URI, selectionBuilder.toString(), selectionArgs);
        return affectRows > 0;
    }

    public static Cursor queryByPath(ContentResolver resolver, String path) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("path")
                .append(" = ?");
        String[] selectionArgs = new String[]{path};
        return resolver.query(ThumbCacheDbAdapter.CONTENT_URI, null, selectionBuilder.toString(), selectionArgs, null);
    }

    public static CacheEntry getEntryByMediaRef(ContentResolver resolver, MediaFileRef ref) {
        Cursor cursor = null;
        try {
            // Only the first matching row is mapped. The finally block closes the cursor on both
            // the return and the exception paths.
            cursor = queryByPath(resolver, ref.getPath());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return ThumbCacheDbAdapter.cursorToThumbCache(cursor);
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    public static CacheEntry getEntryByPath(ContentResolver resolver, String path) {
        Cursor cursor = null;
        try {
            cursor = queryByPath(resolver, path);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return ThumbCacheDbAdapter.cursorToThumbCache(cursor);
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    public static Uri insertEntry(ContentResolver resolver, CacheEntry entry) {
        ContentValues values = new ContentValues();
        values.put("path", entry.getPath());
        values.put("savepath", entry.getSavePath());
        // readtime is stored as the current milliseconds in string form; deleteExpiredFiles
        // compares against a string built the same way.
        values.put("readtime", String.valueOf(System.currentTimeMillis()));
        values.put("savesize", entry.getSaveSize());
        values.put("savestatus", entry.getSaveStatus());
        return resolver.insert(ThumbCacheDbAdapter.CONTENT_URI, values);
    }

    /**
     * Holds the same columns as insertEntry but is deferred for a batch, so readtime is taken when
     * the operation is built, not when the batch runs.
     */
    public static ContentProviderOperation buildInsertOperation(CacheEntry entry) {
        return ContentProviderOperation.newInsert(ThumbCacheDbAdapter.CONTENT_URI)
                .withValue("path", entry.getPath())
                .withValue("savepath", entry.getSavePath())
                .withValue("readtime", String.valueOf(System.currentTimeMillis()))
                .withValue("savesize", entry.getSaveSize())
                .withValue("savestatus", entry.getSaveStatus())
                .build();
    }

    public static int updateReadTime(ContentResolver resolver, CacheEntry entry) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id")
                .append("=?");
        // Matches on the row id, and the result is the number of rows changed, 0 if that id no
        // longer exists. Refreshing readtime moves the entry past the next expiry cutoff.
        String[] selectionArgs = new String[]{String.valueOf(entry.getId())};
        ContentValues values = new ContentValues();
        values.put("readtime", String.valueOf(System.currentTimeMillis()));
        return resolver.update(ThumbCacheDbAdapter.CONTENT_URI, values, selectionBuilder.toString(), selectionArgs);
    }

    public static void deleteExpiredFiles(ContentResolver resolver) {
        AppLog.d("CacheDataHelper", "delete thumbnail cache files start");
        // 删除过期的文件和相关记录
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("readtime")
                .append("<?");
        String selection = selectionBuilder.toString();
        // The cutoff is 25,920,000 ms (7.2 hours) before now. For example, at now = 100,000,000
        // only rows with readtime below 74,080,000 are selected.
        String[] selectionArgs = new String[]{String
                .valueOf(System.currentTimeMillis() - 25920000L)};
        int delFiles = 0;
        Cursor cursor = resolver.query(ThumbCacheDbAdapter.CONTENT_URI,
                null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Rows without a savepath column are skipped. delFiles counts files that
                        // existed, not whether their delete succeeded.
                        int columnIndex = cursor.getColumnIndex("savepath");
                        if (columnIndex >= 0) {
                            File file = new File(cursor.getString(columnIndex));
                            if (file.exists()) {
                                delFiles++;
                                file.delete();
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        // Rows are removed after the files, using the same selection and arguments, so both steps
        // share one cutoff.
        int delDbs = resolver.delete(ThumbCacheDbAdapter.CONTENT_URI, selection,
                selectionArgs);
        AppLog.d("CacheDataHelper",
                String.format("delete thumbnail cache files end, files=[%s], dbs=[%s]",
                        delFiles, delDbs));
    }

    public static String getCachedSavePath(Context context, MediaFileRef ref) {
        final CacheEntry dbCache = getEntryByMediaRef(context.getContentResolver(), ref);
        // Returns null when there is no row or when the recorded file is no longer on disk.
        if (dbCache != null && new File(dbCache.getSavePath()).exists()) {
            return dbCache.getSavePath();
        }
        return null;
    }

}
