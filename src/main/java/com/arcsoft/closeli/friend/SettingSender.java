package com.arcsoft.closeli.friend;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.p2p.P2PWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Adds a camera by its id and password (AddFriendRunnable): makes it a friend on the message
 * connection, checks its password and binds it to the account. Registered as a listener for the
 * task, it learns the camera's id when it comes online, and, once the camera reports that it was
 * added to the account, broadcasts SetAccountInfo.
 */
public class SettingSender implements CameraListener {
    /** The camera's setting that holds its password. */
    private static final int DEVICE_PASSWORD = 3;

    final Context context;
    final P2PWrapper friendClient;
    final String friendDeviceId;
    final String expectedPassword;
    volatile String friendDeviceSrcId;
    volatile Object lock;
    /** Binding the camera to the account is skipped where set; the screens here never set it. */
    boolean skipAccountCheck;
    volatile boolean passwordMatched;

    /** connection is the caller's message connection or account; the app has one connection. */
    public SettingSender(Context context, Object connection, String deviceId, String password) {
        this.context = context;
        this.friendClient = CameraManager.getP2PWrapper();
        this.friendDeviceId = deviceId;
        this.expectedPassword = password;
    }

    public void send() {
        new Thread(new AddFriendRunnable(this), "AddFriendTask").start();
    }

    /** The camera's id on the message connection when it is online, else null. */
    String findFriendSrcId() {
        String id = CameraManager.resolveDeviceId(friendDeviceId);
        return CameraManager.isOnline(id) ? id : null;
    }

    /**
     * Asks the camera for its password: passwordMatched tells whether it answered; the password
     * it holds is returned.
     */
    String checkPassword(String srcId) {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] value = new Object[1];
        XmppSender.send(srcId, new XmppRequest(1793, DEVICE_PASSWORD, null), new XmppCallback() {
            @Override
            public void onResponse(String from, XmppMessage request, XmppResult result) {
                if (result.getResultCode() == 0) {
                    value[0] = result.getValue();
                    passwordMatched = true;
                }
                done.countDown();
            }
        });
        try {
            done.await(XmppMessage.DEFAULT_TIMEOUT + 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String pass = value[0] == null ? null : String.valueOf(value[0]);
        if (passwordMatched && !skipAccountCheck && pass != null && pass.length() > 0
                && pass.equals(expectedPassword)) {
            // the camera is bound next: wait for it to report that it was added
            CameraManager.addListener(bindListener);
        }
        return pass;
    }

    /** The task holds its lock while it talks to the camera: the news is handed on from another thread. */
    @Override
    public void onCameraOnline(final String cameraId) {
        final Object l = lock;
        if (l != null && friendDeviceSrcId == null && cameraId.equalsIgnoreCase(CameraManager.resolveDeviceId(friendDeviceId))) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (l) {
                        friendDeviceSrcId = cameraId;
                        l.notifyAll();
                    }
                }
            }).start();
        }
    }

    private final CameraListener bindListener = new CameraListener() {
        @Override
        public void onCameraEvent(CameraEventType type, Object data) {
            String src = friendDeviceSrcId;
            if (type == CameraEventType.AddNewCamera && src != null && src.equalsIgnoreCase(String.valueOf(data))) {
                CameraManager.removeListener(this);
                Intent intent = new Intent("com.privarex.privarex.SetAccountInfo");
                intent.putExtra("com.privarex.privarex.src", src);
                intent.putExtra("com.privarex.privarex.ConfigResult", true);
                context.sendBroadcast(intent);
            }
        }
    };
}
