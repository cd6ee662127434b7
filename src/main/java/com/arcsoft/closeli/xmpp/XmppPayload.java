package com.arcsoft.closeli.xmpp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value of a talk request (command 1823): the user who talks and whether the channel opens
 * (1) or closes (0).
 */
public class XmppPayload {
    final String userId;
    final int flag;

    public XmppPayload(String userId, int flag) {
        this.userId = userId;
        this.flag = flag;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("userid", userId).put("flag", flag);
    }
}
