/*
 * Tests the cache content provider through the ContentResolver, first with a CacheEntryHelper
 * round trip on one thumbnail row. The second test checks that applyBatch is all or nothing. It
 * saves a group, then runs a batch whose first step deletes every row under
 * CacheTable4DbAdapter.CONTENT_URI and whose second step targets an unknown table. The failure of
 * the second step must undo the delete.
 */
package com.arcsoft.closeli.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.net.Uri;

import com.arcsoft.closeli.data.CacheEntry;
import com.arcsoft.closeli.data.CameraGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CacheDataProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void thumbnailRowsAreInsertedQueriedUpdatedAndDeleted() {
        CacheEntry entry = new CacheEntry();
        entry.setPath("/cam/1.jpg");
        entry.setSavePath("/cache/1.jpg");
        entry.setSaveSize(42);
        // insertEntry returns non-null on success.
        assertNotNull(CacheEntryHelper.insertEntry(resolver, entry));

        CacheEntry stored = CacheEntryHelper.getEntryByPath(resolver, "/cam/1.jpg");
        assertEquals("/cache/1.jpg", stored.getSavePath());
        assertEquals(42, stored.getSaveSize());
        // Exactly one row, the stored one, gets its read time updated.
        assertEquals(1, CacheEntryHelper.updateReadTime(resolver, stored));
        // The delete reports success, and the lookup after it then finds nothing.
        assertTrue(CacheEntryHelper.deleteByPath(resolver, "/cam/1.jpg"));
        assertNull(CacheEntryHelper.getEntryByPath(resolver, "/cam/1.jpg"));
    }

    @Test
    public void aBatchThatFailsLeavesTheRowsAsTheyWere() throws Exception {
        CameraGroup group = new CameraGroup();
        group.setGroupId("g1");
        group.setName("Home");
        ArrayList<CameraGroup> groups = new ArrayList<CameraGroup>();
        groups.add(group);
        GroupDao.saveGroups(resolver, groups);

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newDelete(CacheTable4DbAdapter.CONTENT_URI).build());
        // The authority is the provider's but the path matches no table, so this operation throws
        // IllegalArgumentException after the delete has already run.
        ops.add(ContentProviderOperation.newInsert(
                Uri.parse("content://com.privarex.privarex.provider.cache/nosuchtable")).build());
        try {
            resolver.applyBatch("com.privarex.privarex.provider.cache", ops);
            fail("an unknown table must fail the batch");
        } catch (IllegalArgumentException expected) {
        }
        // The group is still there with its name, so the delete was rolled back together with the
        // failed batch.
        assertEquals("Home", GroupDao.getById(resolver, "g1").getName());
    }
}
