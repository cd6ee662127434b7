/*
 * Keeps cloud-listed recorded videos in a local SQLite table and reads them back as cursors. Every
 * public query method ends in the private query, which builds its WHERE clause from a day prefix
 * and optional camera and type filters. saveVideos syncs one camera's time window in a single
 * transaction, and toVideo turns a cursor row back into a RecordVideoInfo. All calls share one
 * cached open helper, created lazily by db.
 */
package com.arcsoft.homelink.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.privarex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The recorded videos synced from the cloud, kept in a local table, and the progress shown while
 * they sync. A query string is a day prefix (yyyyMMdd, yyyyMM, or "" for every day); a mac limits
 * the rows to one camera and a type to one recording mode. The primary query lists the newest
 * first, the secondary and the playback lists the oldest first.
 */
public class ProgressHelper {
    private static final String TABLE = "recorded_video";
    /**
     * Shared by every call; db replaces it when the application context differs from the one it
     * was built with.
     */
    private static DbHelper db;

    public static void showProgressCircle(Context context) {
        // The progress indication is only a short toast of the loading text, not a lasting dialog.
        Toast.makeText(context, R.string.loading_message, Toast.LENGTH_SHORT).show();
    }

    public static Cursor queryPrimary(Context context, String query) {
        return query(context, query, null, -1, "DESC");
    }

    public static Cursor queryPrimary(Context context, String query, int type) {
        return query(context, query, null, type, "DESC");
    }

    public static Cursor queryPrimary(Context context, String query, String mac) {
        return query(context, query, mac, -1, "DESC");
    }

    public static Cursor queryPrimary(Context context, String query, String mac, int type) {
        return query(context, query, mac, type, "DESC");
    }

    public static Cursor querySecondary(Context context, String query) {
        return query(context, query, null, -1, "ASC");
    }

    public static Cursor querySecondary(Context context, String query, int type) {
        return query(context, query, null, type, "ASC");
    }

    public static Cursor querySecondary(Context context, String query, String mac) {
        return query(context, query, mac, -1, "ASC");
    }

    public static Cursor querySecondary(Context context, String query, String mac, int type) {
        return query(context, query, mac, type, "ASC");
    }

    public static Cursor queryPlaybackList(Context context, String query) {
        return querySecondary(context, query);
    }

    public static Cursor queryPlaybackList(Context context, String query, int type) {
        return querySecondary(context, query, type);
    }

    public static Cursor queryPlaybackListByMac(Context context, String query, String mac) {
        return querySecondary(context, query, mac);
    }

    public static Cursor queryPlaybackListByMac(Context context, String query, String mac, int type) {
        return querySecondary(context, query, mac, type);
    }

    /**
     * A null mac matches any camera and a type of -1 matches any type. For example, query
     * "202401", mac "m1" and type 100 give "day LIKE ? AND mac = ? AND type = ?" with the
     * arguments "202401%", "m1" and "100".
     */
    private static Cursor query(Context context, String query, String mac, int type, String order) {
        StringBuilder where = new StringBuilder("day LIKE ?");
        List<String> args = new ArrayList<String>();
        // A null query becomes "", so the pattern "%" matches every day.
        args.add((query == null ? "" : query) + "%");
        if (mac != null) {
            where.append(" AND mac = ?");
            args.add(mac);
        }
        if (type != -1) {
            where.append(" AND type = ?");
            args.add(String.valueOf(type));
        }
        // The null projection returns all columns, which toVideo needs; the caller owns the cursor
        // and must close it.
        return db(context).query(TABLE, null, where.toString(), args.toArray(new String[0]), null, null,
                "start_time " + order);
    }

    /** The day (yyyyMMdd, local time) that a time (ms) falls on. */
    public static String dayOf(long time) {
        // Uses the device's default time zone, so a stored day depends on the zone in effect when
        // saveVideos ran.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /** The video of the cursor's row. */
    public static RecordVideoInfo toVideo(Cursor c) {
        // The row must carry every column named here; cursors from query do, because they select
        // all columns.
        return new RecordVideoInfo(c.getLong(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("file_id")),
                c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("title")),
                c.getString(c.getColumnIndex("mac")), c.getInt(c.getColumnIndex("type")),
                c.getLong(c.getColumnIndex("start_time")), c.getString(c.getColumnIndex("path")),
                c.getString(c.getColumnIndex("download_server")));
    }

    /**
     * Makes the rows of camera mac that start from start to end (ms) those of videos (in the cloud
     * now): new ones are added, gone ones removed, and kept ones keep their local title. Returns
     * how many were added.
     */
    public static int saveVideos(Context context, String mac, List<RecordVideoInfo> videos, long start, long end) {
        SQLiteDatabase d = db(context);
        Set<String> ids = new HashSet<String>();
        // Counts only rows that were actually inserted, not every video passed in.
        int added = 0;
        d.beginTransaction();
        try {
            for (RecordVideoInfo v : videos) {
                ids.add(v.getFileId());
                ContentValues values = new ContentValues();
                values.put("file_id", v.getFileId());
                values.put("mac", mac);
                values.put("name", v.getName());
                // getTitle falls back to the name, so a video with no title stores its name as the
                // title.
                values.put("title", v.getTitle());
                values.put("type", v.getType());
                values.put("start_time", v.getTime());
                values.put("day", dayOf(v.getTime()));
                values.put("path", v.getPath());
                values.put("download_server", v.getDownloadServer());
                // UNIQUE (mac, file_id) with CONFLICT_IGNORE leaves an existing row untouched,
                // keeping its local title, and the insert returns -1, which is not counted. With
                // three videos, one of them already stored, the method returns 2.
                if (d.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    added++;
                }
            }
            // The window is half-open, start included and end excluded; rows outside it stay even
            // if the list lacks them.
            Cursor c = d.query(TABLE, new String[] { "file_id" }, "mac = ? AND start_time >= ? AND start_time < ?",
                    new String[] { mac, String.valueOf(start), String.valueOf(end) }, null, null, null);
            while (c.moveToNext()) {
                // A row in the window whose file id is not in the list is deleted, so an empty
                // list clears the whole window for that camera.
                if (!ids.contains(c.getString(0))) {
                    d.delete(TABLE, "mac = ? AND file_id = ?", new String[] { mac, c.getString(0) });
                }
            }
            c.close();
            // Without this call, endTransaction rolls back every insert and delete made above.
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return added;
    }

    public static void deleteVideo(Context context, long itemId) {
        db(context).delete(TABLE, "_id = ?", new String[] { String.valueOf(itemId) });
    }

    public static void renameVideo(Context context, long itemId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        db(context).update(TABLE, values, "_id = ?", new String[] { String.valueOf(itemId) });
    }

    private static synchronized SQLiteDatabase db(Context context) {
        // Compares application contexts by identity and builds a new helper when they differ.
        if (db == null || db.context != context.getApplicationContext()) {
            db = new DbHelper(context.getApplicationContext());
        }
        // SQLiteOpenHelper keeps the opened database, so repeated calls reuse one connection.
        return db.getWritableDatabase();
    }

    private static class DbHelper extends SQLiteOpenHelper {
        final Context context;

        DbHelper(Context context) {
            // Schema version 1; onUpgrade does nothing, so a schema change needs a new version and
            // real upgrade code.
            super(context, "recorded_videos.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase d) {
            // The AUTOINCREMENT _id becomes a video's itemId, and the UNIQUE pair is what lets
            // saveVideos skip videos that are already stored.
            d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, file_id TEXT, mac TEXT,"
                    + " name TEXT, title TEXT, type INTEGER, start_time INTEGER, day TEXT, path TEXT,"
                    + " download_server TEXT, UNIQUE (mac, file_id))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
        }
    }
}
