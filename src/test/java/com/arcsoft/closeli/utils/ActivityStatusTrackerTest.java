/*
 * Robolectric tests for a static tracker that records the last lifecycle status for each activity
 * id string. One test walks a single id from create to destroy and checks the stored status and
 * the resumed flag after each step. The other checks that a null status is rejected. The two tests
 * use different ids, so neither sees the other's entry in the shared tracker.
 */
package com.arcsoft.closeli.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStatusTrackerTest {
    @Test
    public void keepsTheLastStateUntilDestroyAndResumedOnlyBetweenResumeAndPause() {
        String id = "screen@1";
        // An id that was never set reads as null, not as some default status.
        assertNull(ActivityStatusTracker.getActivityStatus(id));
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnCreate);
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnStart);
        assertFalse(ActivityStatusTracker.isResumed(id));
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnResume);
        assertTrue(ActivityStatusTracker.isResumed(id));
        // A second id that was never set is not resumed, so the flag is kept per id.
        assertFalse(ActivityStatusTracker.isResumed("screen@2"));
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnPause);
        assertFalse(ActivityStatusTracker.isResumed(id));
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnStop);
        assertEquals(ActivityStatus.Status_OnStop, ActivityStatusTracker.getActivityStatus(id));
        ActivityStatusTracker.setActivityStatus(id, ActivityStatus.Status_OnDestroy);
        // Destroy removes the entry instead of storing a destroyed status, so a read returns null
        // as it did at the start.
        assertNull(ActivityStatusTracker.getActivityStatus(id));
    }

    @Test(expected = NullPointerException.class)
    public void aNullStatusIsRefused() {
        ActivityStatusTracker.setActivityStatus("screen@3", null);
    }
}
