package com.arcsoft.closeli.xmpp;

/**
 * A request that got no reply in its time: the camera it went to and the request.
 */
public class XmppTimeOut {
    public final String src;
    public final XmppMessage request;

    XmppTimeOut(String src, XmppMessage request) {
        this.src = src;
        this.request = request;
    }
}
