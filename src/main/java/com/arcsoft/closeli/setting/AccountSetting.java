package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResult;
import com.arcsoft.closeli.xmpp.XmppSender;

/**
 * Sets the password of a camera being added, over the message connection (the caller's connection
 * or account is that of the message layer). The outcome is broadcast as SetAccountInfo with src and
 * ConfigResult.
 */
public class AccountSetting implements XmppCallback {
    /** The camera's setting that holds its own password. */
    static final int DEVICE_PASSWORD = 3;

    private final Context context;
    private final String deviceId;
    private final String password;

    public AccountSetting(Context context, Object connection, String deviceId, String password) {
        this.context = context;
        this.deviceId = deviceId;
        this.password = password;
    }

    public void send() {
        XmppSender.send(deviceId, new XmppRequest(1793, DEVICE_PASSWORD, password), this);
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        Intent intent = new Intent("com.privarex.privarex.SetAccountInfo");
        intent.putExtra("com.privarex.privarex.src", deviceId);
        intent.putExtra("com.privarex.privarex.ConfigResult", result.getResultCode() == 0);
        context.sendBroadcast(intent);
    }
}
