/*
 * Drives the add-camera wizard of DeviceSetupActivity for a logged-in account that already holds a
 * camera and a gateway. showCode walks from the intro through the Wi-Fi form to the QR code page.
 * One test then binds the unbound camera through LeCam.AddDevice and expects the success result
 * and an AddCamera broadcast. The other lets the setup timeout run out and expects the failure
 * result with a retry button. The account is logged in before each test and logged out, with the
 * camera manager destroyed, after it.
 */
package com.arcsoft.closeli.discovery;

import static com.arcsoft.closeli.discovery.SetupTestAccount.NEW;
import static com.arcsoft.closeli.discovery.SetupTestAccount.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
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

import java.time.Duration;

/** The setup wizard, with a gateway in the account: only a new camera counts. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSetupActivityTest {
    /**
     * Holds the cloud state file written by the login helper.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() throws Exception {
        SetupTestAccount.logIn(folder);
    }

    @After
    public void reset() {
        CameraManager.destroy();
        SetupTestAccount.logOut();
    }

    /** Steps from the intro to the QR code of the network typed. */
    private static DeviceSetupActivity showCode() {
        // The account's existing cameras are loaded first so the wizard can tell the new camera
        // from those already bound.
        CameraManager.getInstance().loadCamerasFromServer();
        DeviceSetupActivity screen = Robolectric.buildActivity(DeviceSetupActivity.class).setup().get();
        screen.findViewById(R.id.setup_intro_add).performClick();
        screen.findViewById(R.id.setup_prepare_next).performClick();
        // The prepare step leads straight to step 5, the Wi-Fi form.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setup_step5_page).getVisibility());
        ((EditText) screen.findViewById(R.id.setup_wifi_name)).setText("Home");
        ((EditText) screen.findViewById(R.id.setup_wifi_password)).setText("wifipass");
        screen.findViewById(R.id.setup_wifi_next).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setup_step6_page).getVisibility());
        // A drawable on the image shows that a code was generated.
        assertNotNull(((ImageView) screen.findViewById(R.id.setup_qrcode_image)).getDrawable());
        return screen;
    }

    @Test
    public void theWizardStepsThroughToTheCameraThatReportsIn() throws Exception {
        DeviceSetupActivity screen = showCode();

        // the camera read the account from the code and joins it
        assertEquals(0, LeCam.AddDevice(AccountManager.getToken(), NEW, "1234"));
        View result = screen.findViewById(R.id.setup_result);
        // The wizard notices the new camera asynchronously, so waitFor pumps the looper, for up to
        // about ten seconds, until the result view appears.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        // The success message uses the default camera name, not the name the cloud holds for the
        // device.
        assertEquals(screen.getString(R.string.setup_result_success, screen.getString(R.string.setup_default_camera_name)),
                ((TextView) screen.findViewById(R.id.setup_result_message)).getText().toString());
        // Of all broadcasts sent, the first with the AddCamera action must carry the new device id
        // as its src extra; get() throws if none was sent.
        Intent added = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().filter(i -> "com.privarex.privarex.AddCamera".equals(i.getAction())).findFirst().get();
        assertEquals(NEW, added.getStringExtra("com.privarex.privarex.src"));

        // done: the camera takes the time zone and the wizard closes
        screen.findViewById(R.id.setup_result_done).performClick();
        // The wizard finishes only after the time zone step, so finishing is awaited rather than
        // checked at once.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noCameraReportingInEndsInFailureAfterTheWait() throws Exception {
        DeviceSetupActivity screen = showCode();
        // Advancing the main looper's clock by SETUP_TIMEOUT fires the wizard's timeout without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SetUpHorizontalPage.SETUP_TIMEOUT));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setup_result).getVisibility());
        assertEquals(screen.getString(R.string.setup_result_failed),
                ((TextView) screen.findViewById(R.id.setup_result_message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setup_result_retry).getVisibility());
    }
}
