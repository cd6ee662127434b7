package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;

/**
 * The camera's reply to a setting sent over xmpp: handled as the purchase service's result is.
 */
class XmppReplyListener implements XmppCallback {
    final MediaPlayerController controller;

    XmppReplyListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        new PlayerSettingCallback(controller).onResult(from, request.getCommand(), request.getSubCommand(),
                request.getValue(), result.getResultCode());
    }
}
