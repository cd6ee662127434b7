package com.arcsoft.closeli.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CameraGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera groups in the cameragroup table; a group's camera refs are kept as its details JSON.
 */
public class GroupDao {

    /**
     * Replaces the stored groups with the given ones in one batch, so a failure keeps the old ones.
     */
    public static void saveGroups(ContentResolver resolver, ArrayList<CameraGroup> groups) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(CacheTable4DbAdapter.CONTENT_URI).build());
        for (CameraGroup group : groups) {
            ops.add(ContentProviderOperation.newInsert(CacheTable4DbAdapter.CONTENT_URI)
                    .withValue("groupid", group.getGroupId())
                    .withValue("name", group.getName())
                    .withValue("details", group.getDetails())
                    .build());
        }
        try {
            resolver.applyBatch(CacheTable4DbAdapter.CONTENT_URI.getAuthority(), ops);
        } catch (Exception e) {
            AppLog.e("GroupDao", "save groups failed: " + e.getMessage());
        }
    }

    /**
     * The stored groups in the order they were saved; an empty list when there are none.
     */
    public static ArrayList<CameraGroup> getGroups(ContentResolver resolver) {
        return query(resolver, null, null);
    }

    public static List<CameraGroup> loadGroups(ContentResolver resolver) {
        return getGroups(resolver);
    }

    /**
     * The group with that id, or null.
     */
    public static CameraGroup queryGroup(ContentResolver resolver, String groupId) {
        ArrayList<CameraGroup> groups = query(resolver, "groupid=?", new String[]{groupId});
        return groups.isEmpty() ? null : groups.get(0);
    }

    public static CameraGroup getById(ContentResolver resolver, String groupId) {
        return queryGroup(resolver, groupId);
    }

    private static ArrayList<CameraGroup> query(ContentResolver resolver, String selection, String[] args) {
        ArrayList<CameraGroup> groups = new ArrayList<CameraGroup>();
        Cursor cursor = resolver.query(CacheTable4DbAdapter.CONTENT_URI,
                new String[]{"groupid", "name", "details"}, selection, args, "_id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CameraGroup group = new CameraGroup();
                    group.setGroupId(cursor.getString(0));
                    group.setName(cursor.getString(1));
                    group.setDetails(cursor.getString(2));
                    groups.add(group);
                }
            } finally {
                cursor.close();
            }
        }
        return groups;
    }
}
