package com.arcsoft.privarex.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a camera being added its password and the account and server it reports to, over the
 * message connection. The outcome is broadcast as SetDeviceInfo with src and ConfigResult.
 */
public class DeviceInfoSetting implements XmppCallback {
    /** The camera's setting that holds its account and server. */
    static final int DEVICE_INFO = 4;

    private final Context context;
    private final String deviceId;
    private final JSONObject info = new JSONObject();

    public DeviceInfoSetting(Context context, String account, String deviceId, String password, String masterUser,
                             String masterPassword, String serverName, String serverAddress, int timeoutSeconds) {
        this.context = context;
        this.deviceId = deviceId;
        try {
            info.put("account", account).put("password", password).put("user", masterUser)
                    .put("userPassword", masterPassword).put("server", serverName).put("address", serverAddress)
                    .put("timeout", timeoutSeconds);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void send() {
        XmppSender.send(deviceId, new XmppRequest(1793, DEVICE_INFO, info.toString()), this);
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        Intent intent = new Intent("com.privarex.privarex.SetDeviceInfo");
        intent.putExtra("com.privarex.privarex.src", deviceId);
        intent.putExtra("com.privarex.privarex.ConfigResult", result.getResultCode() == 0);
        context.sendBroadcast(intent);
    }
}
