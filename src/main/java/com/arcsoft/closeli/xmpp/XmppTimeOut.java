package com.arcsoft.closeli.xmpp;

/**
 * A request that got no reply in its time: the camera it went to.
 */
public class XmppTimeOut {
    public final String src;

    XmppTimeOut(String src) {
        this.src = src;
    }
}
