/*
 * Checks UpnsManager's email alert calls against the cloud state from AccountManagerTest.STATE
 * after logging in as ann. The status query must read back what setEmailAlert and setEmailAlerts
 * wrote, and a camera outside the account must answer 404. await() runs one call with a callback
 * that records the code and result, then polls the main looper until the code arrives.
 */
package com.arcsoft.closeli.upns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpnsManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void reset() {
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    /** Waits for the callback; returns {code, result}. */
    private static Object[] await(UpnsCall call) throws InterruptedException {
        // A null code means no callback yet. The code is stored boxed, so assertEquals(0, ...)
        // compares two Integers.
        final Object[] out = {null, null};
        call.run(new UpnsCallback() {
            @Override
            public void onResult(int code, Object result) {
                out[0] = code;
                out[1] = result;
            }
        });
        // Polls at most 500 times at 10 ms, about 5 s. On a timeout both slots stay null and the
        // caller's assertion fails.
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out;
    }

    /**
     * Lets each test pass a lambda that starts one call with the callback that await supplies.
     */
    private interface UpnsCall {
        void run(UpnsCallback callback);
    }

    @Test
    public void emailAlertSettingsRoundTrip() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), AccountManagerTest.STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        assertEquals(0, AccountManagerTest.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1"));

        // Element 1 is the query's result object, compared here with a boxed Boolean.
        assertEquals(false, await(cb -> UpnsManager.queryAlertStatus("ABCDS_cam1", cb))[1]);
        // Alerts are turned on with setEmailAlert and off with setEmailAlerts, and the query after
        // each shows the write took effect.
        assertEquals(0, await(cb -> UpnsManager.setEmailAlert("ABCDS_cam1", true, cb))[0]);
        assertEquals(true, await(cb -> UpnsManager.queryAlertStatus("ABCDS_cam1", cb))[1]);
        assertEquals(0, await(cb -> UpnsManager.setEmailAlerts("ABCDS_cam1", false, cb))[0]);
        assertEquals(false, await(cb -> UpnsManager.queryAlertStatus("ABCDS_cam1", cb))[1]);
        // a camera of another account is not this account's to set
        assertEquals(404, await(cb -> UpnsManager.setEmailAlert("WXYZS_cam2", true, cb))[0]);
    }
}
