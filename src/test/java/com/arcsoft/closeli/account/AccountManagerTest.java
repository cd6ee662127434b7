/*
 * Exercises account login and logout against a cloud simulated from a JSON state file, whose path
 * each test publishes in the cloud.state system property before running. The login helpers call
 * AccountManager.login, which answers through a callback, and pump the Robolectric main looper
 * until that callback fires. After each test, reset clears the account, destroys the CameraManager
 * singleton and removes the property. Both managers keep static state that would otherwise carry
 * into the next test.
 */
package com.arcsoft.closeli.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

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
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /** Two accounts of the cloud's state file, each with one camera. */
    public static final String STATE = "{\"accounts\": {"
            + "\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7, \"devices\": {"
            + "\"ABCDS_cam1\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"}}},"
            + "\"bob@example.com\": {\"password\": \"other\", \"userId\": 8, \"devices\": {"
            + "\"WXYZS_cam2\": {\"devicename\": \"Garden\"}}}}}";

    /**
     * A fresh folder per test keeps each state file separate, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void writeState() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        // Code under test finds the state file only through this property, so reset clears it to
        // keep a later test from reading this file.
        System.setProperty("cloud.state", state.getPath());
    }

    @After
    public void reset() {
        // Both managers keep static state that survives between tests in the same JVM, so each is
        // reset here.
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    /** Logs in as the screens do and waits for the callback; returns its code. */
    public static int login(Context context, String user, String password) throws InterruptedException {
        // An empty token means a password login; the overload below passes a session token
        // instead, as the logout test does.
        return login(context, user, password, "");
    }

    static int login(Context context, String user, String password, String token) throws InterruptedException {
        // MIN_VALUE stands for "no callback yet", and the loop below waits while the slot still
        // holds it.
        final int[] result = {Integer.MIN_VALUE};
        AccountManager.login(context, user, password, token, "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                result[0] = errcode;
            }
        });
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about five seconds, let the
        // login's posted callback run; if nothing arrives the sentinel is returned and the
        // caller's assertEquals fails.
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void loginWithTheStoredAccountThenLoadsItsCameras() throws Exception {
        // 0 is the success code.
        assertEquals(0, login(context, "ann@example.com", "secret1"));
        assertTrue(AccountManager.isLoggedIn());

        // loadCamerasFromServer returns the cameras added by this load; the stored account has one
        // device, so exactly one camera with that id comes back.
        ArrayList<CameraInfo> added = CameraManager.getInstance().loadCamerasFromServer();
        assertEquals(1, added.size());
        assertEquals("ABCDS_cam1", added.get(0).getDeviceId());
        // The camera must also be in the manager's own list, not only in the returned value.
        assertEquals("ABCDS_cam1", CameraManager.getInstance().getCameras().get(0).getDeviceId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheCodeThatTheCallersHandle() throws Exception {
        // A wrong password gives 201 and an unknown user gives 205; neither leaves a session, and
        // without one the camera load returns null.
        assertEquals(201, login(context, "ann@example.com", "secret2"));
        assertEquals(205, login(context, "nobody@example.com", "secret1"));
        assertFalse(AccountManager.isLoggedIn());
        assertNull(CameraManager.getInstance().loadCamerasFromServer());
    }

    @Test
    public void logoutForgetsTheRememberedAccountAndEndsTheSession() throws Exception {
        assertEquals(0, login(context, "ann@example.com", "secret1"));
        // The remembered password and session token sit in the GeneralInfo preferences; the token
        // is kept to prove below that it stops working.
        SecurePreferences prefs = SecurePreferences.open(context, "GeneralInfo");
        String token = prefs.getString("com.privarex.privarex.cloudtoken", "");
        assertEquals("secret1", prefs.getString("com.privarex.privarex.password", ""));
        final boolean[] completed = {false};
        // The receiver records the logout-completed broadcast, which may arrive after logout
        // returns, hence the looper pumping further down.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                completed[0] = true;
            }
        }, new IntentFilter("com.privarex.privarex.logoutcompleted"));

        LogoutHelper.logout(context, null);

        assertFalse(AccountManager.isLoggedIn());
        assertNull(AccountManager.username);
        // Reopened so the checks read the preferences as logout left them.
        prefs = SecurePreferences.open(context, "GeneralInfo");
        assertEquals("", prefs.getString("com.privarex.privarex.password", ""));
        assertEquals("", prefs.getString("com.privarex.privarex.cloudtoken", ""));
        // Same wait pattern as the login helper: about five seconds at most for the broadcast to
        // be delivered.
        for (int i = 0; i < 500 && !completed[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(completed[0]);
        // the cloud no longer takes the old session token
        assertEquals(211, login(context, "ann@example.com", "", token));
    }
}
