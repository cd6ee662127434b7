package com.arcsoft.closeli.xmpp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A camera's reply as an IResponseCallback gets it: getError() is TRUE for the camera's own answer
 * (type 2), and the param is that answer as JSON text: "success", "code" and "value".
 */
public class XmppResponse {
    final XmppResult result;

    XmppResponse(XmppResult result) {
        this.result = result;
    }

    public Boolean getError() {
        return Boolean.TRUE;
    }

    public Object getParam() {
        try {
            return new JSONObject().put("success", result.getResultCode() == 0).put("code", result.getResultCode())
                    .put("value", result.getValue()).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
