package com.arcsoft.closeli.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.p2p.P2pManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helper of the add-camera tests: ann's account, a camera and a gateway in scene "Home", with
 * camera NEW (password 1234) online and not bound yet.
 */
public final class SetupTestAccount {
    public static final String NEW = "newcS_0003";
    static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"abcdS_0001\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"},"
            + " \"GW1\": {\"devicename\": \"Hub\", \"devicetype\": \"40000\", \"mac\": \"AA:AA:AA:AA:AA:01\"}},"
            + " \"scenes\": [{\"sceneId\": \"s1\", \"sceneName\": \"Home\", \"devices\": [\"abcdS_0001\", \"GW1\"]}]}},"
            + " \"devices\": {\"" + NEW + "\": {\"password\": \"1234\", \"devicename\": \"New\","
            + " \"onlineStatus\": \"available\"}}}";

    private SetupTestAccount() {
    }

    /** The frame a camera preview would give of a QR code with this text: one luminance byte a pixel. */
    public static byte[] qrFrame(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** Logs ann in at the cloud and on the message connection, as the main page does. */
    public static void logIn(TemporaryFolder folder) throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        final int[] login = {Integer.MIN_VALUE};
        AccountManager.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1", "", "", new AccountCallback() {
            @Override
            public void onResult(int errcode, AccountBean account) {
                login[0] = errcode;
            }
        });
        waitFor(() -> login[0] != Integer.MIN_VALUE);
        assertEquals(0, login[0]);
        P2pManager.login(RuntimeEnvironment.getApplication(), null, AccountManager.getCloudToken(), "ann@example.com", "secret1", null);
        waitFor(P2pManager::isConnected);
    }

    public static void logOut() {
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    /** Runs the main looper until the condition holds (or about ten seconds passed). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
