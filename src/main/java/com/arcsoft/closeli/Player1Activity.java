package com.arcsoft.closeli;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.esd.Ret_CourseInfo;
import com.privarex.privarex.R;

import java.util.Timer;

/**
 * The live view of one camera ("com.privarex.privarex.src" is its id): shows the camera's name
 * and its connection state, and plays its stream while the camera is online and on. With
 * "com.privarex.privarex.EventStartTime" the view opens on the camera's recordings instead of live.
 */
public class Player1Activity extends BaseActivity implements PlayerListener, SurfaceHolder.Callback {
    CameraInfo cameraInfo;
    VideoPlayer player;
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
    boolean liveMode = true;
    boolean autoPlay = true;
    boolean playing;
    boolean closing;
    boolean tipsShown;
    boolean fecCenterSet;
    int screenWidth;
    int screenHeight;
    int surfaceWidth;
    int surfaceHeight;
    float zoomScale = 1.0F;
    float offsetLeft;
    float offsetTop;
    float offsetRight;
    float offsetBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.privarex.privarex.src");
        cameraInfo = src == null ? null : CameraManager.getInstance().getCamera(src);
        if (cameraInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.player1);
        dialogContext = this;
        handler = new Handler();
        liveMode = !getIntent().hasExtra("com.privarex.privarex.EventStartTime");
        TextView title = (TextView) findViewById(R.id.player1_tv_title);
        title.setText(cameraInfo.getName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surfaceView = (SurfaceView) findViewById(R.id.player1_sv_video);
        surfaceView.getHolder().addCallback(this);
        statusText = (TextView) findViewById(R.id.player1_tv_status);
        loadingView = findViewById(R.id.player1_pb_loading);
        tipView = findViewById(R.id.player1bar_tv_tips);
        flowSaverView = findViewById(R.id.player1_ll_flow_saver);
        updateDisplay();
        refreshCameraState(true);
    }

    @Override
    protected void onDestroy() {
        closing = true;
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
    }

    /** Shows what keeps the camera from playing, or starts it when start is set and nothing plays. */
    final void refreshCameraState(boolean start) {
        if (!LoginStateChecker.isConnected()) {
            onNetworkDisconnected();
        } else if (cameraInfo.isOffline()) {
            stopLive();
            showStatus(R.string.smb_home_offline_tips);
        } else if (cameraInfo.isTurnedOff()) {
            stopLive();
            showStatus(R.string.camera_turned_off);
        } else if (start && autoPlay && player == null) {
            startPlay(false);
        }
    }

    private void showStatus(int text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /** Connects to the camera, after stopping what plays when restart is set. */
    final void startPlay(boolean restart) {
        if (restart) {
            stopLive();
        }
        if (!cameraInfo.isAvailable()) {
            refreshCameraState(false);
            return;
        }
        if (player == null) {
            connectCamera(cameraInfo.getSrcId());
        }
    }

    final void connectCamera(String srcId) {
        showStatus(R.string.connecting_message);
        if (AppConfig.showLoadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
        player = new PlayerView(this, false);
        player.setSurfaceHolder(surfaceView.getHolder());
        player.open(srcId);
    }

    final void stopLive() {
        if (player != null) {
            VideoPlayer p = player;
            player = null;
            p.release();
        }
        playing = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Recordings play through the same player, so stopping them is stopping it. */
    final void stopPlayback() {
        stopLive();
    }

    final void refreshPlayer() {
        if (player != null && surfaceView.getHolder().getSurface().isValid()) {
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
        playing = false;
    }

    final void onCameraChecked() {
        refreshCameraState(true);
    }

    /** The video takes the screen's width, at 16:9 in portrait and the whole screen in landscape. */
    final void updateDisplay() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenUtils.getScreenHeight(this) : screenWidth * 9 / 16;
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
        float target = Math.max(1.0F, Math.min(4.0F, scale));
        if (target == zoomScale) {
            return false;
        }
        zoomScale = target;
        surfaceWidth = (int) (screenWidth * target);
        surfaceHeight = (int) (screenHeight * target);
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
        surfaceView.setLayoutParams(params);
    }

    final void setLogoBackground(TextView view, int drawable) {
        view.setText(null);
        view.setBackgroundResource(drawable);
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
        stopLive();
        showStatus(R.string.could_not_connect);
    }

    @Override
    public void onStreamConnected(StreamInfo streamInfo, boolean bStreamConnected) {
    }

    @Override
    public void onStreamStatusChanged(StreamInfo streamInfo, boolean streamStatus) {
        playing = streamStatus;
        if (streamStatus) {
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
