/*
 * Tests the login screen against a cloud state file that holds a single account with no devices. A
 * correct login must start the main window, a new login screen must show the last account's name,
 * and an empty field or a wrong password must keep the screen open and show a message. login()
 * fills both fields, taps the button and polls for a started activity.
 */
package com.arcsoft.closeli.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountManager;
import com.privarex.privarex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own file, and cloud.state points at it before the screen is built.
        File state = File.createTempFile("cloud", ".json");
        try (FileWriter w = new FileWriter(state)) {
            w.write("{\"accounts\":{\"alice@example.com\":{\"password\":\"secret\",\"devices\":{}}}}");
        }
        System.setProperty("cloud.state", state.getPath());
        // setup() takes the screen through create, start and resume, so its views are ready to
        // fill.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent login(String user, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_account)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        Intent next = null;
        // Polls up to 60 times at 50 ms, about 3 s. It returns null when nothing is started, and
        // the refusal test depends on that, so each refusal waits the full time.
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private String message() {
        return ((TextView) activity.findViewById(R.id.login_message)).getText().toString();
    }

    @Test
    public void goodLoginOpensTheMainWindow() throws Exception {
        Intent next = login("alice@example.com", "secret");
        // The main window is matched by class name as a string.
        assertEquals("com.arcsoft.closeli.DrawerMainActivity", next.getComponent().getClassName());
    }

    @Test
    public void aSecondLaunchShowsTheLastAccountsName() throws Exception {
        login("alice@example.com", "secret");
        AccountManager.clearAccount(); // a new start holds no account in memory
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name must come from something that clearAccount leaves in place, since the new
        // screen is built with no account in memory.
        assertEquals("alice@example.com", ((EditText) again.findViewById(R.id.login_account)).getText().toString());
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() throws Exception {
        // The empty-password refusal shows the empty-field message; the wrong password gets its
        // own.
        assertNull(login("alice@example.com", ""));
        assertEquals(activity.getString(R.string.login_empty_field), message());
        assertNull(login("alice@example.com", "wrong"));
        assertEquals(activity.getString(R.string.login_wrong_password), message());
    }
}
