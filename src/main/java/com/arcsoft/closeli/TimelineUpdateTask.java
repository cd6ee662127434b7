/*
 * Keeps the timeline and time overlays in step with playback. run() re-posts itself on uiHandler
 * every 1000 ms and counts time in elapsedMs. That count gates a timeline data load at every 30000
 * ms mark and an event-icon and face-thumbnail poll at every 2000 ms mark while playing. Each tick
 * takes either a not-playing path, which resets overlays, or a playing path driven by
 * getPlaybackPosition. Audio-talk state is refreshed at the end of every tick.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.AudioTalkForXpyView;
import com.arcsoft.closeli.widget.CircularImage;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TimelineUpdateTask implements Runnable {
    private final int tickIntervalMs = 1000;
    private final int timelineRefreshMs = 30000;
    /**
     * Grows by 1000 per run from 0, so the very first run already falls on a load mark.
     */
    private int elapsedMs = 0;
    private boolean playing = false;
    /**
     * Reused for each face poll and cleared before getEventTypes receives it.
     */
    private ArrayList<TimelineRecord> faceRecords = new ArrayList();
    List<String> eventTypes = new ArrayList();
    final MediaPlayerController controller;

    
    TimelineUpdateTask(MediaPlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        // Holds isLiveAllowed() despite its name; true blocks the periodic load and, unless
        // forceTimelineLoad is set, the forced cloud load below.
        boolean bTimelineDisabled = this.controller.isLiveAllowed();
        VideoPlayer videoPlayer = this.controller.getPlayerController();
        // Loads only at marks 0, 30000, 60000 and so on, and only when the camera is online and
        // not in privacy mode; a mark that fails these checks waits for the next one.
        if (this.elapsedMs % 30000 == 0 && !bTimelineDisabled && !this.controller.cameraInfo.isOffline() && !this.controller.cameraInfo.isPrivacyMode()) {
            long lastEventTimeStamp = this.controller.timeline.getLastEventTimestamp();
            long lastSectionTimeStamp = this.controller.timeline.getLastSectionTimestamp();
            AppLog.e("MediaPlayerController", "timeline lastEvent time stamp : " + this.controller.timeFormat.format(Long.valueOf(lastEventTimeStamp)) + " raw data : " + lastEventTimeStamp + "lastSectiontime stamp : " + this.controller.timeFormat.format(Long.valueOf(lastSectionTimeStamp)) + " raw data : " + lastSectionTimeStamp);
            if (!this.controller.timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine, EventStep.Step1);
            }
            // Passes the last event and section timestamps, each with the camera time converted by
            // convertCameraTime, plus the cloud-enabled flag.
            this.controller.loadTimelineData(lastEventTimeStamp, TimeFormatUtils.convertCameraTime(this.controller.timeline.getCameraTime()), lastSectionTimeStamp, TimeFormatUtils.convertCameraTime(this.controller.timeline.getCameraTime()), this.controller.cameraSession.isCloudEnabled());
        }
        // The next run is queued on every tick, so the task repeats until it is removed from
        // uiHandler.
        this.elapsedMs += 1000;
        this.controller.uiHandler.postDelayed(this, 1000);
        // A null player counts as not playing, as do player states 0 and 8.
        this.playing = videoPlayer != null && videoPlayer.getState() != 8 && videoPlayer.getState() != 0;
        // elapsedMs stays a multiple of 1000, so this branch is taken exactly when playing is
        // false.
        if (this.elapsedMs % 1000 != 0 || !this.playing) {
            // 0 and 8 are View.VISIBLE and View.GONE; the text shows only while the timeline is
            // ready.
            this.controller.currentTimeText.setVisibility(this.controller.isTimelineReady() ? 0 : 8);
            if (AppConfig.productType == ProductType.ChangXing) {
                this.controller.currentTimeText.setVisibility(View.GONE);
                this.controller.changxingTimeView.setVisibility(this.controller.isTimelineReady() ? 0 : 8);
            }
            this.controller.alarmIcon.setVisibility(View.GONE);
            this.controller.faceEventIcon.setVisibility(View.GONE);
            this.controller.liveIndicator.setVisibility(View.GONE);
            // When playback is allowed but the timeline is not ready, the cursor and the seek
            // target follow the device clock on each tick.
            if (this.controller.isPlaybackAllowed() && !this.controller.isTimelineReady()) {
                this.controller.timeline.setCurrentTime(System.currentTimeMillis());
                this.controller.seekTimeline(System.currentTimeMillis());
            }
        } else {
            long playbackPosition = this.controller.getPlaybackPosition();
            // This forced cloud load can run on every playing tick, not only at 30 s marks;
            // dragging or a position of 0 or less skips it.
            if (this.controller.isPlaybackAllowed() && ((!bTimelineDisabled || AppConfig.forceTimelineLoad) && (!this.controller.timeline.isDragging() && playbackPosition > 0))) {
                if (this.controller.cameraSession.isCloudEnabled()) {
                    this.controller.forceLoadTimeline();
                }
            }
            // A position of 0 or less leaves the time text and the timeline cursor unchanged.
            if (playbackPosition > 0) {
                AppLog.e("MediaPlayerController", "camera time form TCP buffer : " + playbackPosition);
                if (AppConfig.productType == ProductType.ChangXing) {
                    this.controller.updateChangxingTime(playbackPosition);
                } else {
                    this.controller.currentTimeText.setVisibility(View.VISIBLE);
                    if (AppConfig.productType == ProductType.ChangXing) {
                        this.controller.changxingTimeView.setVisibility(View.GONE);
                    }
                    this.controller.currentTimeText.setText(AppConfig.useLongTimeFormat ? TimeFormatUtils.formatLong(this.controller.activity, playbackPosition) : TimeFormatUtils.formatShort(this.controller.activity, playbackPosition));
                }
                // While controls are locked and overlayPanel exists, ptzTimeText mirrors the same
                // formatted time.
                if (this.controller.controlsLocked && this.controller.overlayPanel != null) {
                    this.controller.ptzTimeText.setText(AppConfig.useLongTimeFormat ? TimeFormatUtils.formatLong(this.controller.activity, playbackPosition) : TimeFormatUtils.formatShort(this.controller.activity, playbackPosition));
                }
                // With a ready timeline, playback stops once it reaches the selected end: with end
                // 5000, position 5000 stops and position 4999 moves the cursor.
                if (this.controller.isTimelineReady()) {
                    if (playbackPosition >= this.controller.timeline.getSelectedEndTime()) {
                        this.controller.stopPlayback();
                    } else {
                        this.controller.timeline.setCurrentTime(playbackPosition);
                    }
                } else {
                    this.controller.timeline.setCurrentTime(playbackPosition);
                }
            }
            // The text stays visible if the position is positive or the timeline is ready;
            // position 0 with a ready timeline still shows it.
            this.controller.currentTimeText.setVisibility((playbackPosition <= 0 && !this.controller.isTimelineReady()) ? 8 : 0);
            if (AppConfig.productType == ProductType.ChangXing) {
                this.controller.currentTimeText.setVisibility(View.GONE);
                this.controller.changxingTimeView.setVisibility((playbackPosition <= 0 && !this.controller.isTimelineReady()) ? 8 : 0);
            }
            this.controller.seekTimeline(playbackPosition);
            // Polls at each 2000 ms mark; at the other ticks the icons keep their previous state.
            if (this.elapsedMs % 2000 == 0) {
                if (!this.controller.isPlaybackAllowed()) {
                    if (AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(this.controller.cameraInfo.getCapability())) {
                        this.faceRecords.clear();
                         this.eventTypes = this.controller.cameraSession.getEventTypes(playbackPosition, this.faceRecords);
                         showFaceThumbnails(this.faceRecords);
                    } else {
                        this.eventTypes = this.controller.cameraSession.getEventTypes(playbackPosition);
                    }
                    // Each icon shows when its code string is in eventTypes: "1" for alarmIcon,
                    // "3" for faceEventIcon and "2" for liveIndicator.
                    this.controller.alarmIcon.setVisibility(this.eventTypes.contains("1") ? 0 : 8);
                    this.controller.faceEventIcon.setVisibility(this.eventTypes.contains("3") ? 0 : 8);
                    this.controller.liveIndicator.setVisibility(this.eventTypes.contains("2") ? 0 : 8);
                    if (AppConfig.productType == ProductType.ChangXing) {
                        this.controller.adjustTimeTextMargin();
                    }
                } else {
                    this.controller.alarmIcon.setVisibility(View.GONE);
                    this.controller.faceEventIcon.setVisibility(View.GONE);
                    this.controller.liveIndicator.setVisibility(View.GONE);
                }
            }
        }
        refreshAudioTalkState();
        AppLog.d("MediaPlayerController", "mProcessAudioTalkEvent : " + this.controller.talkActive);
        // While the talk view is shown, the stream's decibel goes to audioTalkView on carrier
        // editions, and otherwise only to a talkBar that is an AudioTalkForXpyView.
        if (this.controller.isTalkViewShown()) {
            AudioLevel streamController = this.controller.getStreamController();
            if (streamController != null) {
                AppLog.d("MediaPlayerController", "decibel form audio talk : " + streamController.getDecibel());
                if (this.controller.isMobileCarrierEdition()) {
                    this.controller.audioTalkView.setDecile(streamController.getDecibel());
                } else if (this.controller.talkBar instanceof AudioTalkForXpyView) {
                    this.controller.talkBar.setDecibel(streamController.getDecibel());
                }
            }
        }
    }

    /**
     * Advances the control panel's timer by one tick and hides the bottom panel once the timer
     * reports a timeout.
     */
    private void refreshAudioTalkState() {
        this.controller.controlPanel.tick();
        if (this.controller.controlPanel.isTimedOut()) {
            this.controller.hideBottomPanel();
        }
    }

    /**
     * Adds one 30 dp circular image to bitrateContainer for each face id that FaceManager
     * resolves, using the face file if its path is known and the default face drawable if not. Ids
     * with no FaceInfo are skipped. An empty list hides the container; a non-empty list with no
     * faces leaves it visible but empty.
     */
    private void showFaceThumbnails(ArrayList<TimelineRecord> records) {
        if (records.size() > 0) {
            this.controller.bitrateContainer.setVisibility(View.VISIBLE);
            this.controller.bitrateContainer.removeAllViews();
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                TimelineRecord timelineRecord = (TimelineRecord) iterator.next();
                if (timelineRecord.hasFaces()) {
                    Iterator iterator1 = timelineRecord.getFaceIds().iterator();
                    while (iterator1.hasNext()) {
                        String filePath = (String) iterator1.next();
                        FaceInfo faceInfo = FaceManager.getInstance().findFace(this.controller.activity, filePath, false, true);
                        if (faceInfo != null) {
                            boolean bFilePathValid = false;
                            String faceFilePath = FaceManager.getInstance().getFacePath(this.controller.activity, faceInfo, true);
                            if (faceFilePath != null) {
                                // The side is density × 30, truncated to int; for example, density
                                // 2.0 gives 60 px.
                                int dimess = (int) (ScreenUtils.getDensity(this.controller.activity) * 30.0f);
                                CircularImage subImage = new CircularImage(this.controller.activity.getApplicationContext());
                                subImage.setScaleType(ScaleType.CENTER_CROP);
                                subImage.setImageURI(Uri.parse(faceFilePath));
                                this.controller.bitrateContainer.addView(subImage, new ViewGroup.LayoutParams(dimess, dimess));
                                bFilePathValid = true;
                            }
                            if (!bFilePathValid) {
                                int index = (int) (ScreenUtils.getDensity(this.controller.activity) * 30.0f);
                                CircularImage circularImage = new CircularImage(this.controller.activity.getApplicationContext());
                                circularImage.setScaleType(ScaleType.CENTER_CROP);
                                circularImage.setImageResource(R.drawable.default_person_face);
                                this.controller.bitrateContainer.addView(circularImage, new ViewGroup.LayoutParams(index, index));
                            }
                        }
                    }
                }
            }
            return;
        }
        this.controller.bitrateContainer.setVisibility(View.GONE);
    }
}
