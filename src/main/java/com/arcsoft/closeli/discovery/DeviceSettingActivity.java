/*
 * Shows the settings screen for one camera on the local network: it reads the device's title,
 * path, source id and IP address from the launching intent, asks the device for its motion-detect
 * state and time zone, and plays a live preview while the surface exists. Requests go out through
 * DeviceConfigClient, and replies come back as broadcasts. configReceiver turns each reply into a
 * numbered message for messageHandler, which updates the toggles, labels and name on the main
 * thread and closes the progress dialog. The receiver must be registered before loadDeviceSettings
 * sends requests, and it is unregistered in onDestroy. Renaming flows from showRenameDialog
 * through the text watcher's pendingName to the confirm listener.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.PlayerListener;
import com.arcsoft.closeli.StreamInfo;
import com.arcsoft.closeli.StreamSession;
import com.arcsoft.closeli.VideoPlayer;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.privarex.privarex.R;

@TargetApi(11)
public class DeviceSettingActivity extends BaseActivity implements SurfaceHolder.Callback, PlayerListener {
    /**
     * Package-visible so the reply handler and rename listeners can reach it; the confirm listener
     * only sends a rename while it is non-null.
     */
    TextView nameView;
    private AlertDialog renameDialog;

    /**
     * Current display name; it starts from the intent and is replaced when a rename succeeds, so
     * the next rename dialog opens with the new name.
     */
    String deviceTitle;
    private ToggleButton nightVisionToggle;
    private ToggleButton slowShutterToggle;
    ToggleButton motionDetectToggle;
    private ToggleButton audioDetectToggle;
    private ToggleButton dayNightToggle;
    private SurfaceView videoSurface;
    SurfaceHolder surfaceHolder;
    VideoPlayer videoPlayer;
    private ProgressBar videoProgress;
    private ProgressDialog progressDialog;
    /**
     * Preview session; at most one is kept, since surfaceCreated stops the previous one before
     * starting another, and onDestroy stops it.
     */
    StreamSession streamSession;
    String devicePath;
    /**
     * Every reply broadcast is matched against this id ignoring case, so replies for other devices
     * never update the toggles or labels.
     */
    String deviceSrc;
    String ipAddress;
    /**
     * Name typed into the rename dialog, already trimmed by the text watcher; null, empty or
     * multi-line values are refused on confirm.
     */
    String pendingName;
    boolean pendingFlag = false;

    // Message codes posted by configReceiver to messageHandler
    private final int MSG_RENAME_DONE = 4;
    /**
     * DeviceSettingActivityConfigResultReceiver and DeviceSettingActivityConfigReplyHandler use the literal values 4 to 11, not these fields. Changing a
     * value here means changing it in both of those classes as well.
     */
    private final int MSG_RENAME_FAILED = 5;
    private final int MSG_MOTION_ON = 6;
    private final int MSG_MOTION_OFF = 7;
    private final int MSG_MOTION_STATUS = 8;
    private final int MSG_MOTION_FAILED = 9;
    private final int MSG_TIMEZONE = 10;
    private final int MSG_RENAME_ERROR = 11;
    /**
     * Built at field initialisation so onCreate can register it; it holds the activity to compare
     * source ids and to reach messageHandler.
     */
    BroadcastReceiver configReceiver = new DeviceSettingActivityConfigResultReceiver(this);
    /**
     * Created along with the activity on the main thread, so messages sent from the receiver are
     * handled there and may touch views.
     */
    Handler messageHandler = new DeviceSettingActivityConfigReplyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_setting);
        super.onCreate(savedInstanceState);
        this.deviceTitle = (String) getIntent().getCharSequenceExtra("com.privarex.privarex.Title");
        this.devicePath = getIntent().getStringExtra("com.privarex.privarex.path");
        this.deviceSrc = getIntent().getStringExtra("com.privarex.privarex.src");
        this.ipAddress = getIntent().getStringExtra("com.privarex.privarex.IpAddress");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privarex.privarex.GetMotionDetect");
        intentFilter.addAction("com.privarex.privarex.SetDeviceName");
        intentFilter.addAction("com.privarex.privarex.SetMotionDetect");
        intentFilter.addAction("com.privarex.privarex.GetDeviceTimeZone");
        intentFilter.addAction("com.privarex.privarex.SetDeviceTimeZone");
        // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
        // reaching the receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.configReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.configReceiver, intentFilter);
        }
        initViews();
        // Runs after registration and initViews because replies can arrive as soon as the requests
        // go out, and the handler writes into the toggles and the time-zone label.
        loadDeviceSettings();
    }

    private void initViews() {
        this.videoSurface = (SurfaceView) findViewById(R.id.device_setting_surface_view);
        this.videoSurface.setVisibility(View.VISIBLE);
        this.surfaceHolder = this.videoSurface.getHolder();
        this.surfaceHolder.addCallback(this);
        this.surfaceHolder.setFormat(ScreenUtils.getPixelFormat());
        // 0 is SURFACE_TYPE_NORMAL.
        this.surfaceHolder.setType(0);
        this.videoProgress = (ProgressBar) findViewById(R.id.device_setting_video_progress);
        // Without a path, surfaceCreated never starts a preview, so the spinner is hidden from the
        // start.
        if (this.devicePath == null) {
            this.videoProgress.setVisibility(View.GONE);
        }
        this.nameView = (TextView) findViewById(R.id.device_setting_name);
        this.nameView.setText(this.deviceTitle);
        ((ImageButton) findViewById(R.id.device_setting_name_edit)).setOnClickListener(new DeviceSettingActivityRenameClickListener(this));
        findViewById(R.id.setting_back_logo).setOnClickListener(new DeviceSettingActivityBackClickListener(this));
        this.nightVisionToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_night_vision);
        this.nightVisionToggle.setOnClickListener(new DeviceSettingActivityNightVisionClickListener(this));
        this.slowShutterToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_slow_shutter);
        this.slowShutterToggle.setOnClickListener(new DeviceSettingActivitySlowShutterClickListener(this));
        // When enabled, the detail label gets an empty-string tag; the time-zone click listener
        // passes that tag on as the current zone, and the reply handler replaces it with the zone
        // id once GetDeviceTimeZone answers.
        if (AppConfig.timeZoneSettingEnabled) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.device_setting_ll_timezone);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new DeviceSettingActivityTimeZoneClickListener(this));
            ((TextView) findViewById(R.id.device_setting_tv_tz_details)).setTag("");
        } else {
            findViewById(R.id.device_setting_ll_timezone).setVisibility(View.GONE);
        }
        this.motionDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_motion_detect);
        this.motionDetectToggle.setOnClickListener(new DeviceSettingActivityMotionDetectClickListener(this));
        findViewById(R.id.device_setting_ll_motion_detect).setOnClickListener(new DeviceSettingActivityMotionDetectRowClickListener(this));
        this.audioDetectToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_audio_detect);
        this.audioDetectToggle.setOnClickListener(new DeviceSettingActivityAudioDetectClickListener(this));
        findViewById(R.id.device_setting_ll_audio_detect).setOnClickListener(new DeviceSettingActivityAudioDetectRowClickListener(this));
        // setOnClickListener makes a view clickable, so this call must come after it to keep the
        // audio-detect row from reacting to taps.
        findViewById(R.id.device_setting_ll_audio_detect).setClickable(false);
        this.dayNightToggle = (ToggleButton) findViewById(R.id.device_setting_tbtn_day_night);
        this.dayNightToggle.setOnClickListener(new DeviceSettingActivityDayNightClickListener(this));
    }

    @Override
    public void onResume() {
        AppConfig.isPaused = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        // The display is detached before the player is released, and the reference is cleared so
        // later stream callbacks see null.
        if (this.videoPlayer != null) {
            this.videoPlayer.setDisplay((SurfaceHolder) null);
            this.videoPlayer.release();
            this.videoPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new reply broadcasts from being posted to messageHandler while
        // the activity is torn down.
        unregisterReceiver(this.configReceiver);
        dismissProgress();
        if (this.streamSession != null) {
            this.streamSession.stop();
            this.streamSession = null;
        }
        super.onDestroy();
    }

    private void loadDeviceSettings() {
        // Both requests share one client and the same device address. The single progress dialog
        // shown afterwards is closed by the motion-detect reply (message 8 or 9); the time-zone
        // reply does not close it.
        DeviceConfigClient deviceConfigClient = new DeviceConfigClient(this);
        deviceConfigClient.fetchMotionDetect(this.deviceSrc, this.ipAddress, 9005);
        deviceConfigClient.fetchTimeZone(this.deviceSrc, this.ipAddress, 9005);
        showProgress();
    }

    final void showRenameDialog() {
        // The pending name starts as the current title, so pressing OK without editing submits the
        // same name. DeviceSettingActivityRenameTextWatcher updates it on every edit.
        this.pendingName = this.deviceTitle;
        final View inflate = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.rename_view, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.renameview_te_name);
        editText.setText(this.deviceTitle);
        editText.addTextChangedListener(new DeviceSettingActivityRenameTextWatcher(this, editText));
        // Before API 11 the dialog view gets an explicit white background.
        if (ScreenUtils.getSdkVersion() < 11) {
            inflate.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }
        AlertDialog.Builder negativeButton = DialogBuilder.newBuilder(this).setTitle(getResources().getString(R.string.rename)).setView(inflate)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DeviceSettingActivityRenameConfirmClickListener(this, inflate))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DeviceSettingActivityRenameCancelClickListener(this, inflate));
        this.renameDialog = negativeButton.create();
        this.renameDialog.setOnShowListener(new DeviceSettingActivityRenameDialogShowListener(this, editText));
        // Not cancelable, so the dialog closes only through its OK and Cancel buttons.
        this.renameDialog.setCancelable(false);
        this.renameDialog.show();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each creation of the surface restarts the preview; the old session is stopped first so
        // two sessions never run at once.
        if (this.streamSession != null) {
            this.streamSession.stop();
            this.streamSession = null;
        }
        if (this.devicePath != null) {
            this.videoProgress.setVisibility(View.VISIBLE);
            // The activity is passed as the player listener, and a separate callback object
            // holding this activity handles session events.
            this.streamSession = new StreamSession("", this, new DeviceSettingActivityPreviewSessionCallback(this));
            this.streamSession.start();
            return;
        }
        this.videoProgress.setVisibility(View.GONE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onStreamOpen(StreamInfo streamInfo) {
    }

    @Override
    public void onStreamReady(StreamInfo streamInfo) {
        this.videoPlayer.start();
    }

    @Override
    public void onStreamClose(StreamInfo streamInfo) {
    }

    @Override
    public void onStreamData(StreamInfo streamInfo, int nStreamLen) {
    }

    @Override
    public void onStreamError(StreamInfo streamInfo, int nRTPError, int nStatus) {
        // Only error code 0 tears down the player and hides the spinner; other codes leave the
        // preview as it is.
        if (nRTPError == 0) {
            this.videoProgress.setVisibility(View.GONE);
            if (this.videoPlayer != null) {
                this.videoPlayer.setDisplay((SurfaceHolder) null);
                this.videoPlayer.release();
                this.videoPlayer = null;
            }
        }
    }

    @Override
    public void onStreamConnected(StreamInfo streamInfo, boolean bStreamConnected) {
    }

    @Override
    public void onStreamStatusChanged(StreamInfo streamInfo, boolean streamStatus) {
        // Any status change ends the loading state and re-applies the 16:9 sizing.
        this.videoProgress.setVisibility(View.GONE);
        updateVideoLayout();
    }

    @Override
    public void onError(int nErrorCode) {
    }

    @Override
    public void onProgress(int nPercent) {
    }

    // Sizes the video area to a 16:9 ratio of the surface width
    private void updateVideoLayout() {
        // Skipped until both the surface and a player exist. For a surface 1280 wide, the height
        // becomes 1280*9/16 = 720, and the player draws into (0,0)-(1280,720).
        if (this.videoSurface != null && this.videoPlayer != null) {
            ViewGroup.LayoutParams params = this.videoSurface.getLayoutParams();
            params.height = (params.width * 9) / 16;
            this.videoPlayer.setDisplayRect(0, 0, params.width, params.height);
        }
    }

    final void showProgress() {
        // Dismissing first keeps a single dialog referenced, so dismissProgress always closes the
        // one showing.
        dismissProgress();
        this.progressDialog = ProgressDialog.show(this, null, null, true, true);
        this.progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        // Not cancelable by touch or back; back-key presses go to the key listener instead.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnKeyListener(new DeviceSettingActivityProgressBackKeyListener(this));
    }

    final void dismissProgress() {
        // Does nothing when no dialog is showing, so the handler and onDestroy can call it without
        // checking.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }
}
