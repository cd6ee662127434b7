/*
 * Shows one camera's video. onCreate finds the camera from the intent and sizes the surface. It
 * then either checks the camera and connects live, or loads a day on each side of an event time
 * and plays recordings from that time. The field player holds the live or recording stream and is
 * null whenever nothing is connected; liveMode says which of the two the view shows.
 * MediaPlayerController drives the view through the PlaybackController methods. The shared
 * AppSession reports timeline and recording progress, and stream callbacks update the status text,
 * spinner and control bar. onDestroy unregisters the receiver and cancels the timers.
 */
package com.arcsoft.closeli;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.PurchaseDialog;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.Ret_CourseInfo;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.privarex.privarex.R;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

/**
 * The live view of one camera ("com.privarex.privarex.src" is its id): shows the camera's name
 * and its connection state, and plays its stream while the camera is online and on. With
 * "com.privarex.privarex.EventStartTime" the view opens on the camera's recordings instead of live.
 */
public class Player1Activity extends BaseActivity implements PlayerListener, SurfaceHolder.Callback,
        PlaybackController, PlayerCallback {
    /**
     * 86,400,000 ms. An event at time T loads the timeline from T minus a day to T plus a day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    CameraInfo cameraInfo;
    MediaPlayerController playerControl;
    /**
     * Posts to handler, so it only works after onCreate has created the handler.
     */
    final ConnectionMonitor connectionMonitor = new ConnectionMonitor();
    private final Player1ActivityStatusBroadcastReceiver receiver = new Player1ActivityStatusBroadcastReceiver(this);
    private GestureDetector gestureDetector;
    VideoPlayer player;
    /**
     * Stopped by every stopLive. It is offered to the controls only in live mode with an open
     * player.
     */
    final AudioLevel talk = new AudioLevel();
    SurfaceView surfaceView;
    ViewGroup.MarginLayoutParams dewarpLayoutParams;
    TextView statusText;
    View loadingView;
    View tipView;
    View flowSaverView;
    Handler handler;
    Context dialogContext;
    Dialog progressDialog;
    Dialog timelineIntroDialog;
    boolean timelineIntroShowing;
    Timer idleTimer;
    Timer flowSaverTimer;
    Ret_CourseInfo purchaseInfo;
    /**
     * False when the intent carries an event time. playRecordsFrom clears it and onGoLive sets it
     * again.
     */
    boolean liveMode = true;
    /**
     * -1 means none. It is cleared once the first timeline answer arrives, so later loads do not
     * replay the event.
     */
    long eventStartTime = -1L;
    /** The recording that this view played last; the session may play another view's since. */
    TimelineRecord played;
    /** Where playback stood (ms) at playbackClock (elapsed ms), and the end of the range asked. */
    long playbackTime;
    long playbackClock;
    long playbackEnd;
    /**
     * Must be true for refreshCameraState to start live by itself.
     */
    boolean autoPlay = true;
    boolean playing;
    boolean recording;
    boolean closing;
    boolean tipsShown;
    boolean fecCenterSet;
    /**
     * Size of the unzoomed video frame, set by updateDisplay. The zoomed size goes in surfaceWidth
     * and surfaceHeight.
     */
    int screenWidth;
    int screenHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Starts at 1, so the first zoomTo(0) from updateDisplay finds nothing to change and returns
     * false.
     */
    float zoomScale = 1.0F;
    /**
     * Margins that centre the zoomed surface. They turn negative once the surface is larger than
     * the screen frame.
     */
    float offsetLeft;
    float offsetTop;
    float offsetRight;
    float offsetBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        cameraInfo = src == null ? null : CameraManager.getInstance().getCamera(src);
        // With no id, or an id the camera manager does not know, the view closes before any layout
        // or receiver is set up. onDestroy checks cameraInfo for this case.
        if (cameraInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.player1);
        dialogContext = this;
        // The handler must exist before the controller and the connection monitor use it.
        handler = new Player1ActivityPlayerMessageHandler(this);
        eventStartTime = getIntent().getLongExtra("com.privarex.privarex.EventStartTime", -1L);
        // With no extra the time is -1, so the view opens live. Any time of zero or more opens
        // playback.
        liveMode = eventStartTime < 0;
        // Times are shown in the camera's zone, as its timeline shows them.
        String zone = TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZone());
        TimeFormatUtils.setTimeZone(TimeZone.getTimeZone(zone), TimeZoneUtils.getDisplayName(this, zone));
        // The session serves this camera and reports timeline and playback events here until
        // onDestroy removes the callback.
        AppSession.getInstance().setDeviceId(cameraInfo.getSrcId());
        AppSession.getInstance().addCallback(this);
        TextView title = (TextView) findViewById(R.id.player1_tv_title);
        title.setText(cameraInfo.getName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surfaceView = (SurfaceView) findViewById(R.id.player1_sv_video);
        // surfaceCreated reattaches a player that was opened before the surface existed.
        surfaceView.getHolder().addCallback(this);
        statusText = (TextView) findViewById(R.id.player1_tv_status);
        loadingView = findViewById(R.id.player1_pb_loading);
        tipView = findViewById(R.id.player1bar_tv_tips);
        flowSaverView = findViewById(R.id.player1_ll_flow_saver);
        // Touches on the video go only to the gesture detector, which zooms on a double tap.
        gestureDetector = new GestureDetector(this, new Player1ActivityDoubleTapZoomGestureListener(this));
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The controller gets this activity as its PlaybackController and calls back through it.
        playerControl = new MediaPlayerController(this, cameraInfo, null, this);
        playerControl.setHandler(handler);
        playerControl.setControlListener(new Player1ActivityFishEyeControlListener(this));
        playerControl.setTitle(cameraInfo.getName());
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"com.privarex.privarex.NetworkStateChanged",
                "com.privarex.privarex.NetworkConnectedChanged", "android.intent.action.SCREEN_ON",
                "android.intent.action.USER_PRESENT", "com.privarex.privarex.DeleteCamera",
                "com.privarex.privarex.DeviceStatusChange", "com.privarex.privarex.close.activities",
                "com.privarex.privarex.SetDeviceName", "com.privarex.privarex.UpdateCameraFirmware",
                "com.privarex.privarex.SetDeviceTimeZone", "com.privarex.privarex.ClientAvailable",
                "com.privarex.privarex.updatefaceimprove"}) {
            filter.addAction(action);
        }
        // From API 33 (TIRAMISU) a receiver registered at runtime must state whether other apps
        // may reach it. This one is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // The purchase query runs only for this product type, on its own thread.
        if (AppConfig.productType == ProductType.HongTu) {
            new Thread(new Player1ActivityQueryPurchaseInfoRunnable(this)).start();
        }
        // Sizes the surface for the current orientation before anything plays.
        updateDisplay();
        if (liveMode) {
            // The status check answers later through onCameraChecked. refreshCameraState(true)
            // acts on the state known now.
            AppUpdater.checkCameraStatus(cameraInfo.getSrcId(), new Player1ActivityCameraCheckListener(this));
            refreshCameraState(true);
        } else {
            // Playback continues in onTimelineReady or onTimelineError once the session answers.
            showStatus(R.string.loading_message);
            AppSession.getInstance().loadTimeline(eventStartTime - DAY, eventStartTime + DAY, true);
        }
    }

    @Override
    protected void onDestroy() {
        closing = true;
        // Skipped when onCreate finished early, since nothing was registered then.
        if (cameraInfo != null) {
            unregisterReceiver(receiver);
            connectionMonitor.stop();
            playerControl.release();
            AppSession.getInstance().removeCallback(this);
            stopPlayback();
        }
        // Runs even after an early finish; stopLive copes with views that were never found.
        stopLive();
        if (idleTimer != null) {
            idleTimer.cancel();
            idleTimer = null;
        }
        if (flowSaverTimer != null) {
            flowSaverTimer.cancel();
            flowSaverTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDisplay();
        playerControl.applyOrientation(newConfig);
        // Posted, so the layout reset and the play start run after this callback returns.
        handler.post(new Player1ActivityResetLayoutStartPlayRunnable(this, (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams(), 1));
    }

    /** Shows what keeps the camera from playing, or starts it when start is set and nothing plays. */
    final void refreshCameraState(boolean start) {
        // Checked in this order: network, then offline, then switched off. The first that fails
        // sets the status, and nothing starts.
        if (!LoginStateChecker.isConnected()) {
            onNetworkDisconnected();
        } else if (cameraInfo.isOffline()) {
            stopLive();
            showStatus(R.string.smb_home_offline_tips);
        } else if (cameraInfo.isTurnedOff()) {
            stopLive();
            showStatus(R.string.camera_turned_off);
        } else if (start && autoPlay && liveMode && player == null) {
            startPlay(false);
        }
    }

    /** The plan offer of the carrier's build, from the purchase info that was queried. */
    final void showCmccPurchaseDialog() {
        // Nothing shows unless the queried info exists, reports ret 0 and carries data.
        if (isFinishing() || purchaseInfo == null || purchaseInfo.ret != 0 || purchaseInfo.sData == null) {
            return;
        }
        PurchaseDialog dialog = new PurchaseDialog(this, getString(R.string.notification_need_service, cameraInfo.getName()));
        dialog.setOnBuyClickListener(new Player1ActivityCmccPurchaseBuyClickListener(this, purchaseInfo.sData, dialog));
        dialog.setOnCloseClickListener(new Player1ActivityCmccPurchaseCloseClickListener(this, dialog));
        dialog.show();
    }

    /** Reports the camera disconnected (message 15) when it has not played within the given time. */
    final class ConnectionMonitor {
        /**
         * Removing first keeps at most one timeout pending, so calling start again restarts the
         * wait.
         */
        void start(int timeout) {
            handler.removeMessages(15);
            handler.sendEmptyMessageDelayed(15, timeout);
        }

        void stop() {
            handler.removeMessages(15);
        }
    }

    private void showStatus(int text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
        // The spinner hides with each status. connectCamera shows it again when loading views are
        // enabled.
        loadingView.setVisibility(View.GONE);
    }

    /** Connects to the camera, after stopping what plays when restart is set. */
    final void startPlay(boolean restart) {
        // Restart tears down the current player so the check below connects anew. Without restart,
        // an open player is kept.
        if (restart) {
            stopLive();
        }
        if (!cameraInfo.isAvailable()) {
            // Only shows why the camera cannot play; start false keeps it from starting.
            refreshCameraState(false);
            return;
        }
        if (player == null) {
            connectCamera(cameraInfo.getSrcId());
        }
    }

    /**
     * Opens live with the camera's id, or a recording with its section url. The status reads
     * connecting until a stream callback replaces it.
     */
    final void connectCamera(String srcId) {
        showStatus(R.string.connecting_message);
        if (AppConfig.showLoadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Callers reach this only with player null: startPlay checks it, and playRecordsFrom calls
        // stopLive first.
        player = new PlayerView(this, false);
        player.setSurfaceHolder(surfaceView.getHolder());
        player.open(srcId);
    }

    final void stopLive() {
        talk.stop();
        if (player != null) {
            // The field is cleared before release, so anything that reads player during release
            // finds none.
            VideoPlayer p = player;
            player = null;
            p.release();
        }
        // In playback this also folds the time played into playbackTime.
        setPlayingState(false);
        // Null when onCreate finished before the views were found.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    final void stopPlayback() {
        // Pauses the shared session's recording playback; the live player is left alone.
        AppSession.getInstance().pause();
    }

    final void refreshPlayer() {
        Surface surface = surfaceView.getHolder().getSurface();
        // A player can only draw on a valid surface, and there is none before surfaceCreated.
        if (player != null && surface != null && surface.isValid()) {
            player.attachSurface(surfaceView.getHolder(), 0);
        }
    }

    final void onNetworkConnected() {
        refreshCameraState(true);
    }

    final void onNetworkDisconnected() {
        stopLive();
        showStatus(R.string.camera_list_tips_disconnect);
    }

    final void onDisconnected() {
        // Only the playing state changes; the status text stays as it was.
        setPlayingState(false);
    }

    final void onCameraChecked() {
        refreshCameraState(true);
    }

    /** The video takes the screen's width, at 16:9 in portrait and the whole screen in landscape. */
    final void updateDisplay() {
        // Example in portrait, 1080 px wide: the height is 1080 * 9 / 16 = 607 by integer
        // division.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenUtils.getScreenHeight(this) : screenWidth * 9 / 16;
        // Resets any zoom: the margins go back to zero and the size to the screen frame, unless
        // the scale was already 1.
        zoomTo(0.0F);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        onPlayerMagicZoneStatueChanged(params, "updateDisplay");
    }

    /**
     * Scales the video by scale (1 to 4; 0 resets), centred on the screen. Returns whether the
     * scale changed.
     */
    final boolean zoomTo(float scale) {
        // Clamped to 1..4, so 0 gives 1 and 6 gives 4.
        float target = Math.max(1.0F, Math.min(4.0F, scale));
        // An unchanged scale returns false, so the double-tap listener skips the indicator.
        if (target == zoomScale) {
            return false;
        }
        zoomScale = target;
        surfaceWidth = (int) (screenWidth * target);
        surfaceHeight = (int) (screenHeight * target);
        // Example: 1080x607 at 4x gives 4320x2428. The left and right margins are -1620; top and
        // bottom are -910.5, cast to -910.
        offsetLeft = offsetRight = (screenWidth - surfaceWidth) / 2.0F;
        offsetTop = offsetBottom = (screenHeight - surfaceHeight) / 2.0F;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        params.width = surfaceWidth;
        params.height = surfaceHeight;
        params.leftMargin = (int) offsetLeft;
        params.topMargin = (int) offsetTop;
        params.rightMargin = (int) offsetRight;
        params.bottomMargin = (int) offsetBottom;
        onPlayerMagicZoneStatueChanged(params, "zoomTo");
        return true;
    }

    final void onPlayerMagicZoneStatueChanged(ViewGroup.MarginLayoutParams params, String from) {
        AppLog.debug("Player1Activity", from + ": " + params.width + "x" + params.height);
        // Both updateDisplay and zoomTo apply their params here.
        surfaceView.setLayoutParams(params);
    }

    final void setLogoBackground(TextView view, int drawable) {
        // The text is cleared so only the drawable shows.
        view.setText(null);
        view.setBackgroundResource(drawable);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Sets whether the video plays. In playback, the time that it played since the last change
     * moves its position first, up to the end of the range asked.
     */
    final void setPlayingState(boolean play) {
        long now = SystemClock.elapsedRealtime();
        // Example in playback: with playbackTime T, playbackClock 10,000 and now 13,500, T moves
        // to T + 3,500, unless that passes playbackEnd. Live time never touches playbackTime.
        if (playing && !liveMode) {
            playbackTime = Math.min(playbackTime + now - playbackClock, playbackEnd);
        }
        // The clock restarts on every call, so each span of play is counted once.
        playbackClock = now;
        playing = play;
    }

    @Override
    public void setPlaying(boolean play) {
        // Without a player this does nothing. The playing field follows the stream and playback
        // callbacks, not this call.
        if (player != null) {
            if (play) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    @Override
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Leaves live view and plays the camera's recordings from first to the end of records; the
     * player opens the recording played, so that the controls follow it as they follow live.
     */
    @Override
    public void playRecords(TimelineRecord first, List<TimelineRecord> records) {
        // A null first is ignored.
        if (first == null) {
            return;
        }
        playRecordsFrom(first.getStartTime(), first, records);
    }

    /** Plays first to the end of records, from start on. */
    private void playRecordsFrom(long start, TimelineRecord first, List<TimelineRecord> records) {
        // Live stops before playbackTime is set, so folding the old playing time cannot move the
        // new start.
        stopLive();
        liveMode = false;
        // With records null or empty, the range ends at first's own end.
        TimelineRecord last = records == null || records.isEmpty() ? first : records.get(records.size() - 1);
        playbackTime = start;
        // Example: a last record starting at 1,000,000 and lasting 60,000 ends the range at
        // 1,060,000.
        playbackEnd = last.getStartTime() + last.getDuration();
        AppSession.getInstance().play(playbackTime, playbackEnd, 3000, true, false);
        // The session's active recording. When it has no section, the view's player stays closed.
        played = AppSession.getInstance().getActivePlayer();
        if (played != null && played.getSection() != null) {
            connectCamera(played.getSection().url);
        }
    }

    @Override
    public void playRecord(TimelineRecord record) {
        // A single record plays only itself.
        playRecords(record, Collections.singletonList(record));
    }

    @Override
    public void showRecordsAt(long timestamp, List<TimelineRecord> records) {
        if (records != null && !records.isEmpty()) {
            // Starts at the tapped time but never before the first record. A tap before that
            // record starts at the record's start.
            playRecordsFrom(Math.max(timestamp, records.get(0).getStartTime()), records.get(0), records);
        }
    }

    @Override
    public void pause() {
        // The session is paused and the live player is paused but kept open.
        stopPlayback();
        setPlaying(false);
    }

    @Override
    public void stop() {
        // Unlike pause, this releases the live player.
        stopPlayback();
        stopLive();
    }

    /**
     * The wait that the controls reported (a command to the camera, a save) is over: over a video
     * that plays, its status goes; else the camera's own state shows again.
     */
    @Override
    public void pausePlayback() {
        // playing is the field as last set by the stream or playback callbacks.
        if (playing) {
            statusText.setVisibility(View.GONE);
        } else {
            refreshCameraState(false);
        }
    }

    /**
     * The time of the frame shown: now while live plays, else the start asked plus the time played
     * since; -1 when none.
     */
    @Override
    public long getPlaybackPosition() {
        if (liveMode) {
            // Live reports the wall clock while playing.
            return playing ? System.currentTimeMillis() : -1L;
        }
        // This view has played nothing yet.
        if (played == null) {
            return -1L;
        }
        // Called with the current value only to fold the time since the last change into
        // playbackTime and restart playbackClock.
        setPlayingState(playing);
        return playbackTime;
    }

    @Override
    public void showStatus(String title, String message) {
        // The title is not shown, and the spinner is left as it is.
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void reportEvent(String title, String message) {
        showStatus(title, message);
    }

    @Override
    public boolean getAuthState() {
        return AccountManager.isLoggedIn();
    }

    /** Live view is on. */
    @Override
    public boolean isPlaybackAllowed() {
        return liveMode;
    }

    /** The camera keeps no recordings in the cloud, so there is only live view. */
    @Override
    public boolean isLiveAllowed() {
        return !cameraInfo.hasActiveService();
    }

    @Override
    public boolean hasFullscreenSupport() {
        return true;
    }

    @Override
    public VideoPlayer getPlayerController() {
        return player;
    }

    @Override
    public AudioLevel getStreamController() {
        return liveMode && player != null ? talk : null;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return null;
    }

    @Override
    public void onTimelineLoaded(boolean success) {
        // Hides the spinner whether or not the load succeeded.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onTimelineTapped(boolean loading, long timestamp) {
        // An unknown time (-1) does nothing; the loading flag is not read.
        if (timestamp >= 0) {
            showRecordsAt(timestamp, AppSession.getInstance().getRecordsAt(timestamp));
        }
    }

    @Override
    public void onRecordTapped(TimelineRecord record, List<TimelineRecord> records) {
        playRecords(record, records);
    }

    /** Back to live view of the camera. */
    @Override
    public void onGoLive(String srcId) {
        // srcId is not read, so the view returns to its own camera. liveMode is set before
        // startPlay so the restart is handled as live.
        stopPlayback();
        liveMode = true;
        startPlay(true);
    }

    @Override
    public void onPrimaryAction() {
        finish();
    }

    @Override
    public void onSecondaryAction() {
    }

    @Override
    public void onHiddenMenuTriggered() {
        // The player state reads -1 when no player is open.
        showStatus(null, cameraInfo.getSrcId() + " " + (player == null ? -1 : player.getState()));
    }

    /** The recordings around the event have loaded: plays them from the event on. */
    @Override
    public void onTimelineReady(LecamCloudDef.OutTimeLineParam param) {
        if (eventStartTime >= 0) {
            long start = eventStartTime;
            List<TimelineRecord> records = AppSession.getInstance().getRecordsAt(start);
            // Cleared before playing, so only the first timeline answer after opening acts on the
            // event.
            eventStartTime = -1L;
            if (records.isEmpty()) {
                // No recording covers the event time.
                showStatus(R.string.setting_failed);
            } else {
                showRecordsAt(start, records);
            }
        }
    }

    @Override
    public void onTimelineError(LecamCloudDef.OutTimeLineParam param) {
        if (eventStartTime >= 0) {
            // Only an error while still waiting for the event's timeline is shown.
            eventStartTime = -1L;
            showStatus(R.string.could_not_connect);
        }
    }

    @Override
    public void onPlaybackStarted(long start, long end) {
        // Starts the playback clock at the position playRecordsFrom set.
        setPlayingState(true);
        // In live view the controller's timeline loads go through the session as well: only a
        // recording played instead of live changes the bar.
        if (playerControl != null && !liveMode) {
            playerControl.updatePlayerBar(false, true);
        }
        statusText.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackProgress(long currentTime, long time) {
    }

    @Override
    public void onPlaybackStopped(long start, long end) {
        // Live stops are left to the stream callbacks.
        if (!liveMode) {
            setPlayingState(false);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        refreshPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onStreamOpen(StreamInfo streamInfo) {
    }

    @Override
    public void onStreamReady(StreamInfo streamInfo) {
        // Video begins once the stream is ready.
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onStreamClose(StreamInfo streamInfo) {
        onDisconnected();
    }

    @Override
    public void onStreamData(StreamInfo streamInfo, int nStreamLen) {
    }

    @Override
    public void onStreamError(StreamInfo streamInfo, int nRTPError, int nStatus) {
        // Any stream error tears down the player.
        stopLive();
        showStatus(R.string.could_not_connect);
    }

    @Override
    public void onStreamConnected(StreamInfo streamInfo, boolean bStreamConnected) {
    }

    @Override
    public void onStreamStatusChanged(StreamInfo streamInfo, boolean streamStatus) {
        // The control bar and its actions follow the stream state.
        setPlayingState(streamStatus);
        playerControl.updatePlayerBar(liveMode, streamStatus);
        playerControl.setActionsEnabled(streamStatus);
        if (streamStatus) {
            // A playing stream cancels the pending disconnect report. When the stream stops, the
            // status text stays.
            connectionMonitor.stop();
            statusText.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int nErrorCode) {
    }

    @Override
    public void onProgress(int nPercent) {
    }
}
