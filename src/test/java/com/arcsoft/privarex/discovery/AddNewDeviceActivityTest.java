/*
 * Tests the screen that adds a camera by id and password, against a test account that is set up
 * before each test and logged out after it. add() builds the screen, fills both fields and taps
 * add. The outcome is read from whether the screen finishes, from the latest alert dialog or
 * toast, and from whether the purchase API knows the device. Outcomes that depend on the server
 * are polled with waitFor.
 */
package com.arcsoft.privarex.discovery;

import static com.arcsoft.closeli.discovery.SetupTestAccount.NEW;
import static com.arcsoft.closeli.discovery.SetupTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.discovery.SetupTestAccount;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a camera (also a friend's) by its id and password: the screen that the camera list's add button opens. */
@RunWith(RobolectricTestRunner.class)
public class AddNewDeviceActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() throws Exception {
        SetupTestAccount.logIn(folder);
    }

    @After
    public void reset() {
        SetupTestAccount.logOut();
    }

    private AddNewDeviceActivity add(String id, String password) {
        // setup() brings the screen to resumed, so its views exist before the fields are filled.
        AddNewDeviceActivity screen = Robolectric.buildActivity(AddNewDeviceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.add_new_device_etwc_device_id)).setText(id);
        ((EditText) screen.findViewById(R.id.add_new_device_etwc_password)).setText(password);
        screen.findViewById(R.id.add_new_camera_tv_add).performClick();
        return screen;
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog is also an AlertDialog, so it is skipped; null means no message dialog
        // has been shown yet.
        return dialog == null || dialog instanceof ProgressDialog ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theRightPasswordAddsTheCameraToTheAccount() throws Exception {
        // With password 1234 the add succeeds and the screen finishes.
        AddNewDeviceActivity screen = add(NEW, "1234");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The purchase API then knows the new device.
        assertNotNull(PurchaseApi.getDeviceInfo(NEW, true));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        AddNewDeviceActivity screen = add(NEW, "9999");
        waitFor(() -> dialogMessage() != null);
        // The refusal shows the invalid_password string; the screen stays open and the device is
        // not added.
        assertEquals(screen.getString(R.string.invalid_password), dialogMessage());
        assertFalse(screen.isFinishing());
        assertNull(PurchaseApi.getDeviceInfo(NEW, true));
    }

    @Test
    public void anEmptyIdIsRefused() {
        // This is checked right after the click without waiting, so an empty id is refused at once
        // with a toast.
        AddNewDeviceActivity screen = add("", "1234");
        assertEquals(screen.getString(R.string.invalid_device_id), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
