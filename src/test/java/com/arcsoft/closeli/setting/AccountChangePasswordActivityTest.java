/*
 * Checks that the change-password screen refuses bad input and leaves the cloud password
 * unchanged. Before each test the shared state is written to a temporary file, cloud.state points
 * at it and ann logs in. The change helper builds a fresh screen, fills the current, new and
 * confirmation fields, presses update and polls for a started screen; null means nothing started,
 * and a direct LeCam login with the old password returning 0 shows the password was not changed.
 */
package com.arcsoft.closeli.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.server.ServerConfig;
import com.arcsoft.esd.LeCam;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountChangePasswordActivityTest {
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
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    /** Fills the three fields, saves, and returns the screen started next (null: none). */
    private Intent change(String oldPassword, String newPassword) throws InterruptedException {
        // Uses the new password as its own confirmation.
        return change(oldPassword, newPassword, newPassword);
    }

    private Intent change(String oldPassword, String newPassword, String confirmation) throws InterruptedException {
        // A new activity for each call, so text from an earlier attempt never carries over.
        AccountChangePasswordActivity screen = Robolectric.buildActivity(AccountChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_cur_password)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_new_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.chpwd_dlg_tv_confirm_password)).setText(confirmation);
        screen.findViewById(R.id.account_update).performClick();
        Intent next = null;
        // Up to 100 rounds of 10 ms, about one second, draining the main looper so posted results
        // are handled; returns null if no screen started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private int login(String password) {
        return LeCam.Login(ServerConfig.getServerAddress(), "ann@example.com", password, null).ret;
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        // Refusal shows as no screen being started.
        assertNull(change("wrong1", "newpass2"));
        assertEquals(0, login("secret1"));
    }

    @Test
    public void anEmptyFieldOrAMismatchedConfirmationIsRefused() throws Exception {
        // Each attempt fails a different check: empty current password, empty new and
        // confirmation, empty confirmation only, and a confirmation differing from the new
        // password.
        assertNull(change("", "newpass2"));
        assertNull(change("secret1", "", ""));
        assertNull(change("secret1", "newpass2", ""));
        assertNull(change("secret1", "newpass2", "newpass3"));
        assertEquals(0, login("secret1"));
    }
}
