package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResult;

/**
 * The camera's answer to opening the talk channel: open shows the talk button; a busy camera is
 * asked once more (message 29) on the first try; no answer ends the wait.
 */
class TalkOpenCallback implements XmppCallback {
    final MediaPlayerController controller;
    final boolean firstTry;

    TalkOpenCallback(MediaPlayerController controller, boolean firstTry) {
        this.controller = controller;
        this.firstTry = firstTry;
    }

    @Override
    public void onResponse(String from, XmppMessage request, XmppResult result) {
        // Message 30 is the query's timeout.
        controller.uiHandler.removeMessages(30);
        controller.connectingFlag = false;
        if (result.getResultCode() == 0) {
            controller.hideHint();
            controller.showTalkButton(controller.audioTalkTipsView);
        } else if (firstTry && result.getResultCode() != XmppResult.TIMEOUT) {
            controller.uiHandler.sendEmptyMessageDelayed(29, 2000L);
        } else {
            controller.onAudioTalkTimeout();
        }
    }
}
