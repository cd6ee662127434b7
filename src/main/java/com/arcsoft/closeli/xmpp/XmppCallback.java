package com.arcsoft.closeli.xmpp;

/**
 * Gets a camera's reply to a request, on the main thread. A request that times out gets a result
 * with code XmppResult.TIMEOUT.
 */
public interface XmppCallback {
    void onResponse(String from, XmppMessage request, XmppResult result);
}
