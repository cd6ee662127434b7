package com.arcsoft.closeli.setting;

import android.content.Context;

import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells a newly added camera the account it belongs to (account id, user name and password), over
 * the message connection.
 */
public class DeviceAccountBinder {
    /** The camera's setting that holds the account it reports to. */
    static final int DEVICE_ACCOUNT = 5;

    private final String srcId;
    private final JSONObject account = new JSONObject();

    public DeviceAccountBinder(Context context, String accountId, String srcId, String username, String password) {
        this.srcId = srcId;
        try {
            account.put("accountId", accountId).put("user", username).put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void bind() {
        XmppSender.send(srcId, new XmppRequest(1793, DEVICE_ACCOUNT, account.toString()), (com.arcsoft.closeli.xmpp.XmppCallback) null);
    }
}
