/*
 * Reacts to press-and-hold on the talk control. Start switches the prompt text and colour to the
 * stop state, zeroes the level bar and reschedules UI handler messages, and end reverses these
 * steps. Both paths remove messages 21 and 22 before posting one of them, so after either call
 * just the posted one is pending. The controller's shared waiting flag is true between start and
 * end. On the main timeline, start also begins a background task and shows a stop tip chosen by
 * orientation.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.widget.TouchHoldListener;
import com.privarex.privarex.R;

/**
 * Audio talk events.
 */
class AudioTalkTouchCallback implements TouchHoldListener {
    final MediaPlayerController controller;

    AudioTalkTouchCallback(MediaPlayerController parent) {
        this.controller = parent;
    }

    @Override
    public void onStart() {
        // Events go to Flurry only when the product's analytics name is exactly "Flurry";
        // otherwise they go to the other tracker.
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.logEvent("2-way talk tap start");
        } else
            EventTracker2.logEvent("2_way_talk_tap_start");
        controller.audioTalkPromptText.setText(controller.isMainTimeline() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
        controller.audioTalkPromptText.setTextColor(controller.activity.getResources().getColor(controller.isMainTimeline() ? R.color.privarex_bg : R.color.clr_bule_1));
        controller.talkBar.setDecibel(0);
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        // Message 21 is delayed 200 ms. A release within that time reaches onEnd first, which
        // removes it before it runs.
        controller.uiHandler.sendEmptyMessageDelayed(21, 200L);
        controller.waiting = true;
        if (controller.isMainTimeline()) {
            // In portrait the regular stop tip shows; in landscape the land variant shows instead.
            controller.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(controller.landscape ? View.GONE : View.VISIBLE);
            controller.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(controller.landscape ? View.VISIBLE : View.GONE);
            controller.startBackgroundTask();
        }
    }

    @Override
    public void onEnd() {
        controller.audioTalkPromptText.setText(controller.isMainTimeline() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
        controller.audioTalkPromptText.setTextColor(controller.activity.getResources().getColor(controller.isMainTimeline() ? R.color.privarex_bg : R.color.videoEdit_color_gray));
        controller.talkBar.setDecibel(0);
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        // Unlike the start message, message 22 is sent with no delay.
        controller.uiHandler.sendEmptyMessage(22);
        controller.waiting = false;
        if (controller.isMainTimeline()) {
            controller.rootView.findViewById(R.id.audio_talk_stop_tips).setVisibility(View.GONE);
            // In landscape the land tip becomes INVISIBLE rather than GONE, so it still takes up
            // its space.
            controller.rootView.findViewById(R.id.audio_talk_stop_land_tips).setVisibility(controller.landscape ? View.INVISIBLE : View.GONE);
        }
    }
}
