/*
 * Feeds a generated QR frame for a new camera id straight into the scan screen's decode handler,
 * then waits for the added-camera dialog. SetupTestAccount logs in before each test and out after
 * it, and supplies the camera id, the frame and the wait helper. The test checks that the dialog
 * shows, that the cloud now reports the camera, and that the screen still has a handler for the
 * next scan after add another camera.
 */
package com.arcsoft.closeli.qrscan;

import static com.arcsoft.closeli.discovery.SetupTestAccount.NEW;
import static com.arcsoft.closeli.discovery.SetupTestAccount.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.SurfaceView;

import com.arcsoft.closeli.discovery.SetupTestAccount;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
import com.privarex.privarex.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scanning a camera's QR code adds the camera. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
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

    @Test
    public void aScannedCameraIdStartsItsSetup() throws Exception {
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Runs work posted during setup before the surface callback is invoked by hand.
        shadowOf(Looper.getMainLooper()).idle();
        // The surface callback is invoked directly with the preview's holder, and the handler is
        // expected to exist once it returns.
        screen.surfaceCreated(((SurfaceView) screen.findViewById(R.id.preview_view)).getHolder());
        assertNotNull(screen.getHandler());
        // A DECODE message carries width and height 300 as arg1 and arg2 and the frame as obj,
        // matching the size passed to qrFrame.
        screen.getHandler().obtainMessage(DecodeHandler.DECODE, 300, 300, SetupTestAccount.qrFrame(NEW, 300)).sendToTarget();
        // Also checks for the done view, so some other showing dialog cannot end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qrscan_done) != null);
        Dialog added = ShadowDialog.getLatestDialog();
        assertNotNull(added.findViewById(R.id.qrscan_done));
        // Passing true asks for the device info, which must now be found for the scanned id.
        assertNotNull(PurchaseApi.getDeviceInfo(NEW, true));
        added.findViewById(R.id.qrscan_add_another_camera).performClick();
        assertNotNull(screen.getHandler()); // scans the next code
    }
}
