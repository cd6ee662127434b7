package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;

/** The camera's xmpp answer to being switched on: handled as the purchase service's answer is. */
class ConnectResponseCallback implements XmppCallback {
    final MediaPlayerController controller;

    ConnectResponseCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        new ConnectCallback(controller).onResult(from, request.getCommand(), request.getSubCommand(),
                request.getValue(), result.getResultCode());
    }
}
