package com.arcsoft.closeli;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.p2p.CameraManager;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.ui.ModeToggle;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.closeli.websocket.TalkListener;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.ipcameratablet.view.PlayerBar;
import com.privarex.privarex.R;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Player screen controller: receives player callbacks and turns them into messages for uiHandler,
 * which owns all view updates. It also drives the timeline, record selection and two-way talk.
 */
public class MediaPlayerController implements PlayerCallback {
    final View rootView;
    Activity activity;
    PlaybackController callbackHost;
    PlayerPage overlayPanel;
    private PlayerBar playerBar;

    // Currently selected recording.
    TimelineRecord cameraStatus;

    public boolean landscape = false;
    public boolean controlsLocked = false;

    ImageView arrowImage;
    TextView audioTalkPromptText;

    Dialog progressDialog;
    LinearLayout bottomControls;
    ImageButton clipButton;
    ModeToggle controlPanel;
    private ImageButton eventButton;
    ImageButton back15sButton;
    ImageButton screenshotButton;
    ToggleButton speakerToggle;
    private ToggleButton talkToggle;
    private ToggleButton liveToggle;
    private ToggleButton fullscreenToggle;
    public boolean talkActive = false;
    ToggleButton extraToggle;
    SettingsSwitch settingsSwitch;
    LinearLayout settingsBar;

    AddDeviceDialog actionMenu;

    private ImageButton frButton;
    private ImageButton recordButton;

    private View eventPanel;
    private boolean controlsVisible = true;
    boolean controlsActive = false;
    private float zoomScale = 1;
    private boolean eventDisabled = false;

    boolean autoHideControls = false;
    private ViewGroup actionBarView;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar2;
    private LinearLayout actionBar2;

    private TextView managerTitleText;

    // Camera and status
    AppSession cameraSession;
    CameraInfo cameraInfo;

    // Timeline
    Timeline timeline;

    // UI message handler
    Handler uiHandler = new TimelineMessageHandler(this);

    VerticalSeekBar volumeSeekBar;

    public Runnable refreshTask = new TimelineUpdateTask(this);

    private TextView bottomTitleText;
    private TextView statusText;
    TextView infoText;
    ImageView liveIndicator;

    // Time label in timeline
    TextView timeLabel;
    /**
     * Locale.US keeps the digits in log output stable whatever the device locale is. The pattern
     * ends with a space on purpose, so it separates from the text that follows it.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);

    private TalkListener talkListener = new ReconnectCallback(this);

    /**
     * Same as forceLoadTimeline, but anchored at the given time instead of the timeline's camera
     * time.
     */
    public void forceLoadTimelineAt2(long seekTime) {
        // The empty branch is deliberate. Loading goes ahead when live is not allowed, or when the
        // live timeline is enabled. Every other case returns.
        if (!isLiveAllowed() || AppConfig.liveTimelineEnabled) {

        } else {
            return;
        }

        if (cameraInfo.isOffline() || cameraInfo.isDisabled()) {
            return;
        }

        if (!cameraSession.isOnline()) {
            return;
        }

        AppLog.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(seekTime) + " raw data : " + seekTime);
        // timelineLoaded is only set by the first ready or error callback. Step1 can therefore be
        // tracked on every load until a response arrives.
        if (!timelineLoaded) {
            EventTracker.track(EventType.GetTimeLine, EventStep.Step1);
        }
        // Asks for DAY_COUNT whole days, ending at the end of the seek day. If DAY_COUNT were 3,
        // the range would start at midnight two days before seekTime's day. 86400000 is the number
        // of milliseconds in a day.
        playRange(TimeFormatUtils.getDayStart(seekTime) - (Timeline.DAY_COUNT - 1) * 86400000L, TimeFormatUtils.getDayEnd(seekTime), cameraSession.isOnline());
    }

    public void forceLoadTimeline() {
        // Same gate as forceLoadTimelineAt2; keep the two in step.
        if (!isLiveAllowed() || AppConfig.liveTimelineEnabled) {

        } else {
            return;
        }

        if (cameraInfo.isOffline() || cameraInfo.isDisabled()) {
            return;
        }

        if (!cameraSession.isOnline()) {
            return;
        }

        // The anchor is the timeline's camera time, not the current play time.
        long timestamp = timeline.getCameraTime();
        AppLog.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timestamp) + " raw data : " + timestamp);
        if (!timelineLoaded) {
            EventTracker.track(EventType.GetTimeLine, EventStep.Step1);
        }
        playRange(TimeFormatUtils.getDayStart(timestamp) - (Timeline.DAY_COUNT - 1) * 86400000L, TimeFormatUtils.getDayEnd(timestamp), cameraSession.isOnline());
    }

    public void refreshTimeline2() {
        // Removing the callback first leaves at most one refreshTask pending, however often this
        // is called.
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.post(refreshTask);
        // This condition is the inverse of the load gate in forceLoadTimeline. Message 28 goes
        // with event buttons off, and 27 with them on.
        if (isLiveAllowed() && !AppConfig.liveTimelineEnabled) {
            uiHandler.sendEmptyMessage(28);
            updateEventButtons(false);
        } else {
            uiHandler.sendEmptyMessage(27);
            updateEventButtons(true);
        }
    }

    @Override
    public void onTimelineReady(LecamCloudDef.OutTimeLineParam param) {
        // The empty branch is deliberate. For an offline or disabled local device the result is
        // dropped, with no tracking and no UI message.
        if ((cameraInfo.isOffline() || cameraInfo.isDisabled())
                && CameraManager.isLocalDevice(cameraInfo.getDeviceId())) {
        } else {
            // Step2 is tracked once per controller, whether the first response is a success or an
            // error.
            if (!timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }

            sendLoadTimelineMessage(true);
        }
    }

    @Override
    public void onPlaybackStarted(long start, long end) {
        sendPlaybackStateMessage(true);
    }

    @Override
    public void onTimelineError(LecamCloudDef.OutTimeLineParam param) {
        if ((cameraInfo.isOffline() || cameraInfo.isDisabled())
                && CameraManager.isLocalDevice(cameraInfo.getDeviceId())) {
        } else {
            if (!timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }

            sendLoadTimelineMessage(false);
        }
    }


    @Override
    public void onPlaybackStopped(long start, long end) {
        // Read before the state message is posted. It tells whether a player existed when playback
        // stopped.
        boolean isRecordMode = cameraSession.getActivePlayer() != null;

        sendPlaybackStateMessage(false);
        // Records at the stop time are reloaded only when playback is not allowed, a player exists
        // and no record is selected.
        if (!isPlaybackAllowed() && isRecordMode && cameraStatus == null) {
            loadRecordsAt(start);
        }
    }

    @Override
    public void onPlaybackProgress(long currentTime, long time) {
        // Message 37 carries no times, so the handler has to read the position itself.
        uiHandler.obtainMessage(37).sendToTarget();
    }

    boolean timelineLoaded = false;

    private void sendLoadTimelineMessage(boolean success) {
        Message loadTimelineMessage = new Message();
        loadTimelineMessage.what = 24;
        // arg1 is 0 for success and 1 for failure; the handler for message 24 relies on this.
        loadTimelineMessage.arg1 = success ? 0 : 1;
        uiHandler.sendMessage(loadTimelineMessage);
    }

    private void sendPlaybackStateMessage(boolean success) {
        Message playbackStateChangeMessage = new Message();
        playbackStateChangeMessage.what = 33;
        // Same encoding as the timeline message: 0 means started, 1 means stopped.
        playbackStateChangeMessage.arg1 = success ? 0 : 1;
        uiHandler.sendMessage(playbackStateChangeMessage);
    }

    public TimelineRecord findRecordAt2(long timestamp) {
        TimelineRecord record = cameraSession.findRecordAt(timestamp);
        // Nothing changes while the record bar is visible; the found record is still returned.
        if (record != null && !isRecordBarVisible()) {
            // Remaining part of the record from the given time on
            TimelineRecord remainingRecord = new TimelineRecord(timestamp,
                    record.getStartTime() + record.getDuration() - timestamp, record.getTimeLineParam(), record.getSource());
            // The tag holds the full record, not the remainder, so clip actions see its real
            // bounds.
            clipButton.setTag(record);
            if (!cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(true);
            } else {
                clipButton.setEnabled(false);
            }
            back15sButton.setEnabled(true);
            showRecordPanel(remainingRecord);
        }

        return record;
    }

    public boolean isRecordBarVisible() {
        return bottomControls.getVisibility() == View.VISIBLE;
    }

    /**
     * With a selection, the record replaces it. Without one, the record is played with its
     * neighbours.
     */
    public void selectRecord(TimelineRecord record) {
        if (cameraStatus != null) {
            updateSelectedRecord(record);
        } else {
            showRecordPanel(record);
        }
    }

    // Play the records found at a time, starting from that time
    public void showRecordAt(long timestamp) {
        // Hide buttons
        bottomControls.setVisibility(View.GONE);
        // Clears the selection, so later calls take the unselected paths.
        cameraStatus = null;

        // A logged-out user gets no playback; only the bar is hidden.
        if (!LoginStateChecker.isLoggedIn()) {
            bottomBarView.setVisibility(View.GONE);
            return;
        }

        List<TimelineRecord> records = cameraSession.getRecordsAt(timestamp);
        if (callbackHost != null && records != null && records.size() > 0) {
            TimelineRecord record = null;

            try {
                // The record is cloned so that moving its start time does not alter the record
                // held by the session.
                record = (TimelineRecord) records.get(0).clone();
                record.setStartTime(timestamp);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            callbackHost.playRecords(record, records);
        }
        timeline.refresh();
        bottomBarView.setVisibility(View.GONE);
    }

    // Play the given record
    public void showRecordPanel(TimelineRecord closestRecord) {
        bottomControls.setVisibility(View.GONE);
        // Like showRecordAt, this drops any selection before playing.
        cameraStatus = null;

        if (!LoginStateChecker.isLoggedIn()) {
            bottomBarView.setVisibility(View.GONE);
            return;
        }

        // The list is looked up at the record's start time, and the given record is played first.
        List<TimelineRecord> records = cameraSession.getRecordsAt(closestRecord.getStartTime());
        if (callbackHost != null) {
            callbackHost.playRecords(closestRecord, records);
        }
        timeline.refresh();
        bottomBarView.setVisibility(View.GONE);
    }

    // Change recording in timeline
    public void updateSelectedRecord(TimelineRecord closestRecord) {
        // A null record changes nothing.
        if (closestRecord != null) {
            if (AppConfig.hideSettingsBarOnPlayback && !CameraCapability.hasSettingsBar(cameraInfo.getModel())) {
                settingsBar.setVisibility(View.GONE);
            }

            bottomControls.setVisibility(View.GONE);

            // If another recording selected
            if (cameraStatus == null || !cameraStatus.getId().equals(closestRecord.getId())) {
                cameraStatus = closestRecord;
            }

            // Logged out: the record is parked in the bar's tag and nothing plays. 8 is View.GONE.
            if (!LoginStateChecker.isLoggedIn()) {
                bottomBarView.setVisibility(8);
                bottomBarView.setTag(closestRecord);
                return;
            }

            // Check if timestamp is inside bounds
            List<TimelineRecord> records = cameraSession.getRecordsAt(closestRecord.getStartTime());
            // Valid only when records exist at the start time and that time does not pass the end
            // of the first one. Otherwise the request falls back to showRecordPanel, which clears
            // the selection.
            boolean isValid = records != null && records.size() > 0
                    && closestRecord.getStartTime() <= records.get(0).getTimeLineParam().llEndTime;

            if (!isValid) {
                showRecordPanel(closestRecord);
            } else {
                if (callbackHost != null) {
                    callbackHost.playRecord(closestRecord);
                }
                timeline.refresh();
                bottomBarView.setVisibility(8);
            }
        }
    }

    final void showRecordsInRange(long startTime, long endTime) {
        List<TimelineRecord> records = timeline.getRecordsInRange(startTime, endTime);

        // An empty range does nothing, and the play icon is left as it was.
        if (records.size() > 0) {
            bottomControls.setVisibility(View.GONE);
            if (!LoginStateChecker.isLoggedIn()) {
                bottomBarView.setVisibility(View.GONE);
                return;
            }
            if (callbackHost != null) {
                // Playback starts from the earliest record in the range.
                callbackHost.playRecords(records.get(0), records);
            }
            timeline.refresh();
            ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
        }
    }

    final void restartSelection() {
        // Pausing first resets the icon before the selected range is played again.
        stopPlayback();
        showRecordsInRange(timeline.getSelectedStartTime(), timeline.getSelectedEndTime());
    }

    final void setPlaying(boolean playing) {
        if (callbackHost != null) {
            callbackHost.setPlaying(playing);
        }
        ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(playing ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    final void stopPlayback() {
        if (callbackHost != null) {
            callbackHost.pause();
        }
        ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    public void toggleRecordBar() {
        if (isTimelineReady()) {
            stopPlayback();
        } else {
            bottomControls.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasSelectedRecord() {
        return cameraStatus != null;
    }


    // Load the recordings at a time in the timeline
    private void loadRecordsAt(long timestamp) {
        List<TimelineRecord> records = cameraSession.getRecordsAt(timestamp);
        if (callbackHost != null) {
            callbackHost.showRecordsAt(timestamp, records);
        }
    }

    public long getCurrentTime() {
        return timeline.getCurrentPlayTime();
    }

    public TimelineRecord getCurrentRecord() {
        // With a selection, the search stays inside the selected record. Without one, the nearest
        // record is taken.
        return hasSelectedRecord() ? cameraSession.findSelectedRecordAt(timeline.getCurrentPlayTime())
                : cameraSession.findRecordNear(timeline.getCurrentPlayTime());
    }

    public void updatePlayerBar(boolean talking, boolean streaming) {
        if (talking) {
            // While talking, auto-hide is turned off and the pending hide (message 26) is
            // cancelled, so the controls stay on screen.
            autoHideControls = false;
            uiHandler.removeMessages(26);

            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
                    AppConfig.talkSupported && cameraInfo.hasAudio() ? 0 : 8);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(8);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(8);

            findBarView(R.id.goto_live).setVisibility(8);

            eventButton.setEnabled(false);
            clipButton.setEnabled(false);
            back15sButton.setEnabled(false);

            updateTimeBar(talking, true, controlsActive);

            if (isMobileCarrierEdition()) {
                if (AppConfig.talkSupported && cameraInfo.hasAudio() && cameraInfo.supportsTalk()) {
                    findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                    findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                } else {
                    findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                    findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                }
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isQualitySupported() ? View.VISIBLE : View.GONE);
                hideHemuTalkControls();
            }
        } else { // Not audio talk
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
                    8);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(
                    AppConfig.clipSaveEnabled ? 0 : 8);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(
                    AppConfig.back15sEnabled ? 0 : 8);

            findBarView(R.id.goto_live).setVisibility(0);

            // The event button is disabled while the control panel is active.
            eventButton.setEnabled(!controlPanel.isActive());
            if (cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(false);
            } else {
                // Clip needs a live stream unless the camera disables clips entirely.
                clipButton.setEnabled(streaming);
            }

            back15sButton.setEnabled(streaming);

            screenshotButton.setEnabled(streaming);

            updateTimeBar(talking, true, controlsActive);

            if (isMobileCarrierEdition()) {
                findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(
                        8);
                findBarView(R.id.player1bar_bottom_rl_talking).setVisibility(
                        8);

                if (AppConfig.clipSaveEnabled) {
                    findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(
                            View.VISIBLE);
                    findBarView(R.id.player1bar_bottom_rl_center_buttons)
                            .setVisibility(View.VISIBLE);
                } else {
                    findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(
                            View.GONE);
                    findBarView(R.id.player1bar_bottom_rl_center_buttons)
                            .setVisibility(View.GONE);
                }

                findBarView(R.id.player1bar_bottom_tv_snapshot).setEnabled(
                        streaming);
                findBarView(R.id.player1bar_bottom_iv_snapshot).setEnabled(
                        streaming);
                findBarView(R.id.player1bar_bottom_tv_ptz).setEnabled(streaming);
                findBarView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);

                hideSettingsPage();

                findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(
                        false);
                findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(
                        isQualitySupported() ? View.VISIBLE : View.GONE);
            }

            // This runs last, so a missing clip license hides the clip controls even when
            // clipSaveEnabled showed them above.
            if (AppConfig.productType == ProductType.HemuPro) {
                LicenseManager.init();
                if (!LicenseManager.getInstance().canSaveClips()) {
                    findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(
                            View.GONE);
                    rootView.findViewById(R.id.player1bar_rl_event_save)
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    public void setControlsEnabled(boolean enabled) {
        if (AppConfig.speakerToggleEnabled && cameraInfo.hasAudio()) {
            speakerToggle.setEnabled(enabled);
        }

        fullscreenToggle.setEnabled(enabled);
        if (!enabled) {
            // Disabling also unchecks fullscreen. Enabling leaves it unchecked.
            fullscreenToggle.setChecked(enabled);
        }

        updateTalkButtons(enabled);
        if (AppConfig.screenshotEnabled) {
            screenshotButton.setEnabled(enabled);
        }

        // Recording feature
        if (AppConfig.recordEnabled && CameraCapability.supportsRecording(cameraInfo.getModel())) {
            if (!enabled) {
                hideSettingsPage();
            }
            // Recording needs both playback allowed and enabled.
            recordButton.setEnabled(isPlaybackAllowed() && enabled);
        }

        if (AppConfig.extraToggleEnabled && cameraInfo.supportsExtraToggle() && extraToggle != null) {
            extraToggle.setEnabled(enabled);
        }

        // Display bitrate label if needed
        if (AppConfig.bitrateLabelEnabled) {
            if (((enabled && isPlaybackAllowed()) && getAuthState())) {
                View v = rootView.findViewById(R.id.player1_rl_biterate);
                // The label is started only when it becomes visible, so repeated enable calls do
                // not restart it.
                if (v.getVisibility() != View.VISIBLE) {
                    v.setVisibility(View.VISIBLE);
                    showBitrateLabel();
                }
            } else {
                rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
            }
        }

        if (isMobileCarrierEdition()) {
            findBarView(R.id.player1bar_bottom_tv_volume).setEnabled(enabled);
            findBarView(R.id.player1bar_bottom_iv_volume).setEnabled(enabled);
            findBarView(R.id.player1bar_bottom_tv_snapshot).setEnabled(enabled);
            findBarView(R.id.player1bar_bottom_iv_snapshot).setEnabled(enabled);
            findBarView(R.id.player1bar_bottom_tv_ptz).setEnabled(enabled);
            findBarView(R.id.player1bar_bottom_iv_ptz).setEnabled(isPlaybackAllowed() && enabled);
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(
                    isPlaybackAllowed() && enabled);
        }

        if (AppConfig.productType == ProductType.ChangXing) {
            frButton.setEnabled(enabled);
        }
    }

    public void seekTimeline(long timestamp) {
        // Live mode is set before seeking, so the seek is handled in the right mode.
        timeline.setLiveMode(isPlaybackAllowed());
        timeline.seekTo(timestamp);
    }

    public void updateEventButtons(boolean streaming) {
        rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(
                (streaming && AppConfig.clipSaveEnabled && !isPlaybackAllowed()) ? 0 : 8);

        eventPanel.setVisibility(AppConfig.eventEnabled && !eventDisabled ? View.VISIBLE : View.GONE);

        rootView.findViewById(R.id.player1bar_rl_event).setVisibility(
                landscape && AppConfig.eventEnabled && !isStandardEdition() ? View.VISIBLE : View.GONE);

        timeline.setEnabled(streaming);
        timeLabel.setEnabled(streaming && !cameraInfo.isOffline() && !cameraInfo.isDisabled());
        // Unlike updatePlayerBar, this ignores streaming: clip is enabled whenever the camera
        // allows clips.
        if (!cameraInfo.isClipDisabled()) {
            clipButton.setEnabled(true);
        } else {
            clipButton.setEnabled(false);
        }
    }

    public void updateTalkButtons(boolean streaming) {
        // During a talk session the talk buttons keep their state; nothing here changes them.
        if (AppConfig.talkSupported && cameraInfo.hasAudio() && !talkActive) {
            if (streaming && AppConfig.liveTalkEnabled && isPlaybackAllowed()) {
                talkToggle.setEnabled(true);
                if (isMobileCarrierEdition()) {
                    findBarView(R.id.player1bar_bottom_tv_talk).setEnabled(true);
                    findBarView(R.id.player1bar_bottom_iv_talk).setEnabled(true);
                }
            } else {
                talkToggle.setEnabled(false);
                if (isMobileCarrierEdition()) {
                    findBarView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
                    findBarView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
                }
            }
        }
    }


    public void startAudioTalk() {
        if (isMobileCarrierEdition()) {
            showTalking();
        } else {
            audioTalkPromptText.setText(isMainTimeline() ? R.string.audio_talk_tap_stop : R.string.audio_talk_release_stop);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isMainTimeline() ? R.color.privarex_bg : R.color.clr_bule_1));

            if (isMainTimeline()) {
                rootView.findViewById(R.id.audio_talk_stop_tips)
                        .setVisibility(landscape ? 8 : 0);
                rootView.findViewById(R.id.audio_talk_stop_land_tips)
                        .setVisibility(landscape ? 0 : 8);
            }
        }
        controlsVisible = false;
        // Pending messages 10013 and 3 are cancelled so they cannot fire mid-talk; stopAudioTalk
        // schedules both again.
        uiHandler.removeMessages(10013);
        uiHandler.removeMessages(3);

        AudioLevel controller = getStreamController();
        if (controller != null) {
            controller.start(talkListener);
            // talkActive is set only when a stream controller exists to start the talk.
            talkActive = true;
        }

        PlayerController player = getPlayerController();
        if (player != null) {
            // The volume before the talk is kept in zoomScale; stopAudioTalk uses it to decide
            // whether to stay muted. The speaker toggle is checked for the talk.
            zoomScale = player.getVolume();
            speakerToggle.setChecked(true);

            if (isMobileCarrierEdition()) {
                ((ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
            }
        }

        AppLog.info("MediaPlayerController", "btn audio talk action: start");
    }

    public void stopAudioTalk() {
        if (!isMobileCarrierEdition()) {
            audioTalkPromptText.setText(isMainTimeline() ? R.string.audio_talk_tap_start : R.string.audio_talk_hold_talk);
            audioTalkPromptText.setTextColor(activity.getResources().getColor(isMainTimeline() ? R.color.privarex_bg : R.color.videoEdit_color_gray));
            if (isMainTimeline()) {
                rootView.findViewById(R.id.audio_talk_stop_tips)
                        .setVisibility(View.GONE);
                rootView.findViewById(R.id.audio_talk_stop_land_tips)
                        .setVisibility(landscape ? View.INVISIBLE : View.GONE);
            }
        }
        controlsVisible = true;
        // The auto-hide (10013) is re-armed only when authorised and the delay is positive.
        // Message 3 is always sent again after 6000 ms.
        if (getAuthState() && AppConfig.autoHideDelayMs > 0) {
            uiHandler.removeMessages(10013);
            uiHandler.sendEmptyMessageDelayed(10013,
                    AppConfig.autoHideDelayMs);
        }
        uiHandler.sendEmptyMessageDelayed(3, 6000L);

        AudioLevel controller = getStreamController();
        // Duration is logged and the talk stopped only if the controller is still talking.
        if (controller != null && controller.isTalking()) {
            Map<String, String> params = new HashMap<String, String>();
            if (AppConfig.productType.getAnalyticsProvider().equals("Flurry")) {
                params.put("duration", controller.getDuration() + " ms");
                FlurryTracker.logEvent("2-way talk tap end", params);
            } else {
                params.put("duration", controller.getDuration() + " ms ");
                EventTracker2.logEvent("2_way_talk_tap_end", params, (int) controller.getDuration());
            }
            controller.stop();
        }

        // Muted after the talk only if the volume was 0 at talk start. zoomScale starts at 1, so
        // without a captured volume the result is unmuted.
        boolean preferMute = zoomScale == 0;
        // The mute choice is saved under LivePreviewMute in GeneralInfo, so it lasts beyond this
        // screen.
        com.arcsoft.closeli.utils.SecurePreferences.open(activity, "GeneralInfo")
                .putBoolean("LivePreviewMute", preferMute)
                .commit();
        speakerToggle.setChecked(preferMute);

        if (isMobileCarrierEdition()) {
            if (!preferMute) {
                ((ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
            }
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: end");
    }

    /**
     * Opacities are 0 or 1 and are passed to AlphaAnimation as floats. The view is made visible
     * first so a fade-in can be seen. The listener gets endOpacity to finish the 250 ms fade.
     */
    private void fadeView(View targetView, int startOpacity, int endOpacity) {
        targetView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startOpacity,
                endOpacity);
        alphaAnimation.setDuration(250);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(this, endOpacity, targetView));
        targetView.startAnimation(alphaAnimation);
    }

    View bottomBarView;
    boolean isNeedNetworkUnknown = false;
    int[] location = new int[2];
}
