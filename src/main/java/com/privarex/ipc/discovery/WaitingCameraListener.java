/*
 * Listens to camera events for WaitingFragment and decides which device the wait is about, writing
 * the fragment's pendingCameraId or posting messages to its handler. When adding a new camera, the
 * pending id comes from an online id not already in the controller's camera list, or from the
 * first AddNewCamera event. An AddNewCameraError event either sets the id or posts message 3 with
 * the error code. When changing Wi-Fi, message 1 goes out once the pending camera comes online,
 * and WaitingHandler turns it into a success result.
 */
package com.privarex.ipc.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.CameraListener;
import com.arcsoft.closeli.camera.CameraEventType;
import com.arcsoft.closeli.scene.DeviceInfo2;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;

import java.util.Iterator;

import org.json.JSONObject;

class WaitingCameraListener implements CameraListener {
    final WaitingFragment owner;

    WaitingCameraListener(WaitingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraOnline(String s) {
        AppLog.i("AddCameraWaitingFragment", "onPeerConnected srcId: " + s);
        if (owner.activity == null) {
            return;
        }
        if (owner.activity.isFinishing()) {
            return;
        }
        // Only ids made of four word characters followed by "S_" pass, for example "abcdS_001";
        // any other id is ignored.
        if (!s.matches("\\w{4}+S_.*")) {
            return;
        }
        if (owner.getController().isAddNewCamera()) {
            boolean isNewCamera = true;

            // Ids are compared case-insensitively. A camera already in the list is not treated as
            // new, and a later new id overwrites an earlier pending one.
            Iterator<DeviceInfo2> iterator = owner.getController().getCameras().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                DeviceInfo2 next = iterator.next();
                if (next.getDeviceId().equalsIgnoreCase(s)) {
                    isNewCamera = false;
                    break;
                }
            }
            if (isNewCamera) {
                owner.pendingCameraId = s;
                AppLog.d("AddCameraWaitingFragment", String.format("Received new camera online message, id=[%s]", new Object[]{owner.pendingCameraId}));
            }
        } else if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(owner.pendingCameraId)) {
            // In the Wi-Fi change flow, pendingCameraId was set in WaitingFragment.onCreateView
            // from the camera being changed.
            AppLog.d("AddCameraWaitingFragment", "onPeerConnected change wifi");
            owner.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onCameraOffline(String s) {

    }

    @Override
    public void onCameraEvent(CameraEventType eventType, Object data) {
        if (owner.activity == null) {
            return;
        }
        if (owner.activity.isFinishing()) {
            return;
        }
        if (!owner.getController().isAddNewCamera()) {
            return;
        } else if (eventType == CameraEventType.AddNewCamera) {
            // Only the first AddNewCamera event sets the id; later ones are logged and skipped
            // while an id is pending.
            if (TextUtils.isEmpty(owner.pendingCameraId)) {
                owner.pendingCameraId = String.valueOf(data);
                AppLog.d("AddCameraWaitingFragment", String.format("Received new camera xmpp message, id=[%s]", new Object[]{owner.pendingCameraId}));
                return;
            }
            AppLog.d("AddCameraWaitingFragment", String.format("Still in process of add %s, skip to process %s", new Object[]{owner.pendingCameraId, data}));
            return;
        } else if (eventType == CameraEventType.AddNewCameraError) {
            if (TextUtils.isEmpty(owner.pendingCameraId)) {
                AppLog.e("AddCameraWaitingFragment", "AddNewCameraError");
                // A missing or non-numeric errorcode makes Integer.valueOf throw
                // NumberFormatException.
                int errorCode = Integer.valueOf(((JSONObject) data).optString("errorcode"));
                // For this one code the device id becomes pending and no result is posted; any
                // other code ends the wait with message 3.
                if (errorCode == 0x0458) {
                    owner.pendingCameraId = ((JSONObject) data).optString("deviceid");
                    AppLog.d("AddCameraWaitingFragment", String.format("Received new camera error xmpp message, id=[%s]", new Object[]{owner.pendingCameraId}));
                } else {
                    String oldMobile = ((JSONObject) data).optString("oldmobile");
                    // An 11-character value keeps its first three and last four characters, e.g.
                    // "12345678901" becomes "123XXXX8901"; values of other lengths are not masked.
                    if(!TextUtils.isEmpty(oldMobile) && oldMobile.length()==11){
                        String maskNumber = oldMobile.substring(0,3)+"XXXX"+oldMobile.substring(7);
                        oldMobile = maskNumber;
                    }
                    owner.getController().setOldMobile(oldMobile);

                    String deviceID = ((JSONObject) data).optString("deviceid");
                    int index = deviceID.indexOf("_");
                    // Drops everything up to the first underscore, e.g. "abcd_1234" gives "1234";
                    // an id with no underscore, or starting with one, is kept whole.
                    if (index > 0){
                        deviceID = deviceID.substring(index +1 ,deviceID.length());
                    }
                    owner.getController().setDeviceId(deviceID);

                    Message msg = owner.handler.obtainMessage(3);
                    msg.arg1 = errorCode;
                    msg.sendToTarget();
                }
            } else {
                AppLog.d("AddCameraWaitingFragment", String.format("Still in procss of add %s, skip to process error %s", new Object[]{owner.pendingCameraId, data}));
            }
        } else if (eventType == CameraEventType.CameraMessage && (data instanceof XmppMessage) && ((XmppMessage) data).getCommand() == 1820) {
            XmppRequest request = (XmppRequest) data;
            if (request != null) {
                int notice = Integer.parseInt(String.valueOf(request.getValue()));
                AppLog.e("AddCameraWaitingFragment", "AddNewCameraError: value=" + notice);
            }
        }
    }

    @Override
    public void onCameraEvent(String cameraId, int what, Object data) {

    }
}
