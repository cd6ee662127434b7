/*
 * Turns a hold on the talk button into delayed messages on the controller's UI handler.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.TouchHoldListener;

/** The bottom bar's talk button: held, the talk starts after 200 ms (message 21); let go, it ends (22). */
class AudioTalkViewListener implements TouchHoldListener {
    final MediaPlayerController controller;
    final AudioTalkImageView view;

    AudioTalkViewListener(MediaPlayerController controller, AudioTalkImageView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onStart() {
        view.setSelected(true);
        // Both pending messages are cleared first, so repeated presses leave only the newest
        // delayed 21 in the queue.
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        controller.uiHandler.sendEmptyMessageDelayed(21, 200L);
        controller.waiting = true;
    }

    @Override
    public void onEnd() {
        view.setSelected(false);
        // Removing 21 here means a release within the 200 ms cancels the start before it fires, so
        // a short tap only sends 22.
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        controller.uiHandler.sendEmptyMessage(22);
        controller.waiting = false;
    }
}
