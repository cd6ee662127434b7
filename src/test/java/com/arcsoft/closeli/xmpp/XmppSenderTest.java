/*
 * Tests sending requests to cameras over the message connection, against a local cloud state file.
 * loginAnn writes the state JSON to a temporary file and points the cloud.state property at it. It
 * then logs in at the cloud and on the peer connection and waits for the connection. Responses
 * reach callbacks through the main looper, so each send is followed by idling it, and a timeout
 * fires only once the looper's clock is moved ahead by the default timeout. reset undoes the login
 * steps in reverse order.
 */
package com.arcsoft.closeli.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountManagerTest;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;

import org.json.JSONObject;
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
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XmppSenderTest {
    /**
     * Cloud state: one account with two cameras, the first available and the second unavailable.
     */
    static final String STATE = "{\"accounts\": {\"ann@example.com\": {\"password\": \"secret1\", \"userId\": 7,"
            + " \"devices\": {\"ABCDS_cam1\": {\"devicename\": \"Door\", \"onlineStatus\": \"available\"},"
            + " \"ABCDS_cam2\": {\"devicename\": \"Yard\", \"onlineStatus\": \"unavailable\"}}}}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Logs ann in at the cloud and on the message connection, as the main page does. */
    public static void loginAnn(TemporaryFolder folder) throws Exception {
        File state = folder.newFile("cloud-state.json");
        Files.write(state.toPath(), STATE.getBytes("UTF-8"));
        System.setProperty("cloud.state", state.getPath());
        // A result of 0 from the cloud login is the success that the rest depends on.
        assertEquals(0, AccountManagerTest.login(RuntimeEnvironment.getApplication(), "ann@example.com", "secret1"));
        P2pManager.init(null, null); // a session left by another test would end the wait below at once
        P2pManager.login(RuntimeEnvironment.getApplication(), null, AccountManager.getCloudToken(), "ann@example.com", "secret1", null);
        // Polls up to 500 times at 10 ms, about five seconds, and goes on without failing if the
        // connection never comes up.
        for (int i = 0; i < 500 && !P2pManager.isConnected(); i++) {
            Thread.sleep(10);
        }
        // Runs callbacks that the login posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void login() throws Exception {
        loginAnn(folder);
    }

    @After
    public void reset() {
        P2pManager.init(null, null);
        AccountManager.clearAccount();
        System.clearProperty("cloud.state");
    }

    private static XmppResult await(String camera, XmppRequest request) {
        // A one-element array lets the anonymous callback hand the result back.
        final XmppResult[] result = {null};
        XmppSender.send(camera, request, new XmppCallback() {
            @Override
            public void onResponse(String from, XmppMessage req, XmppResult r) {
                result[0] = r;
            }
        });
        // Delivers any response queued on the main looper; if none has arrived, the result stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void aSettingSentToACameraIsReadBackByTheNextRequest() throws Exception {
        // Sub-command 36 with value 60 writes a setting; result code 0 and the echoed sub-command
        // show it was accepted.
        XmppResult set = await("ABCDS_cam1", new XmppRequest(1793, 36, 60));
        assertEquals(0, set.getResultCode());
        assertEquals(36, set.getSubCommand());

        // A null value makes the same sub-command a read, which returns what the write stored.
        XmppResult get = await("ABCDS_cam1", new XmppRequest(1793, 36, null));
        assertEquals(60, get.getValue());
        // The stored value also shows in the camera's profile as iAntiFlicker.
        assertEquals(60, PurchaseApi.getProfile("ABCDS_cam1", null).iAntiFlicker);

        // the same through the response callback that the time zone screen uses
        final XmppResponse[] response = {null};
        // The IResponseCallback form gets an XmppResponse whose param is JSON text with a success
        // flag.
        XmppSender.send("ABCDS_cam1", new XmppRequest(1793, 18, "Europe/Berlin"), new IResponseCallback() {
            @Override
            public void xmppResponse(XmppResponse r) {
                response[0] = r;
            }

            @Override
            public void xmppTimeOut(XmppTimeOut timeOut) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject param = new JSONObject(String.valueOf(response[0].getParam()));
        assertEquals(true, param.getBoolean("success"));
        // Sub-command 18 stores the zone id, which reads back the same way.
        assertEquals("Europe/Berlin", await("ABCDS_cam1", new XmppRequest(1793, 18, null)).getValue());
    }

    @Test
    public void aRequestToAnOfflineOrUnknownCameraTimesOut() {
        final XmppTimeOut[] timeOut = {null};
        // The second camera is unavailable in the state, so this request gets no response.
        XmppSender.send("ABCDS_cam2", new XmppRequest(1793, 36, 50), new IResponseCallback() {
            @Override
            public void xmppResponse(XmppResponse response) {
            }

            @Override
            public void xmppTimeOut(XmppTimeOut t) {
                timeOut[0] = t;
            }
        });
        // An unknown camera gets no immediate reply either: await returns null, and no timeout has
        // fired yet.
        XmppResult unknown = await("EFGHS_none", new XmppRequest(1793, 36, 50));
        assertNull(unknown);
        assertNull(timeOut[0]);

        final XmppResult[] late = {null};
        XmppSender.send("EFGHS_none", new XmppRequest(1793, 2, true), new XmppCallback() {
            @Override
            public void onResponse(String from, XmppMessage req, XmppResult r) {
                late[0] = r;
            }
        });
        // Moving the looper's clock ahead by the default timeout fires both pending timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(XmppMessage.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        assertEquals("ABCDS_cam2", timeOut[0].src);
        // Through XmppCallback a timeout arrives as a result with code TIMEOUT that carries the
        // request's sub-command, 2; through IResponseCallback it arrives in xmppTimeOut with the
        // camera id as src.
        assertEquals(XmppResult.TIMEOUT, late[0].getResultCode());
        assertEquals(2, late[0].getSubCommand());
    }
}
