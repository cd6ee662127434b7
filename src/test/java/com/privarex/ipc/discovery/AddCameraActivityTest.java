/*
 * Walks the add-camera wizard as the launcher opens it, for an account that holds one bound camera
 * in a scene. The state also holds one unbound camera with a password and one unbound wired camera
 * known by its MAC. Tests step the pager by clicking, tell the current page by its fragment tag,
 * and drain the main looper between steps. The QR code on screen is decoded back with ZXing, and
 * the outcome is judged by the result page and by the camera manager's list.
 */
package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.FromLauncher;
import com.arcsoft.closeli.discovery.SetupTestAccount;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
import com.arcsoft.esd.LeCam;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.privarex.privarex.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddCameraActivityTest {
    /**
     * KNOWN is already bound to the account, NEW is unbound with password campw, and MAC belongs
     * to the unbound record wirdS_0004.
     */
    private static final String KNOWN = "abcdS_0001";
    private static final String NEW = "newcS_0003";
    private static final String MAC = "11:22:33:44:55:66";
    /**
     * The accounts map holds bound devices and scenes; the top-level devices map holds cameras
     * that no account has bound yet.
     */
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + KNOWN + "\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"" + KNOWN + "\"]}]}},"
            + " \"devices\": {\"" + NEW + "\": {\"password\": \"campw\", \"devicename\": \"New\"},"
            + " \"wirdS_0004\": {\"devicename\": \"Wired\", \"realmac\": \"" + MAC + "\"}}}";

    private AddCameraActivity screen;

    /** From the launcher: the camera list's add button, then "Camera" on the choose-type screen. */
    @Before
    public void openFromTheCameraList() throws Exception {
        FromLauncher.state(STATE);
        DrawerMainActivity main = FromLauncher.logIn("ann@example.com", "secret1");
        main.findViewById(R.id.add_new_camera).performClick();
        ChooseCameraTypeActivity type = Robolectric.buildActivity(ChooseCameraTypeActivity.class, FromLauncher.nextStarted(main)).setup().get();
        type.findViewById(R.id.choose_type_btn_camera).performClick();
        // The add screen is built from the intent the type screen started, so it receives whatever
        // extras that click supplied.
        screen = Robolectric.buildActivity(AddCameraActivity.class, shadowOf(type).getNextStartedActivity()).setup().get();
        idle();
    }

    @After
    public void reset() {
        FromLauncher.close();
        AccountManager.clearAccount();
        CameraManager.destroy();
        // cloud.state is a JVM system property, so it would carry over into the next test unless
        // it is cleared here.
        System.clearProperty("cloud.state");
    }

    private static void idle() throws InterruptedException {
        // The short sleep gives other threads time to post their results; idle then runs
        // everything queued on the main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps to the Wi-Fi page, types the network and steps on: true where the code page then shows. */
    private boolean typeNetwork(String name) throws InterruptedException {
        screen.findViewById(R.id.add_camera_prepare_btn_next).performClick();
        idle();
        // Pages are looked up by their index in the pager adapter; index 1 is the Wi-Fi form.
        PrepareFragment wifi = (PrepareFragment) screen.pagerAdapter.getFragment(1);
        ((EditText) wifi.findViewById(R.id.add_camera_prepare_et_wifi_name)).setText(name);
        ((EditText) wifi.findViewById(R.id.add_camera_prepare_et_wifi_password)).setText("wifipass");
        wifi.findViewById(R.id.add_camera_prepare_btn_next).performClick();
        idle();
        // Any tag other than qrcode means the form refused to move on.
        return "qrcode".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem()));
    }

    @Test
    public void anEmptyNetworkNameIsRefused() throws Exception {
        assertFalse(typeNetwork(""));
        assertEquals(screen.getString(R.string.network_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraThatReadsTheQrcodeIsAddedAndShownAsResult() throws Exception {
        assertTrue(typeNetwork("Home"));
        QrcodeFragment qrcode = (QrcodeFragment) screen.pagerAdapter.getFragment(2);
        // the code that the camera reads carries the network typed
        Bitmap code = ((BitmapDrawable) ((ImageView) qrcode.findViewById(R.id.add_camera_qrcode_siv_qrcode)).getDrawable()).getBitmap();
        // Copies the displayed bitmap's pixels so ZXing can decode them; the decoded text is JSON
        // that carries the network name and password that were typed.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        JSONObject content = new JSONObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        assertEquals("Home", content.getString("wifi"));
        assertEquals("wifipass", content.getString("wifiPassword"));
        // the camera read the account from the code and joins it
        assertEquals(0, LeCam.AddDevice(AccountManager.getToken(), NEW, "campw"));
        qrcode.findViewById(R.id.add_camera_qrcode_btn_i_heard).performClick();
        // Polls up to 500 times, which is at least 5 s of sleeps, and stops as soon as the pager
        // shows the page tagged result.
        for (int i = 0; i < 500 && !"result".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem())); i++) {
            idle();
        }
        // Index 4 is the result page; the tests use 2 for the code, 3 for waiting and 5 for the
        // wired scan.
        ResultFragment result = (ResultFragment) screen.pagerAdapter.getFragment(4);
        assertEquals(screen.getString(R.string.add_camera_success),
                ((TextView) result.findViewById(R.id.add_camera_result_tv_message)).getText().toString());
        assertNotNull(CameraManager.getInstance().getCamera(NEW));
    }

    @Test
    public void scannedCodeOfAWiredCameraBindsIt() throws Exception {
        screen.findViewById(R.id.add_camera_prepare_btn_wired).performClick();
        idle();
        SmartConfigFragment wire = (SmartConfigFragment) screen.pagerAdapter.getFragment(5);
        // Calls surfaceCreated directly to start scanning, then advances the looper by 150 ms so
        // the work it posts runs before a frame is handed in.
        wire.surfaceCreated(wire.holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Sends a 300 by 300 frame built around MAC straight to the decode handler, in place of a
        // preview frame.
        wire.getHandler().obtainMessage(DecodeHandler.DECODE, 300, 300, SetupTestAccount.qrFrame(MAC, 300)).sendToTarget();
        for (int i = 0; i < 500 && !"result".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem())); i++) {
            idle();
        }
        assertEquals(MAC, screen.navigator.getMacAddress());
        // Result code 0 marks a successful bind; the camera is then looked up by its id,
        // wirdS_0004, not by the scanned MAC.
        assertEquals(0, screen.navigator.getResultCode());
        assertNotNull(CameraManager.getInstance().getCamera("wirdS_0004"));
    }

    @Test
    public void onlyCamerasNotInTheListCountAsNew() throws Exception {
        assertTrue(typeNetwork("Home"));
        // onHeard moves the wizard on as the button does; the waiting page is index 3.
        screen.navigator.onHeard();
        idle();
        WaitingFragment waiting = (WaitingFragment) screen.pagerAdapter.getFragment(3);
        waiting.cancelBinding();
        // The upper-cased known id checks that matching against the account's list ignores case,
        // and the second id is not a camera at all; neither may set pendingCameraId.
        P2pManager.onCameraOnline(KNOWN.toUpperCase());
        P2pManager.onCameraOnline("abc_notacamera");
        idle();
        assertNull(waiting.pendingCameraId);
        P2pManager.onCameraOnline(NEW);
        idle();
        // NEW is online and absent from the account's list, so it is the camera taken as new.
        assertEquals(NEW, waiting.pendingCameraId);
    }
}
