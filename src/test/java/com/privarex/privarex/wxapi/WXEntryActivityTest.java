/*
 * Checks that the share-callback activity shows the toast matching the result code passed in
 * EXTRA_RESULT: 0 reads as shared, -2 as failed. Each call builds a fresh activity and returns the
 * newest toast.
 */
package com.privarex.privarex.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.arcsoft.share.wechat.BaseWXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static String toastFor(int result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(BaseWXEntryActivity.EXTRA_RESULT, result);
        // Setup runs the activity through its start, so the toast is already shown when setup
        // returns.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheMessageOfTheResultItIsHanded() {
        assertEquals("Shared successfully", toastFor(0));
        assertEquals("Sharing failed", toastFor(-2));
    }
}
