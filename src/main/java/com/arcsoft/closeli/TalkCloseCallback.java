package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;

/** The camera's answer to closing the talk channel; the screen closed it already. */
class TalkCloseCallback implements XmppCallback {
    final MediaPlayerController controller;

    TalkCloseCallback(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        AppLog.info("MediaPlayerController", "talk channel closed: " + result.getResultCode());
    }
}
