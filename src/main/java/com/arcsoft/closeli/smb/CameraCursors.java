package com.arcsoft.closeli.smb;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.UserDataDbAdapter;

/**
 * Cursors over the SMB user data rows (the userdata table), in the column order that
 * UserDataDbAdapter.cursorToUserData reads. A row's status is its record type and its owner (boss)
 * id its company id.
 */
public class CameraCursors {

    /**
     * The rows of that status, oldest first.
     */
    public static Cursor query(ContentResolver resolver, int status) {
        return resolver.query(UserDataDbAdapter.CONTENT_URI, null, UserDataDbAdapter.COLUMN_RECORD_TYPE + "=?",
                new String[]{String.valueOf(status)}, UserDataDbAdapter.COLUMN_ID + " ASC");
    }

    public static Cursor getCursor(ContentResolver resolver, int status) {
        return query(resolver, status);
    }

    public static Cursor getSmbCursor(ContentResolver resolver, int status) {
        return query(resolver, status);
    }

    /**
     * The rows of that owner id and status, oldest first.
     */
    public static Cursor query(ContentResolver resolver, int id, int status) {
        return resolver.query(UserDataDbAdapter.CONTENT_URI, null, UserDataDbAdapter.COLUMN_COMPANY_ID + "=? AND "
                + UserDataDbAdapter.COLUMN_RECORD_TYPE + "=?", new String[]{String.valueOf(id), String.valueOf(status)},
                UserDataDbAdapter.COLUMN_ID + " ASC");
    }

    public static Cursor queryCameras(ContentResolver resolver, int id, int status) {
        return query(resolver, id, status);
    }

    public static Cursor queryById(ContentResolver resolver, int id, int status) {
        return query(resolver, id, status);
    }

    /**
     * Writes the entry into its row, or into a new row whose id it then takes.
     */
    public static void save(ContentResolver resolver, SmbInfo info) {
        if (info.getId() <= 0 || updateSmbInfo(resolver, info) <= 0) {
            Uri uri = resolver.insert(UserDataDbAdapter.CONTENT_URI, toValues(info));
            info.setId((int) ContentUris.parseId(uri));
        }
    }

    public static int updateSmbInfo(ContentResolver resolver, SmbInfo info) {
        return resolver.update(UserDataDbAdapter.CONTENT_URI, toValues(info), UserDataDbAdapter.COLUMN_ID + "=?",
                new String[]{String.valueOf(info.getId())});
    }

    private static ContentValues toValues(SmbInfo info) {
        ContentValues values = new ContentValues();
        values.put(UserDataDbAdapter.COLUMN_COMPANY_ID, info.getCompanyId());
        values.put(UserDataDbAdapter.COLUMN_RECORD_TYPE, info.getRecordType());
        values.put(UserDataDbAdapter.COLUMN_TITLE, info.getTitle());
        values.put(UserDataDbAdapter.COLUMN_SCOPE, info.getScope());
        values.put(UserDataDbAdapter.COLUMN_SCOPE_ID, info.getScopeId());
        values.put(UserDataDbAdapter.COLUMN_ACCOUNT, info.getAccount());
        return values;
    }
}
