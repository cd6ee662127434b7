package com.privarex.ipc.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.discovery.SetupTestAccount;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.qrscan.decoding.DecodeHandler;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddCameraActivityTest {
    private static final String KNOWN = "abcdS_0001";
    private static final String NEW = "newcS_0003";
    private static final String MAC = "11:22:33:44:55:66";
    private static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"" + KNOWN + "\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"}}}},"
            + " \"devices\": {\"" + NEW + "\": {\"password\": \"campw\", \"devicename\": \"New\"},"
            + " \"wirdS_0004\": {\"devicename\": \"Wired\", \"realmac\": \"" + MAC + "\"}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void login() throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        final int[] result = {-1};
        AccountManager.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1", "", "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                result[0] = errcode;
            }
        });
        for (int i = 0; i < 300 && result[0] != 0; i++) {
            idle();
        }
        assertEquals(0, result[0]);
        CameraManager.getInstance().loadCamerasFromServer();
    }

    @After
    public void reset() {
        AccountManager.clearAccount();
        CameraManager.destroy();
        System.clearProperty("cloud.state");
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AddCameraActivity openQrcodePage() throws InterruptedException {
        AddCameraActivity screen = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.add_camera_prepare_btn_next).performClick();
        idle();
        ((PrepareFragment) screen.pagerAdapter.getFragment(1)).findViewById(R.id.add_camera_prepare_btn_next).performClick();
        idle();
        assertEquals("qrcode", screen.fragmentTags.get(screen.viewPager.getCurrentItem()));
        return screen;
    }

    @Test
    public void cameraThatReadsTheQrcodeIsAddedAndShownAsResult() throws Exception {
        AddCameraActivity screen = openQrcodePage();
        QrcodeFragment qrcode = (QrcodeFragment) screen.pagerAdapter.getFragment(2);
        assertNotNull(((ImageView) qrcode.findViewById(R.id.add_camera_qrcode_siv_qrcode)).getDrawable());
        // the camera read the account from the code and joins it
        assertEquals(0, LeCam.AddDevice(AccountManager.getToken(), NEW, "campw"));
        qrcode.findViewById(R.id.add_camera_qrcode_btn_i_heard).performClick();
        for (int i = 0; i < 500 && !"result".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem())); i++) {
            idle();
        }
        ResultFragment result = (ResultFragment) screen.pagerAdapter.getFragment(4);
        assertEquals(screen.getString(R.string.add_camera_success),
                ((TextView) result.findViewById(R.id.add_camera_result_tv_message)).getText().toString());
        assertNotNull(CameraManager.getInstance().getCamera(NEW));
    }

    @Test
    public void scannedCodeOfAWiredCameraBindsIt() throws Exception {
        AddCameraActivity screen = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
        idle();
        screen.findViewById(R.id.add_camera_prepare_btn_wired).performClick();
        idle();
        SmartConfigFragment wire = (SmartConfigFragment) screen.pagerAdapter.getFragment(5);
        wire.surfaceCreated(wire.holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        wire.getHandler().obtainMessage(DecodeHandler.DECODE, 300, 300, SetupTestAccount.qrFrame(MAC, 300)).sendToTarget();
        for (int i = 0; i < 500 && !"result".equals(screen.fragmentTags.get(screen.viewPager.getCurrentItem())); i++) {
            idle();
        }
        assertEquals(MAC, screen.navigator.getMacAddress());
        assertEquals(0, screen.navigator.getResultCode());
        assertNotNull(CameraManager.getInstance().getCamera("wirdS_0004"));
    }

    @Test
    public void onlyCamerasNotInTheListCountAsNew() throws Exception {
        AddCameraActivity screen = openQrcodePage();
        screen.navigator.onHeard();
        idle();
        WaitingFragment waiting = (WaitingFragment) screen.pagerAdapter.getFragment(3);
        waiting.cancelBinding();
        P2pManager.onCameraOnline(KNOWN.toUpperCase());
        P2pManager.onCameraOnline("abc_notacamera");
        idle();
        assertNull(waiting.pendingCameraId);
        P2pManager.onCameraOnline(NEW);
        idle();
        assertEquals(NEW, waiting.pendingCameraId);
    }
}
