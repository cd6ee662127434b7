/*
 * Handles UI messages for the player screen by their what code; each code changes controller views
 * or calls one controller method. While controller.magicZoomLocked is true, every message is
 * consumed and dropped, not deferred. Several codes act in pairs on one view: 27 and 28 on
 * ptzButton, 35 and 36 on detailText, and 23 with 24 or 33 on archLoaderView.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.data.TimelineRecord;

/**
 * The no-argument Handler constructor binds to the looper of the constructing thread, so messages
 * are handled on that thread.
 */
class TimelineMessageHandler extends Handler {
    final MediaPlayerController controller;

    TimelineMessageHandler(MediaPlayerController controller) {
        this.controller = controller;
    }


    public void handleMessage(Message message) {
        // Cases 26 and 33 share flag; it starts false for each message, and each case sets it from
        // its own data.
        boolean flag = false;
        if (!this.controller.magicZoomLocked) {
            TimelineRecord record;
            switch (message.what) {
                // Case 0 does nothing when no messageListener is registered.
                case 0:
                    if (this.controller.messageListener != null) {
                        this.controller.messageListener.onMessage();
                    }
                    break;
                case 2:
                    this.controller.showControls2();
                    break;
                case 3:
                    this.controller.hideControls();
                    break;
                case 4:
                    this.controller.actionsLayout.setVisibility(View.GONE);
                    break;
                case 19:
                    this.controller.showTalkTips();
                    break;
                case 20:
                    this.controller.hideTalkTips();
                    break;
                case 21:
                    // Talk starts first; only carrier editions then show the talk progress,
                    // passing null.
                    this.controller.startAudioTalk();
                    if (this.controller.isMobileCarrierEdition()) {
                        this.controller.showTalkProgress(null);
                    }
                    break;
                case 22:
                    this.controller.stopAudioTalk();
                    break;
                case 23:
                    this.controller.archLoaderView.setVisibility(View.VISIBLE);
                    break;
                case 24:
                    // Calls onTimelineLoaded with false, unlike case 33, then redraws the timeline
                    // and hides the loader that case 23 shows.
                    if (this.controller.callbackHost != null) {
                        this.controller.callbackHost.onTimelineLoaded(false);
                    }
                    this.controller.timeline.invalidate();
                    this.controller.archLoaderView.setVisibility(View.GONE);
                    break;
                case 25:
                    this.controller.bottomBarView.setVisibility(View.GONE);
                    break;
                case 26:
                    // The record comes from bottomBarView's tag, not from the message; a null tag
                    // takes the no-record path below.
                    record = (TimelineRecord) this.controller.bottomBarView.getTag();
                    AppLog.i("MediaPlayerController", "bTimelinDataLoading " + this.controller.timelineDataLoading + " " + (record == null));
                    if (record != null) {
                        // Analytics go to Flurry when the provider string equals "Flurry" and to
                        // EventTracker2 otherwise; both log two events before selectRecord.
                        if (AppConfig.productType.getAnalyticsProvider().equals("Flurry")) {
                            FlurryTracker.logEvent("tap on timeline thumbnail");
                            FlurryTracker.logEvent("video clips viewed from timeline");
                        } else {
                            EventTracker2.logEvent("tap_on_timeline_thumbnail");
                            EventTracker2.logEvent("video_clips_viewed_from_timeline");
                        }
                        this.controller.selectRecord(record);
                    } else {
                        // With no record, cameraStatus is cleared. The host then hears of a
                        // timeline tap, or, when data is not loading, of a record tap with a null
                        // record and a null second argument.
                        this.controller.cameraStatus = null;
                        if (this.controller.timelineDataLoading) {
                            // message.obj must be a Long or null; obj 42L passes 42, and obj null
                            // passes -1.
                            Long timestamp = (Long) message.obj;
                            if (this.controller.callbackHost != null) {
                                if (timestamp != null) {
                                    flag = true;
                                }
                                this.controller.callbackHost.onTimelineTapped(true, flag ? timestamp.longValue() : -1);
                            }
                        } else if (this.controller.callbackHost != null) {
                            this.controller.callbackHost.onRecordTapped(record, null);
                        }
                        // Both time displays are hidden at the end of the no-record path,
                        // whichever callback was made.
                        this.controller.currentTimeText.setVisibility(View.GONE);
                        if (AppConfig.productType == ProductType.ChangXing) {
                            this.controller.changxingTimeView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 27:
                    // The PTZ button appears only if the timeline is not ready, the build is not a
                    // carrier edition and the product is not PrivarexAli.
                    if (!(this.controller.isTimelineReady() || this.controller.isMobileCarrierEdition() || AppConfig.productType == ProductType.PrivarexAli)) {
                        this.controller.ptzButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 28:
                    this.controller.ptzButton.setVisibility(View.GONE);
                    break;
                case 29:
                    this.controller.sendTalkRequest(false);
                    break;
                case 30:
                    this.controller.onAudioTalkTimeout();
                    break;
                case 31:
                    this.controller.hideHint();
                    break;
                case 32:
                    this.controller.hideAudioTalkTips();
                    break;
                case 33:
                    // Only arg1 equal to 1 counts; other values such as 0 or 2 skip the callback
                    // and leave timelineDataLoading unchanged.
                    if (message.arg1 == 1) {
                        flag = true;
                    }
                    if (!(this.controller.callbackHost == null || !flag)) {
                        this.controller.timelineDataLoading = false;
                        this.controller.callbackHost.onTimelineLoaded(true);
                    }
                    // The loader is hidden for every arg1 value, even without a callbackHost.
                    this.controller.archLoaderView.setVisibility(View.GONE);
                    break;
                case 34:
                    this.controller.updateTalkTipsBackground();
                    break;
                case 35:
                    // obj must be a String, or the cast throws ClassCastException.
                    if (this.controller.detailText.getVisibility() != View.VISIBLE) {
                        this.controller.detailText.setVisibility(View.VISIBLE);
                    }
                    this.controller.detailText.setText((String) message.obj);
                    break;
                case 36:
                    // INVISIBLE keeps detailText's layout space, unlike the GONE used for other
                    // views here.
                    this.controller.detailText.setVisibility(View.INVISIBLE);
                    break;
                case 37:
                    this.controller.timeline.invalidate();
                    this.controller.pausePlayback();
                    break;
                case 39:
                    this.controller.hideCenterControls();
                    break;
                case 40:
                    this.controller.hidePtzArrows();
                    break;
                case 42:
                    this.controller.hideSuiteCenterControls();
                    break;
                // Codes such as 1, 38 and 41, and any others without a case, are ignored.
                default:
                    break;
            }
        }
    }
}
