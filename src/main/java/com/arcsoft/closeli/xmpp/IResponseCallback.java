package com.arcsoft.closeli.xmpp;

/**
 * Gets a camera's reply to a request, or its timeout, on the main thread.
 */
public interface IResponseCallback {
    void xmppResponse(XmppResponse response);

    void xmppTimeOut(XmppTimeOut timeOut);
}
