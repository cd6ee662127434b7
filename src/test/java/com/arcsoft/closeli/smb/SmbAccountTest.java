/*
 * Tests the smb package's AccountManager against a JSON cloud state written to a temporary file:
 * loading stores, listing a store's cameras, password recovery, device check codes and
 * unfollowing. Before each test the user logs in as the boss. Asynchronous calls report an int
 * code to a callback. Each test stores that code in a one-element array seeded with
 * Integer.MIN_VALUE, which await polls while idling the main looper.
 */
package com.arcsoft.closeli.smb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;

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
public class SmbAccountTest {
    /**
     * Stores 1 and 2 belong to company 3, the boss's company, and store 9 belongs to company 4, so
     * only two stores should load. checkCodes pairs a phone number with its valid code.
     */
    private static final String STATE = "{\"accounts\": {\"boss@example.com\": {\"password\": \"b1\", \"userId\": 7,"
            + " \"companyId\": 3, \"devices\": {\"abcdS_0001\": {\"devicename\": \"Till\"},"
            + " \"abcdS_0002\": {\"devicename\": \"Door\"}, \"abcdS_0003\": {\"devicename\": \"Yard\"}}}},"
            + " \"stores\": [{\"storeId\": 1, \"storeName\": \"North\", \"companyId\": 3, \"cameras\": [\"abcdS_0001\", \"abcdS_0002\"]},"
            + " {\"storeId\": 2, \"storeName\": \"South\", \"companyId\": 3, \"cameras\": [\"abcdS_0003\"]},"
            + " {\"storeId\": 9, \"storeName\": \"Other\", \"companyId\": 4, \"cameras\": []}],"
            + " \"checkCodes\": {\"13800000000\": \"1234\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The simple name AccountManager here resolves to this package's class, since it is not
     * imported. The account package's class is written out in full.
     */
    private final AccountManager smb = AccountManager.getInstance();
    private File state;

    @Before
    public void loginAsBoss() throws Exception {
        state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        // A login result of 0 means success; every test depends on it.
        assertEquals(0, AccountManagerTest.login(context, "boss@example.com", "b1"));
    }

    @After
    public void reset() {
        // Written out in full because the simple name in this file means the smb package's
        // AccountManager.
        com.arcsoft.closeli.account.AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /** Runs the main looper until the result holder is filled; returns it. */
    private static int await(int[] result) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s. MIN_VALUE marks "no answer", since real
        // codes such as 0, 205, 403 and 404 can all occur; a timeout returns MIN_VALUE and fails
        // the caller's assertion.
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    private int loadStores() throws InterruptedException {
        final int[] result = {Integer.MIN_VALUE};
        smb.loadCameraList(1, -1, r -> result[0] = r);
        return await(result);
    }

    private static String names(java.util.List<CameraInfo> cameras) {
        // Joins the camera names with spaces and trims the trailing one, so two cameras give "Till
        // Door".
        StringBuilder b = new StringBuilder();
        for (CameraInfo c : cameras) {
            b.append(c.getName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void theCompanysStoresLoadAndAStoreShowsItsCameras() throws Exception {
        assertEquals(0, loadStores());

        // Two stores rather than three, because store 9 of company 4 is left out.
        assertEquals(2, smb.getStoreCount());
        BossGuideItem north = smb.getStores().get(0);
        assertEquals("North", north.getName());
        assertEquals("South", smb.getStoreNameById(2));
        // Names come in the order of the store's cameras array in STATE.
        assertEquals("Till Door", names(smb.getCameraList(north)));
        assertEquals("Yard", names(smb.getCameraList(smb.getStoreById(2))));
    }

    @Test
    public void findPasswordAndTheDeviceCheckCodeRoundTrip() throws Exception {
        final int[] found = {Integer.MIN_VALUE};
        new FindPasswordTask("boss@example.com", new FindPasswordCallback() {
            @Override
            public void onFindPasswordResult(int result) {
                found[0] = result;
            }
        }).execute();
        assertEquals(0, await(found));
        // The holder must be reseeded before it is reused; otherwise await would return the
        // earlier 0 at once.
        found[0] = Integer.MIN_VALUE;
        new FindPasswordTask("nobody@example.com", r -> found[0] = r).execute();
        // An address with no account answers 205.
        assertEquals(205, await(found));

        final int[] checked = {Integer.MIN_VALUE};
        new DeviceCheckCodeTask("13800000000", "1234", "abcdS_0001", r -> checked[0] = r).execute();
        assertEquals(0, await(checked));
        checked[0] = Integer.MIN_VALUE;
        new DeviceCheckCodeTask("13800000000", "9999", "abcdS_0001", r -> checked[0] = r).execute();
        // A wrong check code for the same phone and device answers 403.
        assertEquals(403, await(checked));
    }

    @Test
    public void unfollowingACameraNotFollowedIsRefused() throws Exception {
        final int[] result = {Integer.MIN_VALUE};
        // This state gives the boss no follows, so unfollowing abcdS_0003 answers 404.
        smb.deleteFollow(10, "abcdS_0003", r -> result[0] = r);
        assertEquals(404, await(result));
    }
}
