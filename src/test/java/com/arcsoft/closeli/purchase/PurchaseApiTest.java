/*
 * Tests PurchaseApi against the file-backed cloud state with ann logged in. Before each test the
 * shared state is written to a temporary file, cloud.state points at it and ann logs in; teardown
 * resets cam1's paid plan to 0, clears the account and removes the property. Two helpers turn
 * asynchronous calls into results: await sends a camera request and polls for its callback, and
 * plan runs the subscription checker and polls for its paid and premium flags. The tests write
 * settings and read them back through the synchronous getters.
 */
package com.arcsoft.closeli.purchase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.esd.CloudState;
import com.arcsoft.esd.Ret_GetLBSStatusList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PurchaseApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void loginAsAnn() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), AccountManagerTest.STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        assertEquals(0, AccountManagerTest.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1"));
    }

    @After
    public void reset() {
        // Resets the plan set by the plan test to 0 so later tests start unpaid.
        CloudState.setPaidPlan("ABCDS_cam1", 0);
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    /** Sends a camera request and waits for its callback; returns the result code. */
    private int await(int type, int code, Object value) throws InterruptedException {
        // MIN_VALUE marks that no answer has come yet; the one-element array lets the anonymous
        // callback store the result.
        final int[] result = {Integer.MIN_VALUE};
        PurchaseApi.sendRequest("ABCDS_cam1", type, code, value, new PurchaseCallback() {
            @Override
            public void onResult(String srcId, int t, int c, Object v, int r) {
                result[0] = r;
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds; on timeout MIN_VALUE is returned and the
        // caller's assertion fails.
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void settingsSentToTheCameraAreReadBack() throws Exception {
        // The two writes are checked through getProfile's bMotionDetection and
        // iNotificationInterval fields.
        assertEquals(0, await(1793, 2, Boolean.TRUE));
        assertEquals(0, await(1793, 67, 30));
        assertTrue(PurchaseApi.getProfile("ABCDS_cam1", null).bMotionDetection);
        assertEquals(30, PurchaseApi.getProfile("ABCDS_cam1", null).iNotificationInterval);

        // The same request type accepts value 4, which getDeviceInfo then reports as the status,
        // and refuses value 2 with result 400.
        assertEquals(0, await(1815, -1, 4));
        assertEquals(4, PurchaseApi.getDeviceInfo("ABCDS_cam1", true).iDeviceStatus);
        assertEquals(400, await(1815, -1, 2));
    }

    @Test
    public void locationStatusAndDefenseAreReadBack() throws Exception {
        // Enables location status for phone1; the list read back for that phone holds exactly one
        // entry, with enable true.
        assertEquals(0, PurchaseApi.setLbsStatus("ABCDS_cam1", "phone1", "Ann's phone", "1", true));
        Ret_GetLBSStatusList[] list = PurchaseApi.getLbsStatusList("ABCDS_cam1", "phone1");
        assertEquals(1, list.length);
        assertTrue(list[0].enable);

        com.arcsoft.esd.Profile profile = PurchaseApi.getProfile("ABCDS_cam1", null);
        profile.bDefense = false;
        // The int array names which fields to update, here a single entry; the changed bDefense is
        // then read back.
        assertEquals(0, PurchaseApi.updateProfile("ABCDS_cam1", new int[] {58}, profile));
        assertFalse(PurchaseApi.getProfile("ABCDS_cam1", null).bDefense);
        // another account's camera is not this session's
        assertEquals(404, PurchaseApi.updateProfile("WXYZS_cam2", new int[] {58}, profile));
    }

    /** Runs the subscription check of the camera; returns {paid, premium}. */
    private static boolean[] plan() throws InterruptedException {
        // A one-slot array lets the lambda store its result; null means the check has not answered
        // yet.
        boolean[][] result = {null};
        new DvrSubscriptionChecker("ABCDS_cam1", (paid, premium) -> result[0] = new boolean[] {paid, premium}).start();
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void aPlanIsPaidOnlyWhenSetAndPremiumOnlyForThePremiumService() throws Exception {
        // With no plan set the camera is neither paid nor premium; plan id 6 makes it paid only,
        // and PREMIUM_SERVICE makes it both paid and premium.
        assertArrayEquals(new boolean[] {false, false}, plan());
        CloudState.setPaidPlan("ABCDS_cam1", 6);
        assertArrayEquals(new boolean[] {true, false}, plan());
        CloudState.setPaidPlan("ABCDS_cam1", DvrSubscriptionChecker.PREMIUM_SERVICE);
        assertArrayEquals(new boolean[] {true, true}, plan());
    }
}
