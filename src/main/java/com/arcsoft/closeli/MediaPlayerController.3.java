package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.PurchaseItem;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.camera2.CameraManager;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.ui.ModeToggle;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MediaPlayerController implements PlayerCallback {
    ModeToggle controlPanel;
    AddDeviceDialog actionMenu;
    ToggleButton extraToggle;
    public boolean landscape = false;
    public boolean controlsLocked = false;
    boolean controlsActive = false;
    private float zoomScale = 1.0F;
    int[] location = new int[2];
    boolean magicZoomLocked = false;
    private boolean shopEnabled = true;
    boolean zoomRefreshPending = false;
    boolean zoomStatusReceived = false;
    private final XmppCallback xmppListener = new XmppReplyListener(this);
    Activity activity;
    PlaybackController callbackHost;
    CameraInfo cameraInfo;
    final View rootView;
    MiddleBanner bannerController;
    private ImageButton helpButton;
    private ImageButton frButton;
    View bottomBar;
    private View bottomBarView;

    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private TextView titleText;
    private TextView bottomTitleText;
    private TextView audioTalkMsgText;
    private TextView magicZoomLabel;
    View audioTalkTipsView;
    VerticalSeekBar volumeSeekBar;
    private LinearLayout actionBar2;
    private ViewPager viewPager;
    Timeline timeline;
    private ImageView currentDayIcon;
    Handler uiHandler = new TimelineMessageHandler(this);

    ImageButton ptzButton;

    ImageButton shareButton;
    ImageView arrowImage;
    ImageButton clipButton;
    LinearLayout actionsLayout;
    private LinearLayout centerButtonsLayout;
    LinearLayout bottomControls;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    AudioTalkForHeMuView audioTalkView;
    private ImageButton eventButton3;
    WindowManager.LayoutParams overlayParams;
    WindowManager windowManager;
    private PurchaseCallback purchaseListener = new PlayerSettingCallback(this);
    DisplayMetrics displayMetrics;


    private void updateBitrateSelection(String bitrate) {
        // Matching ignores case. Null or any value other than On, Off or Auto leaves the label and
        // selection unchanged. On maps to HD and Off to SD.
        if ("On".equalsIgnoreCase(bitrate)) {
            ((TextView) this.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
            this.rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
            this.rootView.findViewById(R.id.player1_tv_hd).setSelected(true);
            this.rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
        } else if ("Off".equalsIgnoreCase(bitrate)) {
            ((TextView) this.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
            this.rootView.findViewById(R.id.player1_tv_sd).setSelected(true);
            this.rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
            this.rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
        } else if ("Auto".equalsIgnoreCase(bitrate)) {
            ((TextView) this.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
            this.rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
            this.rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
            this.rootView.findViewById(R.id.player1_tv_auto).setSelected(true);
        }
    }

    /**
     * The HD mask and the current-bitrate label are never visible together. Both methods do
     * nothing when bitrate switching is off.
     */
    final void showHdMask() {
        if (AppConfig.supportBitrateSwitch) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.GONE);
        }
    }

    final void showBitrateLabel() {
        if (AppConfig.supportBitrateSwitch) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.VISIBLE);
        }
    }

    public boolean isBitrateLabelTouched(MotionEvent ev) {
        boolean isOutTouch = false;
        if (AppConfig.supportBitrateSwitch) {
            // The non-short-circuit | with false leaves just the mask check, so a visible HD mask
            // makes any touch count, wherever it lands.
            isOutTouch = (rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE | isOutTouch);
            View currentView = rootView.findViewById(R.id.player1_tv_current_biterate);
            if (currentView.getVisibility() == View.VISIBLE) {
                int[] pos = new int[2];
                currentView.getLocationOnScreen(pos);

                // Strict comparisons, so a touch exactly on the label's edge is not counted as
                // inside.
                if (ev.getX() > pos[0] &&
                        ev.getX() < pos[0] + currentView.getWidth() &&
                        ev.getY() > pos[1] &&
                        ev.getY() < pos[1] + currentView.getHeight()) {
                    return true;
                }
            }
        }
        return isOutTouch;
    }


    final void updateRecordingState() {
        VideoPlayer player = getPlayerController();
        // Only player state 7 counts as recording; a null player counts as not recording.
        boolean recording = player != null && player.getState() == 7;

        if (callbackHost != null)
            callbackHost.setRecording(recording);
        eventButton3.setSelected(recording);

        // Pending message 4 is dropped on every state update. While recording in portrait the
        // actions row is hidden, but it is not shown again here when recording stops.
        uiHandler.removeMessages(4);
        if (recording && !landscape)
            actionsLayout.setVisibility(View.GONE);
    }

    private void showUpgradeDialog() {
        AlertDialog alert = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getString(R.string.uh_oh))
                .setMessage(activity.getString(R.string.notification_need_service, ScreenUtils.getServiceName(activity)))
                .setNegativeButton(activity.getString(R.string.btn_cancel), new DismissPlanDialogListener(this))
                .setPositiveButton(activity.getString(R.string.upgrade), new DvrPlanDialogListener(this)).create();
        // Back and touches outside both dismiss the dialog without choosing either button.
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    protected void confirmRestartCamera(boolean local) {
        // With confirmation off, command 30 goes out at once; otherwise only the dialog's OK
        // button sends it, with the same local flag.
        if (AppConfig.restartWithoutConfirm)
            sendCommand(30, local);
        else {
            AlertDialog alert = DialogBuilder.newBuilder(activity)
                    .setTitle(R.string.heads_up)
                    .setMessage(R.string.restart_camera_warning)
                    .setPositiveButton(R.string.btn_ok, new SetFlagDialogListener(this, local))
                    .setNegativeButton(R.string.btn_cancel, new DismissConfirmDialogListener(this)).create();
            alert.setCancelable(true);
            alert.show();
        }
    }

    protected void sendCommand(int cmd, Object param) {
        // Background commands are sent without the connecting message.
        boolean reportFailure = false;
        if (!CameraCapability.isBackgroundCommand(cmd)) {
            reportFailure = true;
        }
        boolean checkConnectivity = reportFailure;
        if (reportFailure)
            reportEvent(null, activity.getString(R.string.connecting_message));
        // Background commands never go through the purchase service, even when it is enabled;
        // XMPP-only commands always use XMPP.
        if (AppConfig.usePurchaseService && !CameraCapability.isBackgroundCommand(cmd) && !CameraCapability.isXmppOnlyCommand(cmd))
            PurchaseApi.send(cameraInfo.getSrcId(), cmd, param, purchaseListener);
        else {
            XmppMessage msg = new XmppRequest(1793, cmd, param);
            // Background commands get a timeout of 0 on the XMPP request; other commands keep the
            // request's own timeout.
            if (!checkConnectivity)
                msg.setTimeout(0);
            XmppSender.send(cameraInfo.getSrcId(), msg, xmppListener);
        }
    }

    private void sendSettings(int cmd, int param1, int param2) {
        reportEvent(null, activity.getString(R.string.connecting_message));
        // The same three values go in a different order per channel: PurchaseItem takes (param2,
        // cmd, param1), while the XMPP request takes cmd, param1, param2 after command 68.
        if (AppConfig.usePurchaseService)
            PurchaseApi.send(cameraInfo.getSrcId(), 68, new PurchaseItem(param2, cmd, param1), purchaseListener);
        else {
            XmppSender.send(cameraInfo.getSrcId(), new XmppRequest(1793, 68, cmd, param1, param2), xmppListener);
        }
    }

    public void updateHdPanel(boolean connected) {
        if (bannerController != null) {
            // Only "On", in any case, counts as HD, so "Auto" shows as off. getHdSetting must not
            // be null.
            boolean hdVideoOn = cameraInfo.getHdSetting().equalsIgnoreCase("On");
            bannerController.setHdOn(hdVideoOn);
        }
    }

    public void setToggleChecked(ToggleButton toggle, boolean value, boolean force, CompoundButton.OnCheckedChangeListener listener) {
        if (toggle != null) {
            if (force)
                toggle.setChecked(value);
            else {
                // Detaching the listener keeps setChecked from firing it; afterwards the given
                // listener replaces whatever was attached. With force true the current listener
                // does fire.
                toggle.setOnCheckedChangeListener(null);
                toggle.setChecked(value);
                toggle.setOnCheckedChangeListener(listener);
            }
        }
    }

    public void setMagicZoomLabelVisible(boolean show) {
        // Passing true only records the flag; it never makes the label visible again.
        shopEnabled = show;
        if (!shopEnabled)
            magicZoomLabel.setVisibility(View.GONE);
    }

    public void updateZoomTag(SurfaceView surface, int videoWidth, int videoHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surface.getLayoutParams();
        // Surface height relative to the video height, in thousandths.
        int factor = (params.height * 1000) / videoHeight;
        // && binds tighter than ||, so a checked toggle stays enabled whatever the scale or
        // playback state; an unchecked one needs the surface upscaled and the host playing.
        if (extraToggle.isChecked() || factor > 1000
                && callbackHost != null && callbackHost.isPlaying())
            extraToggle.setEnabled(true);
        else
            extraToggle.setEnabled(false);

        ZoomTag tag = null;
        // Reusing an existing ZoomTag keeps the one object that updateZoomToggle reads later.
        if (ZoomTag.class.isInstance(extraToggle.getTag()))
            tag = (ZoomTag) extraToggle.getTag();
        else
            tag = new ZoomTag(this);

        tag.surfaceView = surface;
        tag.videoWidth = videoWidth;
        tag.videoHeight = videoHeight;
        extraToggle.setTag(tag);
    }

    public void updateZoomToggle() {
        extraToggle.setChecked(cameraInfo.getMagicZoomStatus() == 1);
        if (cameraInfo.getMagicZoomStatus() == 1) {
            // While zoom status is 1, the scale is not checked; only the playback and camera
            // conditions decide.
            boolean show = (callbackHost != null) && callbackHost.isPlaying() && cameraInfo.isOnline() && cameraInfo.isLiveEnabled() && !cameraInfo.isPrivacyOn() && !cameraInfo.isUpgrading();
            extraToggle.setEnabled(show);
        } else {
            if (extraToggle.getTag() != null) {
                // The cast holds only while the tag is set by updateZoomTag, which always stores a
                // ZoomTag; with no tag the toggle stays disabled.
                ZoomTag tag = (ZoomTag) extraToggle.getTag();

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tag.surfaceView.getLayoutParams();
                int factor = (params.height * 1000) / tag.videoHeight;
                // An unchecked toggle is enabled only for an upscaled surface and a playing,
                // online, live camera with privacy off and no upgrade running.
                boolean show = (factor > 1000)
                        && (callbackHost != null) && callbackHost.isPlaying() && cameraInfo.isOnline() && cameraInfo.isLiveEnabled() && !cameraInfo.isPrivacyOn() && !cameraInfo.isUpgrading();
                extraToggle.setEnabled(show);
            } else
                extraToggle.setEnabled(false);
        }
    }

    public void setZoomStatus(int status) {
        // Any status other than 1 both unchecks and disables the toggle.
        if (status == 1) {
            extraToggle.setChecked(true);
            extraToggle.setEnabled(true);
        } else {
            extraToggle.setChecked(false);
            extraToggle.setEnabled(false);
        }

        // The received flag is always true here, so this test reduces to zoomRefreshPending: a
        // pending refresh pauses playback once and both flags are cleared.
        zoomStatusReceived = true;
        if (zoomStatusReceived && zoomRefreshPending) {
            zoomStatusReceived = false;
            zoomRefreshPending = false;
            pausePlayback();
        }
    }

    public void updateMagicZoom(boolean show) {
        // While magic zoom is locked, the row's visibility is left as it is.
        if (!magicZoomLocked) {
            if (cameraInfo.supportsMagicZoom() && show) {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                updateZoomToggle();
            } else
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
        }
    }

    public void syncTimeZone() {
        // The camera zone id is converted three times here and again below; all of them must
        // resolve to the same zone.
        TimeFormatUtils.configure(
                TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())),
                TimeZoneUtils.getDisplayName(activity, TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())),
                ScreenUtils.is24HourFormat(activity));
        // The pattern follows the system 24-hour setting and Locale.US keeps digits and AM/PM in
        // English. The zone below is the camera's, so times show in the camera's local time.
        if (DateFormat.is24HourFormat(activity))
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        else
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())));
    }

    public void updateFrButton() {
        frButton.setImageResource(FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
    }

    public void setStatusText(String text) {
        titleText.setText(text);
    }

    public void updateHintLayout(boolean connected) {
       // The center buttons are hidden when disconnected or when the bottom controls are showing.
       if (!connected || bottomControls.getVisibility() == View.VISIBLE)
           centerButtonsLayout.setVisibility(View.GONE);
       else centerButtonsLayout.setVisibility(View.VISIBLE);
    }

    public void refreshTimeline() {
       timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(this.cameraInfo.getTimeZoneId())));
       timeline.setIs24Hour(ScreenUtils.is24HourFormat(this.activity));
       timeline.invalidate();
    }

    public long getTimelineTimestamp() {
       return timeline.getCurrentTimestamp();
    }

    public TimelineRecord findRecordAt(long timestamp) {
       TimelineRecord record = timeline.findRecord(timestamp);
       // When no record matches, the clip tag and button states keep the previous record's values.
       // Shared cameras can share a record but not clip it.
       if (record != null) {
          clipButton.setTag(record);
          if (!this.cameraInfo.isSharedCamera()) {
             clipButton.setEnabled(true);
          } else {
             clipButton.setEnabled(false);
          }
          shareButton.setEnabled(true);
       }

       return record;
    }

    public TimelineRecord findRecordByTime(long timestamp, String cameraId) {
       TimelineRecord record = timeline.findRecordMatching(timestamp, cameraId);
       if (record != null) {
          clipButton.setTag(record);
          if (!this.cameraInfo.isSharedCamera()) {
             clipButton.setEnabled(true);
          } else {
             clipButton.setEnabled(false);
          }
          shareButton.setEnabled(true);
       }

       return record;
    }

    private void showUpdatePrompt() {
        this.controlPanel = new ModeToggle(this.activity, this.rootView.findViewById(R.id.player1bar_ll_update), this.cameraInfo, new ModeToggleListener(this));
        this.controlPanel.show();
    }

    private void initStatusViews() {
        this.bottomTitleText = (TextView) this.activity.findViewById(R.id.player1bar_text_msg);
        this.bottomTitleText.setVisibility(View.GONE);
        this.audioTalkMsgText = (TextView) this.activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        this.audioTalkMsgText.setVisibility(View.GONE);
    }

    private void initThumbnailOverlay(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.audioTalkTipsView = inflater.inflate(R.layout.timeline_recorded_video_thumbnail, null);
        this.audioTalkTipsView.setClickable(true);
        this.audioTalkTipsView.setOnClickListener(new ThumbnailClickListener(this));
        this.audioTalkTipsView.setVisibility(View.GONE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -2 is WRAP_CONTENT and -3 is PixelFormat.TRANSLUCENT. FLAG_NOT_FOCUSABLE keeps key focus
        // with the activity under the overlay.
        this.overlayParams = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,-3);
        this.overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 100 dp above the bottom edge, for example 200 px at density 2.0.
        this.overlayParams.y = (int) (1 * 100 * this.displayMetrics.density);
        this.windowManager.addView(this.audioTalkTipsView, this.overlayParams);
    }

    private void initZoomOverlay(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.bottomBar = inflater.inflate(R.layout.timeline_zoom_view, null);
        this.zoomInButton = (ImageButton) this.bottomBar.findViewById(R.id.timeline_zoomin);
        this.zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        this.zoomOutButton = (ImageButton) this.bottomBar.findViewById(R.id.timeline_zoomout);
        this.zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        this.volumeSeekBar = (VerticalSeekBar) this.bottomBar.findViewById(R.id.vertical_Seekbar);
        this.volumeSeekBar.setProgress(10);
        ((VerticalSeekBar) this.bottomBar.findViewById(R.id.vertical_Seekbar))
                .setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        this.bottomBar.setVisibility(View.GONE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // windowManager and overlayParams are shared with the thumbnail overlay, so these fields
        // hold only the most recently built overlay.
        this.overlayParams = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,-3);
        this.overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.overlayParams.y = (int) (1 * 100 * this.displayMetrics.density);
        this.windowManager.addView(this.bottomBar, this.overlayParams);
    }

    private void initAudioTalkBar() {
        if (isMobileCarrierEdition()) {
            audioTalkView = (AudioTalkForHeMuView) findBarView(R.id.player1bar_bottom_atv_talking);
            if (landscape)
                findBarView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
            else
                findBarView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
            findBarView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new EventHemuClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new FavoriteHemuClickListener(this));
            ImageView volume = (ImageView) findBarView(R.id.player1bar_bottom_iv_volume);
            SecurePreferences prefs = SecurePreferences.open(activity, "GeneralInfo");
            // The mute flag defaults to false, so the volume icon shows until the preference is
            // set.
            if (prefs.getBoolean("LivePreviewMute", false))
                volume.setImageResource(R.drawable.hemu_mute_style);
            else
                volume
                        .setImageResource(R.drawable.hemu_volume_style);
            volume.setOnClickListener(new VolumeClickListener(this, prefs, volume));
            findBarView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new SnapshotClickListener(this));

            findBarView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new PtzClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new PtzHemuClickListener(this));
            // Talk controls start disabled and are only enabled elsewhere.
            findBarView(R.id.player1bar_bottom_tv_talk).setEnabled(false);

            AudioTalkImageView speak = (AudioTalkImageView) findBarView(R.id.player1bar_bottom_iv_talk);

            speak.setEnabled(false);
            speak.setAudioTalkViewListener(new AudioTalkViewListener(this, speak));

            // The padding here is in raw pixels, not dp, and applies only to screens at most 480
            // px wide.
            if (ScreenUtils.getScreenWidth(activity) <= 480) {
                AppLog.info("MediaPlayerController", "screen width is less 480 pixel, resize button size");
                View audioHemu = audioTalkView;
                View snapShotView = findBarView(R.id.player1bar_bottom_iv_snapshot);
                volume.setPadding(20, 20, 20, 20);
                audioHemu.setPadding(50, 50, 50, 50);
                speak.setPadding(40, 40, 40, 40);
                snapShotView.setPadding(20, 20, 20, 20);
            }

            findBarView(R.id.player1bar_bottom_iv_clip).setOnClickListener(new ClipClickListener(this));
            // The HeMu PTZ button is visible only when PTZ is supported; the other PTZ button
            // keeps its layout visibility.
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isPtzSupported() ?  View.VISIBLE :  View.GONE);
            hideHemuProControls();
        }
    }

    private void hideHemuProControls() {
        // HemuPro only: each missing permission hides both the panel and the bottom-bar version of
        // its control.
        if (AppConfig.productType == ProductType.HemuPro) {
            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canTalk()) {
                findBarView(R.id.player1bar_rl_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_tv_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_talk).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canViewEvents()) {
                findBarView(R.id.player1bar_rl_event).setVisibility(View.GONE);
                findBarView(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_event_hemu).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_favi_hemu).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canChangeVideoQuality()) {
                findBarView(R.id.player1bar_rl_video_quality).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_tb_video_quality).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canSaveClip()) {
                findBarView(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canOpenSettings())
                findBarView(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        }
    }

    private void initSuiteControls() {
        // These listeners are wired only for PrivarexAli; other products leave the views without
        // them.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite).setOnClickListener(new FavoriteSuiteClickListener(this));
            rootView.findViewById(R.id.player1bar_bottom_iv_event_suite).setOnClickListener(new EventSuiteClickListener(this));
            this.currentDayIcon = ((ImageView) this.rootView.findViewById(R.id.player1bar_ib_normal_screen));
            this.currentDayIcon.setOnClickListener(new NormalScreenClickListener(this));
        }
    }

    private void hideHemuTalkControls() {
        if (AppConfig.productType == ProductType.HemuPro) {
            CameraManager.getInstance();
            // Talk is hidden if either the user lacks permission or the camera does not support
            // it.
            if (!CameraManager.getPermissions().canTalk() || !this.cameraInfo.supportsTalk()) {
                rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().canSaveClip()) {
                this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
            }
        }
    }
}
