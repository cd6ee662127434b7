/*
 * Builds and drives the control overlay of a camera player screen. The constructor inflates one of
 * three bar layouts by product and adds it, plus a thumbnail card and a zoom bar, to the
 * WindowManager as separate windows; showTimelineSelector can add a range selector window later.
 * Buttons are bound to listener classes that call back into this object. As the PlayerCallback
 * registered with the AppSession singleton, it turns timeline and playback events into numbered
 * uiHandler messages, and delayed UI work (hiding bars, talk timeouts, tips) runs through that
 * same handler. Layout math reads two shared arrays: location, the display's long and short sides,
 * and screenSize, the video's width and height, from which min(w/h, h/w) times the short side
 * gives the portrait video height. Call the constructor, then applyOrientation on each
 * configuration change, then release once; questions about auth, playback and the player go to
 * callbackHost, with fixed defaults when it is null.
 */
package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountStore;
import com.arcsoft.closeli.adapter.PlayerPagerAdapter;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.callback.ConnectionCallback;
import com.arcsoft.closeli.callback.DataCallback;
import com.arcsoft.closeli.cloud.ExportVideoTask;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.cloud.SaveVideoTask;
import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.cloud.ThumbnailUrlBuilder;
import com.arcsoft.closeli.cloud.TimelineQueryTask;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraInfoListener;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.data.DeviceServiceInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.data.PurchaseItem;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.friend.ScreenshotSaver;
import com.arcsoft.closeli.license.LicenseManager;
import com.arcsoft.closeli.login.LoginStateChecker;
import com.arcsoft.closeli.camera2.CameraManager;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.schedule.ScheduleItem;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.ui.ControlPanel;
import com.arcsoft.closeli.ui.ModeToggle;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.ClickCounter;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.utils.DeviceTypeUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.RecordIdUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.StorageUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.closeli.websocket.TalkListener;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.BaseTimeline;
import com.arcsoft.closeli.widget.CenterImageSpan;
import com.arcsoft.closeli.widget.CompactTimeline;
import com.arcsoft.closeli.widget.EmergencyContactDialog;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.TipPopup;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppPayload;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.database.RecordVideoPaths;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.CameraHelper;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.common.TabletController;
import com.arcsoft.ipcameratablet.event.EventRecordHelper;
import com.arcsoft.ipcameratablet.tips.TipsMessage;
import com.arcsoft.privarex.widget.LayoutForTouch;
import com.arcsoft.privarex.widget.TouchObserver;
import com.privarex.privarex.R;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

// Controller of the player bar overlay that is added to the window above the video.
public class MediaPlayerController implements PlayerCallback {
    /**
     * Parameters for the thumbnail card and zoom bar windows. initZoomOverlay builds a new object
     * after initThumbnailOverlay has already handed the old one to addView, so this field ends up
     * holding the zoom bar's parameters.
     */
    WindowManager.LayoutParams overlayParams;
    private ViewSwitcher viewSwitcher;
    Timeline timeline;
    View loadingView;
    TextView timeText;
    TextView dateText;
    ImageView liveIndicator;
    TextView statusText;
    private TextView tipText;
    ImageView thumbnailImage;
    ImageView screenshotImage;
    ImageView recordIcon;
    TextView messageText;
    private ImageButton backButton;
    private View topBarContainer;
    private TextView titleText;
    private View settingsView;
    private View shareView;
    private ImageButton settingsButton;
    ImageButton snapshotButton;
    private View recordButton;
    private View shareButton;
    private ImageButton zoomButton;
    private ImageButton fullScreenButton;
    View talkButton;
    boolean inTalkMode;
    MiddleBanner middleBanner;
    private TipsMessage audioTalkTipsMsg;
    private TextView cameraNameText;
    private TextView bitrateText;
    private TextView frameRateText;
    private TextView resolutionText;
    private LinearLayout audioTalkLayout;
    LinearLayout bottomControlsLayout;
    ControlPanel controlPanel;
    TimelineRecord currentRecord;
    BaseTimeline baseTimeline;
    AudioTalkForHeMuView audioTalkView;
    TextView audioTalkPromptText;
    TextView audioTalkTimeText;
    LinearLayout audioTalkBar;
    PlayerPage overlayPanel;
    SettingsSwitch settingsSwitch;
    View switchContainer;
    LinearLayout pagerIndicator;
    private ImageButton pagerButton;
    private ViewPager viewPager;
    ImageButton volumeButton;
    ImageButton muteButton;
    ImageButton ptzButton;
    ImageButton magicZoomButton;
    ImageView volumeIcon;
    private ImageView zoomIcon;
    private View volumePanel;
    VerticalSeekBar volumeSeekBar;
    int alarmMask;
    View bottomBarView;
    View bottomBar;
    private View infoView;
    ClickCounter clickCounter;
    AlertDialog contactDialog;
    Dialog progressDialog;
    Dialog addDeviceDialog;
    PlaybackInfo playbackInfo;
    private View zoomView;
    private View ptzView;
    private ImageButton ptzUpButton;
    private ImageButton ptzDownButton;
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    LinearLayout maskLayout;
    PlayerHelper playerHelper;
    private ImageView magicZoomImage;
    ShareDialog shareDialog;
    Handler handler;
    private RelativeLayout topBar;
    private RelativeLayout bottomBarLayout;
    private LinearLayout toolbarLayout;
    private ViewGroup actionBarView;
    ToggleButton playToggle;
    private ToggleButton soundToggle;
    ImageButton captureButton;
    private ToggleButton recordToggle;
    TextView recordTimeText;
    private ImageButton speakButton;
    private ToggleButton hdToggle;
    ToggleButton fullScreenToggle;
    TextView hdText;
    final int[] productValues = AppConfig.productType.getValues();
    public boolean landscape = false;
    public boolean started = false;
    public boolean stopped = false;
    public boolean recording = false;
    private boolean firstShow = true;
    boolean controlsActive = false;
    /**
     * Scale last given by setZoomScale. showZoomIndicator prints it with one decimal and a
     * trailing "x", so 2.0 shows as "2.0x".
     */
    private float zoomScale = 1.0F;
    /**
     * Player volume captured when a talk starts. stopAudioTalk saves the mute preference as true
     * only when this is exactly 0. The starting value 1.0 makes a talk with no captured volume end
     * unmuted.
     */
    private float talkVolume = 1.0F;
    /**
     * Read from the launching intent. When set, the event panel and the settings arrow stay
     * hidden, and landscape never shows the event row.
     */
    private boolean eventDisabled = false;
    boolean zoomed = false;
    /**
     * Whether screen rotation is enabled. Both isMobileCarrierEdition and isStandardEdition return
     * false when this is off, and every use of orientationListener in the talk and settings code
     * is guarded by it.
     */
    boolean active = true;
    private boolean seeking = false;
    /**
     * Display size as {long side, short side} in pixels, whatever the orientation at construction;
     * for example, a 1080x1920 portrait display gives {1920, 1080}. Portrait layout uses index 1
     * as the video width; setWindowSize can replace the whole array.
     */
    int[] location = new int[2];
    boolean thumbnailShown = false;
    boolean timelineVisible = AppConfig.timelineVisibleByDefault;
    boolean pendingRefresh = false;
    /**
     * Set by release, so that updateMagicZoom, which may still be called from a pending callback,
     * no longer touches the magic zoom row.
     */
    boolean magicZoomLocked = false;
    private boolean shopEnabled = true;
    boolean pagerShown = false;
    boolean ptzShown = false;
    int selectedPage = 0;
    int retryCount = 0;
    /**
     * XMPP replies for this controller are handled by XmppEventHandler, which gets this instance
     * so it can update the bar.
     */
    private final XmppCallback xmppCallback = new XmppEventHandler(this);
    private View popupView = null;
    private AlertDialog alertDialog = null;
    /**
     * Cleared by updatePlayerBar while a talk runs. Shown actions are then no longer hidden by
     * hideControls or by the 6 s timers, and taps no longer bring them back.
     */
    boolean autoHideControls = true;
    private PurchaseCallback purchaseCallback = new PurchaseHandler(this);
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private ConnectionCallback connectionCallback = new ConnectionHandler(this);
    /**
     * Delayed UI work uses numbered messages on this handler: 3 hides the bars after a delay, 4
     * hides the actions, 31 and 30 are talk timeouts. release drops every pending message and
     * callback at once.
     */
    Handler uiHandler = new TimelineMessageHandler(this);
    /**
     * Posted at once by refreshTimeline2 and removed again by resetControls and release. This
     * keeps it from running against views that are being torn down.
     */
    public Runnable refreshTask = new TimelineUpdateTask(this);
    final DataCallback dataCallback = new DataHandler(this);
    private CameraInfoListener cameraInfoListener = new CameraInfoListenerImpl(this);
    /**
     * One shared click listener instance that every control can use; it gets this controller so it
     * can call back into it.
     */
    View.OnClickListener clickListener = new ControlClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    AppSession cameraSession;
    /**
     * The screen that owns the player. It may be null, so every query about it goes through a
     * wrapper that returns a default (false, true, null or -1) when it is missing.
     */
    PlaybackController callbackHost;
    /**
     * The action-bar hide observer from the caller. It is added to touchLayout in the constructor
     * and removed again in release.
     */
    private TouchObserver touchObserver;
    /**
     * Only assigned for the PrivarexAli product; other products keep false.
     */
    private boolean isOnline;
    /**
     * Root of the inflated bar layout. It is assigned exactly once in the constructor, and its
     * window is added there and removed in release.
     */
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    /**
     * Created in the constructor and set to null by releaseOrientationSensor. Most callers also
     * check active before using it.
     */
    DeviceOrientationHelper orientationListener;

    public MediaPlayerController(Activity activity, CameraInfo cameraInfo, TouchObserver actionBarHideObserver, PlaybackController callback) {
        // Registration lets onEventMainThread receive EventMessage posts. It must be balanced by
        // the unregister at the start of release, or the bus keeps this controller alive.
        de.greenrobot.event.EventBus.getDefault().register(this);
        this.activity = activity;
        // Must be set before the layout is chosen below, because isMobileCarrierEdition returns
        // false while active is false.
        this.active = ScreenUtils.isRotationEnabled(this.activity);
        // True when the player was opened from the event page; this hides the event controls.
        this.eventDisabled = this.activity.getIntent().getBooleanExtra("com.privarex.privarex.FromEventPage", false);
        // A stored "SupportDVRPlan" flag, true unless saved otherwise. Together with the product
        // flags, it decides whether the shop button and shop text are wired or hidden.
        this.shopEnabled = SecurePreferences.open(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        // Camera info changes reach cameraInfoListener from now until release removes it.
        this.cameraInfo.addListener(this.cameraInfoListener);
        this.cameraSession = AppSession.getInstance();
        // The session is a singleton. Pointing it at this device and adding this controller as a
        // callback routes its timeline and playback events to onTimelineReady and the other
        // PlayerCallback methods.
        this.cameraSession.setDeviceId(this.cameraInfo.getDeviceId());
        this.cameraSession.addCallback(this);
        this.callbackHost = callback;
        this.touchObserver = actionBarHideObserver;
        // isOnline is true when the configuration treats cameras as always online, or when
        // CameraCapability does not support this model. Other products leave it false, and every
        // isOnline test is paired with a PrivarexAli check.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            this.isOnline = AppConfig.alwaysOnline || !CameraCapability.isSupported(this.cameraInfo.getModel());
        }
        // PrivarexAli gets the suite layout, ChinaMobile and HemuPro (with rotation enabled) get
        // the hemu layout, and every other case gets the plain bar. All three must contain the ids
        // that initViews looks up.
        LayoutInflater vi = LayoutInflater.from(activity);
        if (AppConfig.productType == ProductType.PrivarexAli) {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar_suite, null);
        } else if (isMobileCarrierEdition()) {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar_hemu, null);
        } else {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar, null);
        }
        // playerBarRootView is the same view as rootView, kept under a second name for the
        // manager-mode code.
        this.playerBarRootView = this.rootView;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        // Stores the long side first whatever the current orientation. For example, a landscape
        // 1920x1080 display gives {1920, 1080}, the same as in portrait.
        if (this.displayMetrics.heightPixels > this.displayMetrics.widthPixels) {
            this.location[0] = this.displayMetrics.heightPixels;
            this.location[1] = this.displayMetrics.widthPixels;
        } else {
            this.location[0] = this.displayMetrics.widthPixels;
            this.location[1] = this.displayMetrics.heightPixels;
        }
        // touchLayout is the root container of the bar. Touches inside it are reported to the
        // caller's observer.
        this.touchLayout = (LayoutForTouch) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_viewcontainer);
        this.touchLayout.addTouchObserver(this.touchObserver);
        // initViews must run before the steps that follow, because they read fields it assigns,
        // such as topBar, timeline and the toggle buttons.
        initViews();
        initStatusViews();
        // Creates controlPanel. Later code calls it without null checks (applyOrientation,
        // updateControlsEnabled, release), so this call has to stay in the constructor.
        showUpdatePrompt();
        // Only queues message 2 on uiHandler; the bars change when the handler runs it.
        showControls();
        Configuration config = activity.getResources().getConfiguration();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. The bar window covers the whole
        // screen (-1 is MATCH_PARENT) as an application window (2) with a translucent pixel format
        // (-3).
        if (config.orientation == 2) {
            this.landscape = true;
            // Flags 1288 are FLAG_FULLSCREEN, FLAG_LAYOUT_IN_SCREEN and FLAG_NOT_FOCUSABLE, the
            // same set applyOrientation builds by name for landscape.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            this.windowManager.addView(this.rootView, params);
        } else {
            this.landscape = false;
            // Flags 2056 are FLAG_FORCE_NOT_FULLSCREEN and FLAG_NOT_FOCUSABLE, the set
            // applyOrientation uses for portrait.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            this.windowManager.addView(this.rootView, params);
        }
        // Created after the bar window exists. updateTalkLayout, hideAudioTalkTips and the
        // settings page all use it later.
        this.orientationListener = new DeviceOrientationHelper(activity);
        // These two views go into their own windows next to the bar window. release removes both,
        // so they must be added exactly once.
        initThumbnailOverlay(activity);
        initZoomOverlay(activity);
        // Only acts for the carrier editions. It reads landscape, so it must come after the
        // orientation check above.
        initAudioTalkBar();
        initSuiteControls();
        initVideoQualityButtons();
        if (AppConfig.productType == ProductType.PrivarexAli) {
            // Shows the one-time mask guide for PrivarexAli.
            showMaskGuide();
        }
        // Runs all orientation-dependent layout once for the starting configuration. This includes
        // a second updateViewLayout on the window added above.
        applyOrientation(config);
    }

    public void updateVideoQuality(String msg) {
        if (AppConfig.supportVideoQuality) {
            ToggleButton toggleButton = (ToggleButton) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_tb_video_quality);
            ToggleButton toggleButtonLandscape = (ToggleButton) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_bottom_tb_video_quality);
            // "On", compared ignoring case, leaves both toggles unchecked. Any other value,
            // including null, checks them; the top and bottom toggles always end in the same
            // state.
            if ("On".equalsIgnoreCase(msg)) {
                toggleButton.setChecked(false);
                toggleButtonLandscape.setChecked(false);
            } else {
                toggleButton.setChecked(true);
                toggleButtonLandscape.setChecked(true);
            }
            // Both quality tips are hidden whenever a new quality value arrives.
            this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
            this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the mask guide only once per install. The flag is stored and committed before the two
     * guide buttons get their listeners, so a crash while the guide is open does not show it
     * again.
     */
    private void showMaskGuide() {
        SecurePreferences preferences = SecurePreferences.open(this.activity, "GeneralInfo");
        // A missing key reads as false, which means the guide has not been shown yet.
        boolean isShowMaskGuide = preferences.getBoolean("ShowMaskGuidePlayer1", false);
        if (!isShowMaskGuide) {
            this.maskLayout = (LinearLayout) findBarView((int) com.privarex.privarex.R.id.player1bar_ll_mask);
            this.maskLayout.setVisibility(View.VISIBLE);
            preferences.putBoolean("ShowMaskGuidePlayer1", true).commit();
            findBarView((int) com.privarex.privarex.R.id.mask_guide_iv_next).setOnClickListener(new MaskNextClickListener(this));
            findBarView((int) com.privarex.privarex.R.id.mask_guide_iv_know).setOnClickListener(new MaskKnowClickListener(this));
        }
    }

    /**
     * The sensor is switched on only while a listener exists and rotation is enabled, so calling
     * this after releaseOrientationSensor does nothing.
     */
    private void enableOrientationSensor(Activity activity) {
        if (this.orientationListener != null && this.active) {
            this.orientationListener.enable();
        }
    }

    /**
     * Disables the listener and then drops it. After this, enableOrientationSensor and
     * applyIslandMode's enable step do nothing.
     */
    private void releaseOrientationSensor() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        this.orientationListener = null;
    }

    public void setHandler(Handler hdl) {
        this.handler = hdl;
    }

    /**
     * Replaces the location array by reference. The layout methods read index 0 as the long side
     * and index 1 as the short side, so the caller's array should keep that order.
     */
    public void setWindowSize(int[] window) {
        this.location = window;
    }

    /**
     * Builds a rectangle from other's position and the given size, then tests the touch point
     * against it with strict bounds, so a point on an edge is outside. Coordinates are compared in
     * screen space.
     */
    public boolean isTouchInsideView(float x, float y, View other, int otherW, int otherH) {
        boolean insideFlag = false;
        int xInt = (int) x;
        int yInt = (int) y;
        int[] thisLocation = new int[2];
        this.topBar.getLocationOnScreen(thisLocation);
        int[] actionLocation = new int[2];
        this.actionBarView.getLocationOnScreen(actionLocation);
        int[] otherLocation = new int[2];
        other.getLocationOnScreen(otherLocation);
        int beginX = otherLocation[0];
        int endX = beginX + otherW;
        int beginY;
        int endY;
        // In landscape the horizontal span starts at the top bar's left edge instead of other's
        // left edge, still otherW wide.
        if (this.landscape) {
            beginX = thisLocation[0];
            endX = beginX + otherW;
            // With the controls hidden, the vertical span is other's own, otherH tall.
            if (!this.controlsActive) {
                beginY = otherLocation[1];
                endY = beginY + otherH;
            } else {
                // With the controls shown, the area lies between the top bar and the action bar.
                int topBarTop = thisLocation[1];
                beginY = this.topBar.getHeight() + topBarTop;
                endY = actionLocation[1];
            }
        } else {
            // In portrait the rectangle is simply other's position plus the given width and
            // height.
            beginY = otherLocation[1];
            endY = beginY + otherH;
        }
        // Example: in landscape with controls shown, a top bar at y=0 that is 100 px tall and an
        // action bar at y=900 make the y range 100 to 900, exclusive at both ends.
        if (xInt > beginX && xInt < endX && yInt > beginY && yInt < endY) {
            insideFlag = true;
        }
        return insideFlag;
    }

    /**
     * Cancels the pending delayed hide (message 3, scheduled by hideControlsAfter) before posting
     * the show (message 2). Without that, an earlier hide could fire right after the show.
     */
    public void showControls() {
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessage(2);
    }

    /**
     * Any earlier hide is replaced, so only the latest delay counts; a delay of 0 hides on the
     * handler's next turn.
     */
    public void hideControlsAfter(int mills) {
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, (long) mills);
    }

    /**
     * Drops the pending auto-hide (10013), the pending message 26, the talk query and status
     * timers (30 and 29) and the timeline refresh. hideAudioTalkTips also ends a running talk.
     * Playback state is cleared only once the timeline is ready.
     */
    public void resetControls() {
        this.uiHandler.removeMessages(10013);
        this.uiHandler.removeMessages(26);
        hideAudioTalkTips();
        this.uiHandler.removeMessages(29);
        this.uiHandler.removeMessages(30);
        this.uiHandler.removeCallbacks(this.refreshTask);
        // setPlaying(false) also tells callbackHost to stop and shows the play icon in manager
        // mode.
        if (isTimelineReady()) {
            setPlaying(false);
        }
    }

    /**
     * Tears down everything the constructor and later calls attached. Call it exactly once:
     * WindowManager.removeView throws for a view that is not attached, so a second call would fail
     * on the bar window.
     */
    public void release() {
        // Unregisters first, so no EventBus post reaches a half-released controller.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // The banner, the talk tips and the PTZ page each get released and set to null, so null
        // checks elsewhere see them as gone.
        if (this.middleBanner != null) {
            this.middleBanner.release();
            this.middleBanner = null;
        }
        if (this.audioTalkTipsMsg != null) {
            this.audioTalkTipsMsg.dismiss();
            this.audioTalkTipsMsg = null;
        }
        if (this.overlayPanel != null) {
            this.overlayPanel.release();
            this.overlayPanel = null;
        }
        // After this, updateMagicZoom ignores calls that arrive late.
        this.magicZoomLocked = true;
        this.touchLayout.removeTouchObserver(this.touchObserver);
        // Removes the bar window added in the constructor. The observer is detached just before,
        // so no touch reaches the caller during removal.
        this.windowManager.removeView(this.rootView);
        this.uiHandler.removeCallbacks(this.refreshTask);
        this.timeline.release();
        this.controlPanel.release();
        this.cameraSession.removeCallback(this);
        this.cameraInfo.removeListener(this.cameraInfoListener);
        releaseOrientationSensor();
        if (this.contactDialog != null) {
            this.contactDialog.dismiss();
            this.contactDialog = null;
        }
        // Drops every pending message and callback, including delayed hides and talk timers, so
        // none of them runs against removed views.
        this.uiHandler.removeCallbacksAndMessages(null);
        // The thumbnail card and zoom bar windows were added by initThumbnailOverlay and
        // initZoomOverlay.
        this.windowManager.removeView(this.bottomBarView);
        this.windowManager.removeView(this.bottomBar);
        // The selector window exists only if showTimelineSelector has run at least once.
        if (this.infoView != null) {
            this.windowManager.removeView(this.infoView);
        }
        // Releases the screenshot saver singleton, which other players share.
        ScreenshotSaver.getInstance().release();
    }

    View archLoaderView;
    TextView currentTimeText;
    TextView ptzTimeText;
    View changxingTimeView;
    private TextView changxingTimeText;
    private TextView changxingCourseText;
    ImageView alarmIcon;
    ImageView faceEventIcon;
    TextView timeLabel;
    private ImageButton eventButton;
    private View eventPanel;
    private TextView shopText;
    private View favoritesView;
    private View helpView;
    private ImageButton frButton;
    ImageButton followButton;
    private ImageButton eventButton2;
    private ImageButton shopButton;
    private ImageButton favoriteButton;
    private ImageButton helpButton;
    ImageButton clipButton;
    private TextView managerTitleText;
    private TextView audioTalkMsgText;
    private LinearLayout centerButtonsLayout;
    LinearLayout bottomControls;
    BaseTimeline talkBar;
    TextView detailText;
    LinearLayout bitrateContainer;
    View bottomPanel;
    LinearLayout actionsLayout;
    private ImageButton eventButton3;
    ImageButton back15sButton;
    ImageView arrowImage;
    View audioTalkTipsView;
    View headerView;
    View footerView;
    AddDeviceDialog actionMenu;
    private ImageView changeConfigIcon;
    private RelativeLayout bottomBar2;
    private LinearLayout actionBar2;
    ToggleButton speakerToggle;
    private ToggleButton fullscreenToggle;
    ImageButton screenshotButton;
    private ToggleButton liveToggle;
    private ImageButton ptzButton2;
    private ToggleButton talkToggle;
    ToggleButton extraToggle;
    TextView talkTipsView;
    public boolean controlsLocked = false;
    /**
     * Set when updateTalkLayout sends the direct talk request, so repeated taps do not send a
     * second request.
     */
    boolean connectingFlag = false;
    /**
     * Set from AppConfig.directAudioTalk. When true, updateTalkLayout opens the talk channel right
     * away instead of showing the tips panel, and closeAudioTalk acts only in this mode.
     */
    boolean fisheyeEnabled = AppConfig.directAudioTalk;

    /**
     * Looks up and wires the views of the bar in a fixed order: top bar toggles, timeline, talk,
     * optional features, title and settings, time labels, center and replay controls, bottom bar,
     * face recognition, clip, back-15s, zoom, bitrate and pager. Each optional feature either gets
     * its listener or has its row set to GONE, so hidden rows never need listeners. It ends by
     * aliasing views under the names that other methods use.
     */
    private void initViews() {
        // 0. Init parent ViewSwitcher
        View root = rootView;
        viewSwitcher = (ViewSwitcher) root.findViewById(R.id.player1bar_vs_main);
        topBar = (RelativeLayout) root.findViewById(R.id.player1bar_toolbar);
        bottomBar2 = (RelativeLayout) root.findViewById(R.id.player_controler);
        actionBar2 = (LinearLayout) root.findViewById(R.id.player1bar_btns);
        actionBarView = (ViewGroup) root.findViewById(R.id.player_actionbar);
        // 1. Init top bar buttons
        // 1.1 Mute/Speaker
        speakerToggle = (ToggleButton) root.findViewById(R.id.voice);
        // 1.2 Fullscreen
        fullscreenToggle = (ToggleButton) root.findViewById(R.id.player1bar_tb_fullscreen);
        // 1.3 Screenshot
        screenshotButton = (ImageButton) root.findViewById(R.id.screenshot);
        // 1.4 Record
        liveToggle = (ToggleButton) root.findViewById(R.id.record);
        // statusText is the recording time view.
        statusText = (TextView) root.findViewById(R.id.recording_time);
        // 2. Init timeline
        timeline = (Timeline) root.findViewById(R.id.timeline);
        // Local-only cameras get no service-day limit on the timeline.
        if (!cameraInfo.isLocalOnly()) {
            timeline.setServiceDays(cameraInfo.getServiceDays());
        }
        // The timeline shows the camera's time zone, not the phone's.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(ScreenUtils.is24HourFormat(activity));
        // The timeline reports user actions through this delegate, which holds the controller and
        // the bar root.
        timeline.setDelegate(new TimelineDelegate(this, root));
        archLoaderView = root.findViewById(R.id.loutArchLoader);
        if (AppConfig.supportVoice && cameraInfo.supportsAudio()) {
            final SecurePreferences sp = SecurePreferences.getInstance(activity, "GeneralInfo");
            // A checked speaker toggle means muted; stopAudioTalk writes the same preference key.
            // Restoring it here, before the listener is attached, keeps the listener from firing
            // for the restored state.
            if(sp.getBoolean("LivePreviewMute", false)){
                speakerToggle.setChecked(true);
            }
            speakerToggle.setOnCheckedChangeListener(new LiveMuteListener(this,sp));
        } else {
            root.findViewById(R.id.player1bar_rl_voice).setVisibility(View.GONE);
        }
        // Fullscreen is offered only when the product supports it and rotation is enabled.
        if (!AppConfig.supportFullscreen || !active) {
            root.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
        }
        talkToggle = (ToggleButton) root.findViewById(R.id.player1bar_tb_talk);
        if (AppConfig.supportAudioTalk && cameraInfo.supportsAudio()) {
            audioTalkTipsView = root.findViewById(R.id.player1bar_ll_audio_talk_tips);
            audioTalkTipsView.setOnClickListener(new AudioTalkTipsClickListener(this));
            // disable the talk button
            talkToggle.setEnabled(false);
            talkToggle.setClickable(false);
            // The click listener runs even while the toggle is disabled and unclickable.
            // updateTalkButtons and setTalkEnabled enable the toggle once streaming.
            talkToggle.setOnClickListener(new CameraPermissionClickListener(this));
            root.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new ToggleClickListener(this));

            // The talk bar is the control for holding or tapping to talk.
            talkBar = (BaseTimeline) root.findViewById(R.id.player1bar_talkback_hold);
            // isMain,the order is audio talk part1, icon ,part2
            if (isMainTimeline()) {
                String tip_part1 = activity.getResources().getString(
                        R.string.audio_talk_tap_stop_tip_part1);
                String tip_part2 = activity.getResources().getString(
                        R.string.audio_talk_tap_stop_tip_part2);

                // The placeholder " icon " sits between the two parts, and the image span covers
                // exactly its four letters. For example, a first part "Tap" (3 letters) puts the
                // span over characters 4 to 8.
                SpannableString ss = new SpannableString(tip_part1 + " icon " + tip_part2);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.talk_back_p);
                // The icon is 15 dp square; at density 2.0 that is 30 x 30 px.
                drawable.setBounds(0, 0, (int) (15 * displayMetrics.density),
                        (int) (15 * displayMetrics.density));
                CenterImageSpan span = new CenterImageSpan(drawable,
                        1);
                ss.setSpan(span, tip_part1.length() + 1, tip_part1.length() + 5,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // The same spanned text goes to the portrait and landscape tip views.
                // startAudioTalk shows one of them by orientation.
                TextView tipText = (TextView) rootView.findViewById(R.id.audio_talk_stop_tips);
                tipText.setText(ss);

                // set the landscape tips too.
                TextView tipTextLand = (TextView) rootView
                        .findViewById(R.id.audio_talk_stop_land_tips);
                tipTextLand.setText(ss);
            }
            // Init runs before the touch callback is set, so the talk bar starts ready for
            // touches.
            talkBar.init();
            talkBar.setAudioTalkViewListener(new AudioTalkTouchCallback(this));
        } else {
            // Without talk support both the top talk row and, in the carrier editions, the bottom
            // talk image are hidden.
            root.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            // hide the bottom talk button
            if (isMobileCarrierEdition()) {
                findBarView(R.id.player1bar_bottom_iv_talk).setVisibility(
                        View.GONE);
            }
        }
        // The prompt that startAudioTalk and stopAudioTalk switch between start and stop wording.
        audioTalkPromptText = (TextView) root.findViewById(R.id.audio_talk_prompt);

        // talkTipsView is looked up in the activity's layout, not the bar, so it can be null;
        // showTalkTips and hideTalkTips check for that.
        if (AppConfig.supportScreenshot) {
            talkTipsView = (TextView) activity.findViewById(R.id.player1bar_tv_tips);
            root.findViewById(R.id.player1bar_ll_snapshot)
                    .setOnTouchListener(new AudioTalkTouchListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_screenshot).setVisibility(View.GONE);
        }
        // Manual recording follows the record toggle's checked state.
        if (AppConfig.supportManualRecord) {
            // update UI according to the state of record
            liveToggle.setOnCheckedChangeListener(new RecordCheckedListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_manual_record).setVisibility(View.GONE);
        }

        if(AppConfig.supportDial){
            root.findViewById(R.id.player1bar_ib_dial).setOnClickListener(new PhoneCallClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_dial).setVisibility(View.GONE);
        }
        // The PTZ entry needs both the product flag and the camera's PTZ capability. Its listener
        // opens the PTZ settings page.
        if (AppConfig.supportPtz && CameraCapability.supportsPtz(cameraInfo.getCapability())) {
            ptzButton2 = (ImageButton) root.findViewById(R.id.player1bar_ib_ptz);
            ptzButton2.setOnClickListener(new SettingsPageClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);
        }
        // 1.5 init magic zoom button
        extraToggle = (ToggleButton) root.findViewById(R.id.magic_zoom);
        // The magic zoom toggle itself is enabled later by updateZoomTag, updateZoomToggle and
        // setZoomStatus. Here only the row's click is wired or the row hidden.
        if (cameraInfo.supportsMagicZoom()) {
            root.findViewById(R.id.player1bar_rl_magic_zoom).setOnClickListener(new MagicZoomClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
        }
        // The follow icon shows the remove or add style depending on whether the camera is already
        // followed.
        followButton = (ImageButton) root.findViewById(R.id.player1bar_ib_follow);
        final ProductType pType = AppConfig.productType;
        // Only PrivarexSMB shows the follow button
        if(AppConfig.productType == ProductType.PrivarexSMB){
            root.findViewById(R.id.player1bar_rl_follow).setVisibility(View.VISIBLE);
            followButton.setImageResource(cameraInfo.isFollowed() ? R.drawable.btn_cancel_favorite_style : R.drawable.btn_add_favorite_style);
            followButton.setOnClickListener(new FollowClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_follow).setVisibility(View.GONE);
        }

        // Init event show and remove
        eventButton2 = (ImageButton) root.findViewById(R.id.player1bar_ib_event);
        eventButton2.setOnClickListener(new EventClickListener(this));
        favoriteButton = (ImageButton) root.findViewById(R.id.player1bar_ib_favorites);
        favoriteButton.setOnClickListener(new RecordedVideosClickListener(this));
        shopButton = (ImageButton) root.findViewById(R.id.player1bar_ib_shop);
        // The shop needs three conditions: product support, the stored DVR-plan flag and the
        // camera's purchase support. The shop text in the bottom bar uses the same test.
        if(AppConfig.supportShop && shopEnabled && cameraInfo.supportsPurchase()) {
            shopButton.setOnClickListener(new VendorClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_shop).setVisibility(View.GONE);
        }
        // Help is wired only when the product supports it.
        helpButton = (ImageButton) root.findViewById(R.id.player1bar_ib_help);
        if(!AppConfig.supportHelp){
            root.findViewById(R.id.player1bar_help).setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(new SupportClickListener(this));
        }
        // When none of voice, screenshot, manual record, dial or PTZ are available, the global
        // AppConfig.showToolbar is set to false. The empty branch leaves it as it is, and nothing
        // here sets it back to true.
        if ((AppConfig.supportVoice && cameraInfo.supportsAudio()) || AppConfig.supportScreenshot
                || AppConfig.supportManualRecord || AppConfig.supportDial
                || (AppConfig.supportPtz && cameraInfo.getCapability() > 0)) {
        } else {
            AppConfig.showToolbar=false;
        }

        // 1.6 init action bar right
        titleText = (TextView) root.findViewById(R.id.player1bar_tv_maintitle);
        // The title shows the camera name. Manager mode swaps it for its own title, and
        // leaveManagerMode restores the name.
        titleText.setText(cameraInfo.getName());
        titleText.setOnClickListener(new SettingClickListener(this));

        if (isMobileCarrierEdition()) {
            changeConfigIcon = (ImageView) root.findViewById(R.id.player1bar_ib_change_config);
            changeConfigIcon.setOnClickListener(new FlipClickListener(this));

        }

        // arrowImage is the settings button; its image and visibility are set below and changed
        // again on rotation.
        arrowImage = (ImageView) root.findViewById(R.id.player1bar_ib_setting);
		// The settings arrow is hidden when events are disabled, when settings are unsupported, or
		// for an offline camera under PrivarexAli.
		arrowImage.setVisibility((eventDisabled || !AppConfig.supportSetting || (AppConfig.productType == ProductType.PrivarexAli && !isOnline)) ? View.GONE : View.VISIBLE);

        // Only PrivarexAli shows the add-device image, which opens the sensor dialog.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            ImageView addDeviceImage = (ImageView) root.findViewById(R.id.player1bar_iv_add_device);
            addDeviceImage.setVisibility(View.VISIBLE);
            addDeviceImage.setOnClickListener(new AddDeviceClickListener(this));
        }

        // With the settings menu, a camera that has a firmware update gets the update badge
        // variant of the menu icon. Without it, the "more" icon is used.
        if (AppConfig.useSettingMenu) {

            if (cameraInfo.hasFirmwareUpdate()) {
                arrowImage.setImageResource(R.drawable.btn_menu_setting_update);
            } else {
                arrowImage.setImageResource(R.drawable.btn_menu_setting);
            }
        } else {
            arrowImage.setImageResource(R.drawable.btn_menu_more);
        }
        arrowImage.setOnClickListener(new SettingClickListener(this));

        // current zoom size
        managerTitleText = (TextView) root.findViewById(R.id.player1bar_text_zoompercent);
        // A fade from 0 to 0 makes the zoom percent label visible for layout but transparent.
        // FadeAnimationListener receives end opacity 0 when the 250 ms run ends.
        fadeView(managerTitleText, 0, 0);
        // Hidden here; message 35 from showZoomLevel carries the text shown.
        detailText = (TextView) root.findViewById(R.id.tv_surface_zoom);
        detailText.setVisibility(View.INVISIBLE);
        // current time of surface
        currentTimeText = (TextView) root.findViewById(R.id.player1bar_text_time);

        changxingTimeView = root.findViewById(R.id.changxing_player1bar_text_time);

        changxingTimeText = (TextView) root.findViewById(R.id.changxing_player1bar_text_time_time);

        changxingCourseText = (TextView) root.findViewById(R.id.changxing_player1bar_text_time_course);
        // updateChangxingTime and adjustTimeTextMargin write through these three aliases, which
        // are the ChangXing views found above.
        scheduleTimeView = changxingTimeView;
        scheduleTimeText = changxingTimeText;
        scheduleCourseText = changxingCourseText;

        // ChangXing swaps the plain time for the time-and-course view.
        if(AppConfig.productType == ProductType.ChangXing) {
            this.currentTimeText.setVisibility(View.GONE);
            this.changxingTimeView.setVisibility(View.VISIBLE);
        }
        // current time of PTZ
        ptzTimeText = (TextView) root.findViewById(R.id.player1bar_ptz_text_time);
        alarmIcon = (ImageView) root.findViewById(R.id.player1bar_event_motion);
        faceEventIcon = (ImageView) root.findViewById(R.id.player1bar_event_face);
        liveIndicator = (ImageView) root.findViewById(R.id.player1bar_event_sound);

        // 3. Init refresh and turn-on controls
        centerButtonsLayout = (LinearLayout) root.findViewById(R.id.player1bar_ll_refresh);
        // centerButtonsLayout also sets the video-area height in updateVideoHeight.
        // updateHintLayout shows it only when connected and the replay controls are hidden.
        centerButtonsLayout.setOnClickListener(new StopFlowSaverClickListener(this));
        bottomPanel = root.findViewById(R.id.player1bar_ll_turnon);
        settingsSwitch = (SettingsSwitch) root.findViewById(R.id.player1bar_ss_turnon);
        // The turn-on panel starts hidden; showBottomPanel opens it with the switch unchecked.
        bottomPanel.setVisibility(View.GONE);
        settingsSwitch.setOnCheckedChangeListener(new ScheduleConnectCheckedListener(this));

        // 4. Init replay controller
        bottomControls = (LinearLayout) root.findViewById(R.id.player1bar_ll_replay);
        // Replay and play are the two buttons of the replay view that toggleRecordBar shows.
        bottomControls.findViewById(R.id.player_replay)
                .setOnClickListener(new ReplayClickListener(this));// Replay
        bottomControls.findViewById(R.id.player_play)
                .setOnClickListener(new DataClickListener(this));

        // 5. Bottom bar
        timeLabel = (TextView) root.findViewById(R.id.current_day); // Time Label
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension is used in pixels as resolved.
        // With rotation enabled the smaller size is used.
        timeLabel.setTextSize(0, activity.getResources().getDimension(
              active ? R.dimen.testSize12 : R.dimen.testSize20));
        // Starts with today's date in the phone's clock.
        String date = TimeFormatUtils.formatDate(activity, System.currentTimeMillis());
        timeLabel.setText(date);
        timeLabel.setOnClickListener(new TimelineDateClickListener(this));

        // eventButton and goLiveButton are the same "go to live" button. It starts disabled until
        // updatePlayerBar or updateControlsEnabled enables it.
        eventButton = (ImageButton) root.findViewById(R.id.goto_live); // Go to Live
        goLiveButton = eventButton;
        eventButton.setEnabled(false);
        eventButton.setOnClickListener(new TimelineNowClickListener(this));

        // The event panel is hidden when the player was opened from the event page.
        eventPanel = root.findViewById(R.id.player1bar_eventplay);
        eventPanel.setVisibility(eventDisabled ? View.GONE : View.VISIBLE);
        eventPanel.setOnClickListener(new TimelineRefreshClickListener(this));

        // The favorites panel is always shown and reloads the timeline on tap.
        favoritesView = root.findViewById(R.id.player1bar_favorites); // Favorites
        favoritesView.setVisibility(View.VISIBLE);
        favoritesView.setOnClickListener(new TimelineReloadClickListener(this));

        // ChangXing renames the shop text; the shop conditions are the same as for the shop button
        // above.
        shopText = (TextView) root.findViewById(R.id.player1bar_shop); // Shop
        if(AppConfig.productType == ProductType.ChangXing){
        	shopText.setText(activity.getResources().getString(R.string.changxing_dvr_plan_title));
        }
	    if(AppConfig.supportShop && shopEnabled && cameraInfo.supportsPurchase()) {
        	shopText.setOnClickListener(new VendorSwitchClickListener(this));
        } else {
        	shopText.setVisibility(View.GONE);
        }
        helpView = root.findViewById(R.id.player1bar_help); // help
        if(!AppConfig.supportHelp){
            helpView.setVisibility(View.GONE);
        } else {
            helpView.setOnClickListener(new TimelineSyncClickListener(this));
        }

        // faceButton is an alias of the face recognition button for the suite styling.
        frButton = (ImageButton) root.findViewById(R.id.player1bar_fr);
        faceButton = frButton;
        // ChangXing and PrivarexAli use a fixed icon. Other products show the "new" variant when
        // FaceManager reports new faces, and updateFrButton and onEventMainThread keep it current.
        if(AppConfig.productType == ProductType.ChangXing || AppConfig.productType == ProductType.PrivarexAli) {
            frButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        } else {
            frButton.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
        }

        // When face recognition is available, the fullscreen row gives way to it. The face
        // recognition row is hidden only in landscape for the standard edition.
        if(AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(cameraInfo.getCapability()) ){
            root.findViewById(R.id.player1bar_rl_fr).setVisibility(landscape && isStandardEdition() ? View.GONE:View.VISIBLE);
            root.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            frButton.setOnClickListener(new TimelineToggleClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_fr).setVisibility(View.GONE);
        }

        // The clip button starts disabled. findRecordAt, findRecordByTime and findRecordAt2 enable
        // it once a record is found, and store the record in its tag.
        clipButton = (ImageButton) root.findViewById(R.id.player1bar_ib_save);
      	if (AppConfig.supportEventSave) {
            clipButton.setEnabled(false);
            clipButton.setOnClickListener(new PlaybackToggleClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
        }

        // The play/pause row starts hidden; showControls2, showControlsDelayed and onTouchFrame
        // show it.
        back15sButton = (ImageButton) root.findViewById(R.id.player1bar_ib_back15s); // Back15s
        actionsLayout = (LinearLayout) root.findViewById(R.id.player1bar_ll_playpause);
        actionsLayout.setVisibility(View.GONE);
        // Back-15s starts disabled; updatePlayerBar enables it while streaming.
        if (AppConfig.supportBack15s) {
            back15sButton.setEnabled(false);
            back15sButton.setOnClickListener(new RewindClickListener(this));

            // eventButton3 is the play/pause button; updateRecordingState marks it selected while
            // recording.
            eventButton3 = (ImageButton) root.findViewById(R.id.player_playpause);
            eventButton3.setSelected(true);
            if (eventButton3 != null) {
                eventButton3.requestFocus();
                eventButton3.setOnClickListener(new TimelineViewClickListener(this));
            }
        } else {
            root.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);
        }
        // magnifier
        ptzButton = (ImageButton) root.findViewById(R.id.timeline_zoom);
        zoomButton = ptzButton;
        ptzButton.setOnClickListener(new ZoomInClickListener(this));
        if(isMobileCarrierEdition()) {
            ptzButton.setVisibility(View.GONE);
        }
        // The three bitrate entries select off, auto and on. The label then shows the camera's
        // current value, and the option mask starts closed.
        if (AppConfig.supportBitrate) {
            root.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new BitrateLabelClickListener(this));
            TextView hd = (TextView) root.findViewById(R.id.player1_tv_current_biterate);
            hd.setOnClickListener(new BitrateMenuClickListener(this));

            root.findViewById(R.id.player1_tv_sd).setOnClickListener(new RecordModeOffClickListener(this));
            root.findViewById(R.id.player1_tv_auto).setOnClickListener(new RecordModeAutoClickListener(this));
            root.findViewById(R.id.player1_tv_hd).setOnClickListener(new RecordModeOnClickListener(this));
            updateBitrateSelection(cameraInfo.getBitrate());
            showBitrateLabel();
        } else {
            root.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
        }

        if(AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(cameraInfo.getCapability())){
            // bitrateContainer is assigned only when face recognition is supported; its users
            // (TimelineUpdateTask, TimelineNowClickListener) reach it under this same condition.
            bitrateContainer = (LinearLayout) root.findViewById(R.id.player1bar_ll_person_list);
        }
        // Only when the product allows taps on the current time.
        if (AppConfig.supportCurrentTimeClick) {
            findBarView(R.id.player1_ll_current_time).setOnClickListener(new TimedActionClickListener(this));
        }

        if(AppConfig.productType == ProductType.PrivarexAli && AppConfig.supportH5Pages && isOnline ){
            // viewPager is set only for PrivarexAli with H5 pages while online; in every other case
            // it stays null.
            viewPager = (ViewPager) rootView.findViewById(R.id.player1bar_bottom_vp_h5_pages);
            viewPager.setOnPageChangeListener(new TipsPagerListener(this));
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new PlayerPagerAdapter(activity,this,cameraInfo));
        }

        // The default icons are set first and the suite icons after, so PrivarexAli ends with the
        // suite set. Swapping the two calls would undo the suite style.
        applyDefaultButtonStyle();
        applySuiteButtonStyle();

        // Wires the PTZ page and creates overlayPanel, which showSettingsPage and release rely on.
        bindPtzControls(root);
        bindActionButtons(root);

        // Update overlay
        updateBanner();

        // The views that the controls read under these names.
        talkButton = root.findViewById(R.id.player1bar_bottom_iv_talk);
        talkPanel = root.findViewById(R.id.player1bar_rl_talk);
        shareButton = root.findViewById(R.id.player1bar_tv_action_share);
        // recordButton is the same toggle as liveToggle, which is the record view.
        recordButton = liveToggle;
        // magicZoomLabel is the same zoom percent view as managerTitleText.
        magicZoomLabel = (TextView) root.findViewById(R.id.player1bar_text_zoompercent);
        timeInfoLayout = (ViewGroup) root.findViewById(R.id.player1_ll_current_time);
        // settingsBar is the same view as actionBar2, the row of bar buttons.
        settingsBar = (LinearLayout) root.findViewById(R.id.player1bar_btns);
    }// End initViews


    // Updates orientation handling and the audio talk tips layout, then shows the tips or starts talking
    final void updateTalkLayout(){
        // With rotation enabled, the listener is held in portrait unless the talk bar is the main
        // timeline style, where it keeps the current orientation. Only the carrier editions keep
        // the sensor running during the talk.
        if (active) {
            if (!isMainTimeline()) {
                orientationListener.setLandscape(false);
            } else {
                orientationListener.setLandscape(landscape);
            }
            // hideAudioTalkTips turns the sensor back on when the talk ends.
            if (!isMobileCarrierEdition()) {
                orientationListener.disable();

            }else{
                orientationListener.enable();
            }
        }
        // In landscape the tips panel is pushed down to just above the action bar. For example, a
        // short side of 1080, an action bar 150 px tall and density 3 give a top margin of 1080 -
        // 150 - 60 = 870.
        if(landscape){
        	RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            actionBar2.setLayoutParams(params);
            View audioTip = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) audioTip.getLayoutParams();
            mParams.topMargin = location[1] - actionBar2.getHeight() - (int)(20 * displayMetrics.density);
            audioTip.setLayoutParams(mParams);

            // Then the panel is bottom-aligned, full size and no longer centered or right-aligned,
            // matching the portrait rules in applyOrientation.
            params = (RelativeLayout.LayoutParams) audioTip.getLayoutParams();
            //set to the stable position
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            //set height and width
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTip.setLayoutParams(params);

        }

        // Without the direct talk mode the tips panel is shown and the talk starts from it. With
        // it, a "talk starting" message is shown and the talk channel is requested once.
        if (!isMobileCarrierEdition()) {
            if (!fisheyeEnabled) {
                showTalkButton(audioTalkTipsView);
            } else {
                if(audioTalkMsgText != null){
                    // Cancels a pending message 31, as showHint does, so a message scheduled for
                    // an earlier hint does not act on this new text.
                    uiHandler.removeMessages(31);
                    audioTalkMsgText.setText(activity.getResources().getString(R.string.audio_talk_start));
                        audioTalkMsgText.setVisibility(View.VISIBLE);
                }
                // connectingFlag blocks a second request while the first one is pending.
                if (!connectingFlag) {
                    connectingFlag = true;
                    sendTalkRequest(true);
                }
            }
        }
    }

    /**
     * Set when a magic zoom refresh is waiting. setZoomStatus then ends the wait shown and clears
     * both flags.
     */
    boolean zoomRefreshPending = false;
    boolean zoomStatusReceived = false;
    private final XmppCallback xmppListener = new XmppReplyListener(this);
    MiddleBanner bannerController;

    /**
     * Used for log lines. syncTimeZone replaces it with a 12- or 24-hour pattern in the camera's
     * time zone.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private TextView bottomTitleText;
    private TextView magicZoomLabel;
    private ImageView currentDayIcon;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    private PurchaseCallback purchaseListener = new PlayerSettingCallback(this);


    /**
     * Highlights one of the three bitrate entries and sets the label to match: "On" selects HD,
     * "Off" selects SD and "Auto" selects auto, all compared ignoring case. Any other value,
     * including null, leaves the views as they were.
     */
    void updateBitrateSelection(String bitrate) {
        // Exactly one of the three entries is selected in each branch, so the menu never shows two
        // choices.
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
     * Opens the bitrate choices: the row and its option mask are shown and the current-value label
     * is hidden. showBitrateLabel is the opposite state, and toggleBitrateMenu switches between
     * them.
     */
    final void showHdMask() {
        if (AppConfig.supportBitrateSwitch) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.GONE);
        }
    }

    /**
     * Closes the bitrate choices back to the label that shows the current value.
     */
    final void showBitrateLabel() {
        if (AppConfig.supportBitrateSwitch) {
            rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1_tv_current_biterate).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports whether a touch should go to the bitrate control: any touch counts while the option
     * mask is open, and otherwise only a touch inside the label's screen rectangle. The event's x
     * and y are compared directly with screen positions.
     */
    public boolean isBitrateLabelTouched(MotionEvent ev) {
        boolean isOutTouch = false;
        if (AppConfig.supportBitrateSwitch) {
            // The non-short-circuit OR with the initial false leaves only the mask's visibility.
            isOutTouch = (rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE | isOutTouch);
            View currentView = rootView.findViewById(R.id.player1_tv_current_biterate);
            // The strict bounds reject a touch on the label's edges.
            if (currentView.getVisibility() == View.VISIBLE) {
                int[] pos = new int[2];
                currentView.getLocationOnScreen(pos);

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


    /**
     * The host is told about recording and the play/pause button is selected only when a player
     * exists and reports state 7.
     */
    final void updateRecordingState() {
        VideoPlayer player = getPlayerController();
        // A missing player counts as not recording.
        boolean recording = player != null && player.getState() == 7;

        if (callbackHost != null)
            callbackHost.setRecording(recording);
        eventButton3.setSelected(recording);

        // The pending actions hide (message 4) is dropped; in portrait the action row is hidden at
        // once while recording.
        uiHandler.removeMessages(4);
        if (recording && !landscape)
            actionsLayout.setVisibility(View.GONE);
    }

    /**
     * Says that a service plan is needed, naming the service; the upgrade button goes to
     * DvrPlanDialogListener and cancel dismisses.
     */
    private void showUpgradeDialog() {
        AlertDialog alert = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getString(R.string.uh_oh))
                .setMessage(activity.getString(R.string.notification_need_service, ScreenUtils.getServiceName(activity)))
                .setNegativeButton(activity.getString(R.string.btn_cancel), new DismissPlanDialogListener(this))
                .setPositiveButton(activity.getString(R.string.upgrade), new DvrPlanDialogListener(this)).create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Command 30 with the local flag is sent directly when the configuration skips confirmation.
     * Otherwise the OK button passes the flag to SetFlagDialogListener.
     */
    protected void confirmRestartCamera(boolean local) {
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

    /**
     * Picks a transport for a camera command and reports progress. Background commands are sent
     * silently: no connecting message and, on XMPP, a timeout of 0. Other commands show the
     * connecting message and use the purchase service when it is enabled, unless the command is
     * XMPP-only.
     */
    protected void sendCommand(int cmd, Object param) {
        // Background commands are sent without the connecting message.
        boolean reportFailure = false;
        // reportFailure and checkConnectivity always hold the same value: true for any command
        // that is not a background command.
        if (!CameraCapability.isBackgroundCommand(cmd)) {
            reportFailure = true;
        }
        boolean checkConnectivity = reportFailure;
        if (reportFailure)
            reportEvent(null, activity.getString(R.string.connecting_message));
        // The purchase service replies to purchaseListener and XMPP replies to xmppListener; the
        // two never both get the same command.
        if (AppConfig.usePurchaseService && !CameraCapability.isBackgroundCommand(cmd) && !CameraCapability.isXmppOnlyCommand(cmd))
            PurchaseApi.send(cameraInfo.getSrcId(), cmd, param, purchaseListener);
        else {
            // Commands go as request 1793, with the command and its parameter inside.
            XmppMessage msg = new XmppRequest(1793, cmd, param);
            if (!checkConnectivity)
                msg.setTimeout(0);
            XmppSender.send(cameraInfo.getSrcId(), msg, xmppListener);
        }
    }

    /**
     * Sends command 68 with three values. The purchase path wraps them as PurchaseItem(param2,
     * cmd, param1); the XMPP path puts cmd, param1, param2 in request 1793. The connecting message
     * is always shown first.
     */
    void sendSettings(int cmd, int param1, int param2) {
        reportEvent(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService)
            PurchaseApi.send(cameraInfo.getSrcId(), 68, new PurchaseItem(param2, cmd, param1), purchaseListener);
        else {
            XmppSender.send(cameraInfo.getSrcId(), new XmppRequest(1793, 68, cmd, param1, param2), xmppListener);
        }
    }

    /**
     * Passes the HD setting to the banner, if one is shown. "On" in any case counts as HD on.
     */
    public void updateHdPanel(boolean connected) {
        if (bannerController != null) {
            boolean hdVideoOn = cameraInfo.getHdSetting().equalsIgnoreCase("On");
            bannerController.setHdOn(hdVideoOn);
        }
    }

    /**
     * With force true, the toggle changes while its current listener is attached, so that listener
     * fires. With force false, the listener is detached for the change, so the change is silent,
     * and the given listener is attached afterwards in place of any previous one. A null toggle is
     * ignored.
     */
    public void setToggleChecked(ToggleButton toggle, boolean value, boolean force, CompoundButton.OnCheckedChangeListener listener) {
        if (toggle != null) {
            if (force)
                toggle.setChecked(value);
            else {
                toggle.setOnCheckedChangeListener(null);
                toggle.setChecked(value);
                toggle.setOnCheckedChangeListener(listener);
            }
        }
    }

    public void setMagicZoomLabelVisible(boolean show) {
        // Passing true leaves the label as it is; it never makes the label visible again.
        if (!show)
            magicZoomLabel.setVisibility(View.GONE);
    }

    /**
     * Enables the magic zoom toggle when it is checked. Otherwise it is enabled only when the
     * surface is taller than the video and the host is playing. The surface and video size are
     * kept in the toggle's tag for updateZoomToggle.
     */
    public void updateZoomTag(SurfaceView surface, int videoWidth, int videoHeight) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surface.getLayoutParams();
        // Surface height relative to the video height, in thousandths.
        int factor = (params.height * 1000) / videoHeight;
        // && binds tighter than ||, so a checked toggle stays enabled whatever the size. Example:
        // surface height 1500 and video height 1080 give a factor of 1388, above 1000, so it is
        // enabled while playing.
        if (extraToggle.isChecked() || factor > 1000
                && callbackHost != null && callbackHost.isPlaying())
            extraToggle.setEnabled(true);
        else
            extraToggle.setEnabled(false);

        // An existing tag is reused, so repeated calls update one object instead of piling up new
        // ones.
        ZoomTag tag = null;
        if (ZoomTag.class.isInstance(extraToggle.getTag()))
            tag = (ZoomTag) extraToggle.getTag();
        else
            tag = new ZoomTag(this);

        tag.surfaceView = surface;
        tag.videoWidth = videoWidth;
        tag.videoHeight = videoHeight;
        extraToggle.setTag(tag);
    }

    /**
     * Syncs the toggle with the camera's magic zoom status and decides whether it can be used.
     */
    public void updateZoomToggle() {
        // Status 1 means on.
        extraToggle.setChecked(cameraInfo.getMagicZoomStatus() == 1);
        if (cameraInfo.getMagicZoomStatus() == 1) {
            boolean show = (callbackHost != null) && callbackHost.isPlaying() && cameraInfo.isOnline() && cameraInfo.isLiveEnabled() && !cameraInfo.isPrivacyOn() && !cameraInfo.isUpgrading();
            extraToggle.setEnabled(show);
        } else {
            // When off, the toggle uses the size stored by updateZoomTag with the same rule as
            // there: the surface must be taller than the video, and the camera must be live,
            // online, not private and not upgrading. Without a stored size it is disabled.
            if (extraToggle.getTag() != null) {
                ZoomTag tag = (ZoomTag) extraToggle.getTag();

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tag.surfaceView.getLayoutParams();
                int factor = (params.height * 1000) / tag.videoHeight;
                boolean show = (factor > 1000)
                        && (callbackHost != null) && callbackHost.isPlaying() && cameraInfo.isOnline() && cameraInfo.isLiveEnabled() && !cameraInfo.isPrivacyOn() && !cameraInfo.isUpgrading();
                extraToggle.setEnabled(show);
            } else
                extraToggle.setEnabled(false);
        }
    }

    /**
     * Applies the magic zoom status from the camera: 1 checks and enables the toggle, and anything
     * else unchecks and disables it.
     */
    public void setZoomStatus(int status) {
        if (status == 1) {
            extraToggle.setChecked(true);
            extraToggle.setEnabled(true);
        } else {
            extraToggle.setChecked(false);
            extraToggle.setEnabled(false);
        }

        // The received flag is always true here, so this test reduces to zoomRefreshPending: a
        // pending refresh ends the wait shown once and both flags are cleared.
        zoomStatusReceived = true;
        if (zoomStatusReceived && zoomRefreshPending) {
            zoomStatusReceived = false;
            zoomRefreshPending = false;
            pausePlayback();
        }
    }

    /**
     * Shows the magic zoom row and syncs its toggle only when the camera supports it and show is
     * true. It does nothing once release has locked it.
     */
    public void updateMagicZoom(boolean show) {
        if (!magicZoomLocked) {
            if (cameraInfo.supportsMagicZoom() && show) {
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.VISIBLE);
                updateZoomToggle();
            } else
                rootView.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
        }
    }

    /**
     * Formats all times for the camera: TimeFormatUtils gets the camera's zone and its display
     * name, and the log format switches between "MM-dd HH:mm:ss" and "MM-dd hh:mm:ss a" by the
     * phone's 24-hour setting.
     */
    public void syncTimeZone() {
        TimeFormatUtils.configure(
                TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())),
                TimeZoneUtils.getDisplayName(activity, TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())),
                ScreenUtils.is24HourFormat(activity));
        if (DateFormat.is24HourFormat(activity))
            timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
        else
            timeFormat = new SimpleDateFormat("MM-dd hh:mm:ss a ", Locale.US);
        // Without this the log times would use the phone's zone instead of the camera's.
        timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZoneId())));
    }

    /**
     * Same rule as the initial icon: the "new" style while FaceManager has a new face.
     */
    public void updateFrButton() {
        frButton.setImageResource(FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
    }

    /**
     * Status text goes to the title line.
     */
    public void setStatusText(String text) {
        titleText.setText(text);
    }

    /**
     * The center buttons are shown only when connected and the replay controls are hidden, so they
     * never overlap the replay view.
     */
    public void updateHintLayout(boolean connected) {
       if (!connected || bottomControls.getVisibility() == View.VISIBLE)
           centerButtonsLayout.setVisibility(View.GONE);
       else centerButtonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reapplies the camera's time zone and the 12/24-hour setting, then redraws the timeline.
     */
    public void refreshTimeline() {
       timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(this.cameraInfo.getTimeZoneId())));
       timeline.setIs24Hour(ScreenUtils.is24HourFormat(this.activity));
       timeline.invalidate();
    }

    public long getTimelineTimestamp() {
       return timeline.getCurrentTimestamp();
    }

    /**
     * Looks up the timeline record at a time and, when one is found, makes it the clip target: it
     * goes into the clip button's tag and enables sharing. Clipping is enabled unless the camera
     * is shared. When nothing is found, the buttons keep their previous state and tag.
     */
    public TimelineRecord findRecordAt(long timestamp) {
       TimelineRecord record = timeline.findRecord(timestamp);
       if (record != null) {
          // The clip listener reads the record from this tag.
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

    /**
     * Like findRecordAt, but the record must also match the given camera id.
     */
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

    /**
     * controlPanel is a ModeToggle bound to the update view; it is shown at once and released in
     * release.
     */
    private void showUpdatePrompt() {
        this.controlPanel = new ModeToggle(this.activity, this.rootView.findViewById(R.id.player1bar_ll_update), this.cameraInfo, new ModeToggleListener(this));
        this.controlPanel.show();
    }

    /**
     * Both message views live in the activity's own layout, not in the bar. They start hidden;
     * showMessage and showHint reveal them.
     */
    private void initStatusViews() {
        this.bottomTitleText = (TextView) this.activity.findViewById(R.id.player1bar_text_msg);
        this.bottomTitleText.setVisibility(View.GONE);
        this.audioTalkMsgText = (TextView) this.activity.findViewById(R.id.player1bar_audiotalk_text_msg);
        this.audioTalkMsgText.setVisibility(View.GONE);
    }

    /**
     * The thumbnail card is a separate non-focusable window of wrap-content size. It starts hidden
     * and is clickable so a tap on it can open the record.
     */
    private void initThumbnailOverlay(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.bottomBarView = inflater.inflate(R.layout.timeline_recorded_video_thumbnail, null);
        this.thumbnailCard = this.bottomBarView;
        this.bottomBarView.setClickable(true);
        this.bottomBarView.setOnClickListener(new ThumbnailClickListener(this));
        this.bottomBarView.setVisibility(View.GONE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -2 is WRAP_CONTENT and -3 is a translucent pixel format.
        this.overlayParams = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,-3);
        this.overlayParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Sits 100 dp above the bottom edge, centered; at density 2 that is 200 px.
        this.overlayParams.y = (int) (1 * 100 * this.displayMetrics.density);
        this.windowManager.addView(this.bottomBarView, this.overlayParams);
    }

    /**
     * The zoom bar window holds the timeline zoom in and out buttons and a vertical seek bar.
     * Other methods show and hide it as bottomBar.
     */
    private void initZoomOverlay(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.bottomBar = inflater.inflate(R.layout.timeline_zoom_view, null);
        this.zoomInButton = (ImageButton) this.bottomBar.findViewById(R.id.timeline_zoomin);
        this.zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        this.zoomOutButton = (ImageButton) this.bottomBar.findViewById(R.id.timeline_zoomout);
        this.zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        this.volumeSeekBar = (VerticalSeekBar) this.bottomBar.findViewById(R.id.vertical_Seekbar);
        // The seek bar starts at progress 10.
        this.volumeSeekBar.setProgress(10);
        ((VerticalSeekBar) this.bottomBar.findViewById(R.id.vertical_Seekbar))
                .setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        this.bottomBar.setVisibility(View.GONE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Bottom-left, 100 dp up, non-focusable.
        this.overlayParams = new WindowManager.LayoutParams(-2, -2,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,-3);
        this.overlayParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        this.overlayParams.y = (int) (1 * 100 * this.displayMetrics.density);
        this.windowManager.addView(this.bottomBar, this.overlayParams);
    }

    /**
     * Only the carrier editions have this bottom action bar. The rest of the method wires its
     * event, favorites, volume, snapshot, PTZ, talk and clip buttons.
     */
    private void initAudioTalkBar() {
        if (isMobileCarrierEdition()) {
            audioTalkView = (AudioTalkForHeMuView) findBarView(R.id.player1bar_bottom_atv_talking);
            // The actions row appears only in landscape; in portrait applyOrientation uses the
            // center controls instead.
            if (landscape)
                findBarView(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
            else
                findBarView(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
            findBarView(R.id.player1bar_bottom_iv_event_hemu).setOnClickListener(new EventHemuClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_favi_hemu).setOnClickListener(new RecordedVideosClickListener(this));
            ImageView volume = (ImageView) findBarView(R.id.player1bar_bottom_iv_volume);
            // The volume icon starts from the same "LivePreviewMute" preference that the speaker
            // toggle uses.
            SecurePreferences prefs = SecurePreferences.open(activity, "GeneralInfo");
            if (prefs.getBoolean("LivePreviewMute", false))
                volume.setImageResource(R.drawable.hemu_mute_style);
            else
                volume
                        .setImageResource(R.drawable.hemu_volume_style);
            volume.setOnClickListener(new VolumeClickListener(this, prefs, volume));
            findBarView(R.id.player1bar_bottom_iv_snapshot).setOnClickListener(new SnapshotClickListener(this));

            findBarView(R.id.player1bar_bottom_iv_ptz).setOnClickListener(new SettingsPageClickListener(this));
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setOnClickListener(new SettingsPageClickListener(this));
            // Talk starts disabled in the bottom bar too; updateTalkButtons enables it while
            // streaming.
            findBarView(R.id.player1bar_bottom_tv_talk).setEnabled(false);

            AudioTalkImageView speak = (AudioTalkImageView) findBarView(R.id.player1bar_bottom_iv_talk);

            speak.setEnabled(false);
            speak.setAudioTalkViewListener(new AudioTalkViewListener(this, speak));

            // On screens 480 px wide or narrower, the paddings are set to fixed pixel sizes.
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
            // The hemu PTZ button shows only when PTZ is supported.
            findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isPtzSupported() ?  View.VISIBLE :  View.GONE);
            hideHemuProControls();
        }
    }

    /**
     * For HemuPro, each missing account permission hides its controls: voice hides talk, events
     * hides events and favorites, HD video hides the quality toggles, make-clip hides clip, and
     * settings hides the settings button. CameraManager.getInstance() runs before each static
     * permission read.
     */
    private void hideHemuProControls() {
        if (AppConfig.productType == ProductType.HemuPro) {
            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasVoicePermission()) {
                findBarView(R.id.player1bar_rl_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_tv_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_talk).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasEventPermission()) {
                findBarView(R.id.player1bar_rl_event).setVisibility(View.GONE);
                findBarView(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_event_hemu).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_favi_hemu).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasHdVideoPermission()) {
                findBarView(R.id.player1bar_rl_video_quality).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_tb_video_quality).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasMakeClipPermission()) {
                findBarView(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasSettingsPermission())
                findBarView(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        }
    }

    private void initSuiteControls() {
        // These listeners are wired only for PrivarexAli; other products leave the views without
        // them.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            rootView.findViewById(R.id.player1bar_bottom_iv_favi_suite).setOnClickListener(new RecordedVideosClickListener(this));
            rootView.findViewById(R.id.player1bar_bottom_iv_event_suite).setOnClickListener(new EventSuiteClickListener(this));
            this.currentDayIcon = ((ImageView) this.rootView.findViewById(R.id.player1bar_ib_normal_screen));
            this.currentDayIcon.setOnClickListener(new NormalScreenClickListener(this));
        }
    }

    /**
     * Used while talking: HemuPro hides talk when voice permission is missing or the camera cannot
     * talk, and hides clip without the clip permission.
     */
    private void hideHemuTalkControls() {
        if (AppConfig.productType == ProductType.HemuPro) {
            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasVoicePermission() || !this.cameraInfo.supportsTalk()) {
                rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
            }

            CameraManager.getInstance();
            if (!CameraManager.getPermissions().hasMakeClipPermission()) {
                this.rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
            }
        }
    }

	/** UI handler messages. */
	protected static final int MSG_TALK_TIMEOUT = 31;
	private static final int MSG_TALK_QUERY_TIMEOUT = 30;
	private static final int MSG_QUERY_CAMERA_STATUS = 29;
	private static final int MSG_HIDE_CENTER_CONTROLS = 39;
	private static final int MSG_HIDE_CENTER_CONTROLS_SUITE = 42;
	private static final int MSG_GET_EVENT_THUMBNAIL_TIMEOUT = 25;
	/**
	 * goLiveButton and eventButton are the same view.
	 */
	private ImageButton goLiveButton;
	/**
	 * faceButton and frButton are the same view.
	 */
	private ImageButton faceButton;
	int eventIndex;
	/**
	 * thumbnailCard and bottomBarView are the same view.
	 */
	View thumbnailCard;
	AlertDialog dayPickerDialog;
	/**
	 * Set when startAudioTalk starts the stream controller and cleared by onAudioTalkTimeout.
	 * While set, updateTalkButtons leaves the talk buttons alone.
	 */
	boolean talkActive = false;
	boolean fullscreen = false;

	/**
	 * The top and bottom quality toggles each get their own listener instances. Both tip texts use
	 * the click listener too, so tapping a tip acts like tapping the toggle.
	 */
	private void initVideoQualityButtons() {
		if (AppConfig.videoQualitySupported) {
			rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);
			ToggleButton tbQuality = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
			tbQuality.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
			tbQuality.setOnClickListener(new VideoQualityClickListener(this));
			ToggleButton tbBottomQuality = (ToggleButton) rootView.findViewById(R.id.player1bar_bottom_tb_video_quality);
			tbBottomQuality.setVisibility(View.VISIBLE);
			tbBottomQuality.setOnCheckedChangeListener(new VideoQualityCheckedListener(this));
			tbBottomQuality.setOnClickListener(new VideoQualityClickListener(this));
			((TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg))
					.setOnClickListener(new VideoQualityClickListener(this));
			((TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg))
					.setOnClickListener(new VideoQualityClickListener(this));
		}
	}

	/**
	 * Shows the quality tip for 10 s next to the toggle in use: the top tip in landscape and the
	 * bottom tip in portrait. A posted runnable hides it when the time is up.
	 */
	public void showVideoQualityTip() {
		if (AppConfig.videoQualitySupported) {
			TextView bottomTip = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
			TextView topTip = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
			if (landscape) {
				// The controls stay up for the same 10 s so the tip has something to point at.
				showControlsDelayed(10000L);
				int[] buttonLocation = new int[2];
				rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(buttonLocation);
				// Moves the tip right by half the button's x; for example, a button at x=600 moves
				// the tip 300 px.
				topTip.setTranslationX(buttonLocation[0] / 2);
				bottomTip.setVisibility(View.GONE);
				topTip.setVisibility(View.VISIBLE);
				uiHandler.postDelayed(new TopQualityTipHideRunnable(this, topTip), 10000L);
			} else {
				// The center controls show only in the carrier editions in portrait, so elsewhere
				// only the tip appears.
				showCenterControls(false, 10000L);
				topTip.setVisibility(View.GONE);
				bottomTip.setVisibility(View.VISIBLE);
				uiHandler.postDelayed(new BottomQualityTipHideRunnable(this, bottomTip), 10000L);
			}
		}
	}

	/**
	 * Hides both tips and the controls they came with, chosen by orientation as in
	 * showVideoQualityTip.
	 */
	public void hideVideoQualityTip() {
		if (AppConfig.videoQualitySupported) {
			TextView bottomTip = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
			TextView topTip = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
			bottomTip.setVisibility(View.GONE);
			topTip.setVisibility(View.GONE);
			if (landscape) {
				hideControls();
			} else {
				hideCenterControls();
			}
		}
	}

	/**
	 * True only when the feature is enabled, the machine type supports it and playback is allowed.
	 */
	private boolean isFeatureAvailable() {
		return AppConfig.deviceFeatureEnabled && DeviceTypeUtils.isFeatureSupported(cameraInfo.getMachineType())
				&& isPlaybackAllowed();
	}

	final boolean isPtzSupported() {
		return AppConfig.supportPtz && CameraCapability.supportsPtz(cameraInfo.getCapability());
	}

	/**
	 * ChinaMobile and HemuPro count only while rotation is enabled, so a fixed-orientation player
	 * uses the plain layout code paths.
	 */
	final boolean isMobileCarrierEdition() {
		return (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro) && active;
	}

	/**
	 * True for any product outside the listed ones, and only while rotation is enabled.
	 */
	private boolean isStandardEdition() {
		return AppConfig.productType != ProductType.CloseliuCloud
				&& AppConfig.productType != ProductType.ChangXing
				&& AppConfig.productType != ProductType.IPC
				&& AppConfig.productType != ProductType.PuJiangHuaShu
				&& AppConfig.productType != ProductType.IPCInternational
				&& AppConfig.productType != ProductType.PrivarexAli
				&& AppConfig.productType != ProductType.ChinaMobile
				&& AppConfig.productType != ProductType.HemuPro
				&& active;
	}

	final boolean isMainTimeline() {
		// A non-carrier edition with a talk bar decides by the bar's type; otherwise only the
		// Privarex product counts as the main timeline.
		if (!isMobileCarrierEdition() && talkBar != null)
			return talkBar instanceof CompactTimeline;
		else
			return AppConfig.productType == ProductType.Privarex;
	}

	/**
	 * For carrier portrait only. This shows the center controls and (re)starts their 10 s hide
	 * timer, so each call gives a full 10 s. The fade runs only when the view was hidden and
	 * animate is set.
	 */
	public void showCenterControls(boolean animate) {
		if (isMobileCarrierEdition() && !landscape) {
			// Removing first keeps a single pending hide.
			uiHandler.removeMessages(MSG_HIDE_CENTER_CONTROLS);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CENTER_CONTROLS, 10000L);
			View view = findBarView(R.id.player1bar_bottom_rl_center);
			// clearAnimation stops a fade-out in progress, which would otherwise hide the view
			// again.
			if (view.getVisibility() != View.VISIBLE) {
				view.clearAnimation();
				view.setVisibility(View.VISIBLE);
				if (animate) {
					view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
				}
			}
		}
	}

	/**
	 * Same as the overload above with a caller-chosen delay, for example 10000 ms from
	 * showVideoQualityTip.
	 */
	public void showCenterControls(boolean animate, long delayMillis) {
		if (isMobileCarrierEdition() && !landscape) {
			uiHandler.removeMessages(MSG_HIDE_CENTER_CONTROLS);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CENTER_CONTROLS, delayMillis);
			View view = findBarView(R.id.player1bar_bottom_rl_center);
			if (view.getVisibility() != View.VISIBLE) {
				view.clearAnimation();
				view.setVisibility(View.VISIBLE);
				if (animate) {
					view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
				}
			}
		}
	}

	/**
	 * Fades the center controls out when they are visible.
	 */
	final void hideCenterControls() {
		View view = findBarView(R.id.player1bar_bottom_rl_center);
		if (view.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			// Stays visible until the fade-out listener hides it.
			view.setVisibility(View.VISIBLE);
			// The listener gets the view so it can hide it once the fade-out ends.
			animation.setAnimationListener(new CenterControlsFadeOutListener(this, view));
			view.startAnimation(animation);
		}
	}

	/**
	 * PrivarexAli counterpart of showCenterControls, for online cameras in portrait, with its own
	 * 10 s hide message (42).
	 */
	public void showSuiteCenterControls(boolean animate) {
		if (AppConfig.productType == ProductType.PrivarexAli && !landscape && isOnline) {
			uiHandler.removeMessages(MSG_HIDE_CENTER_CONTROLS_SUITE);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CENTER_CONTROLS_SUITE, 10000L);
			View view = findBarView(R.id.player1bar_bottom_rl_center_suite);
			if (view.getVisibility() != View.VISIBLE) {
				view.clearAnimation();
				view.setVisibility(View.VISIBLE);
				if (animate) {
					view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
				}
			}
		}
	}

	/**
	 * Fades out the suite center controls; setVisibility(VISIBLE) keeps the view drawn while the
	 * fade-out runs.
	 */
	final void hideSuiteCenterControls() {
		if (AppConfig.productType == ProductType.PrivarexAli && !landscape && isOnline) {
			View view = findBarView(R.id.player1bar_bottom_rl_center_suite);
			if (view.getVisibility() == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
				view.setVisibility(View.VISIBLE);
				animation.setAnimationListener(new SuiteCenterControlsFadeOutListener(this, view));
				view.startAnimation(animation);
			}
		}
	}

	/**
	 * Fills the thumbnail card for a record at a time and starts loading its image. The card first
	 * shows date and time with the image cleared. Events get a badge and use the event or section
	 * URL, and plain sections use the section URL. When nothing can be loaded, the card shows a
	 * no-data state. HemuPro adds the camera's access token to each URL.
	 */
	private void loadThumbnail(TimelineRecord record, long timestamp) {
		String key = record.getThumbnailKey();
		String eventId = RecordIdUtils.getId(record.getEvent());
		String sectionId = RecordIdUtils.getId(record.getSection());
		// The listener gets the key, record, time and both ids so the finished load can be matched
		// to this request.
		ThumbnailLoadListener thumbnailListener = new ThumbnailLoadListener(this, key, record, timestamp, eventId, sectionId);
		((ImageView) thumbnailCard.findViewById(R.id.image)).setImageBitmap(null);
		((TextView) thumbnailCard.findViewById(R.id.date)).setText(TimeFormatUtils.formatDate(activity, timestamp));
		((TextView) thumbnailCard.findViewById(R.id.time)).setText(TimeFormatUtils.formatTime(activity, timestamp));
		ThumbnailTask thumbnailTask;
		// At most one badge shows: type "1" shows the motion badge, "2" the sound badge and "3"
		// the face badge.
		if (record.isEvent()) {
			thumbnailCard.findViewById(R.id.record_mode_motion)
					.setVisibility("1".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_sound)
					.setVisibility("2".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_face)
					.setVisibility("3".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			// Events whose lStatus is 4 use the event URL. HemuPro keys this task by the section
			// id, and other products by the event id.
			if (record.getEvent().lStatus == 4L) {
				if (AppConfig.productType == ProductType.HemuPro) {
					thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getSection()),
							ThumbnailUrlBuilder.buildEventUrl(record.getServerInfo(), record.getEvent(), cameraInfo.getAccessToken()),
							thumbnailListener);
				} else {
					thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getEvent()),
							ThumbnailUrlBuilder.buildEventUrl(record.getServerInfo(), record.getEvent()), thumbnailListener);
				}
			} else if (record.getSection() != null) {
				// Other events fall back to the section thumbnail at the given time.
				if (AppConfig.productType == ProductType.HemuPro) {
					thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getSection()),
							ThumbnailUrlBuilder.buildSectionUrl(record.getServerInfo(), timestamp, cameraInfo.getDeviceId(),
									cameraInfo.getAccessToken()),
							thumbnailListener);
				} else {
					thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getSection()),
							ThumbnailUrlBuilder.buildSectionUrl(record.getServerInfo(), timestamp, cameraInfo.getDeviceId()),
							thumbnailListener);
				}
			} else {
				((ImageView) thumbnailCard.findViewById(R.id.image)).setImageResource(R.color.clr_text_grey_2);
				// With neither, the card turns grey, stops taking clicks and shows the no-data
				// tip; no task is started.
				thumbnailCard.setClickable(false);
				thumbnailCard.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
				thumbnailCard.findViewById(R.id.icon_play).setVisibility(View.GONE);
				thumbnailTask = null;
			}
		} else {
			// Plain sections have no badge.
			thumbnailCard.findViewById(R.id.record_mode_motion).setVisibility(View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_sound).setVisibility(View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_face).setVisibility(View.GONE);
			if (AppConfig.productType == ProductType.HemuPro) {
				thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getSection()),
						ThumbnailUrlBuilder.buildSectionUrl(record.getServerInfo(), timestamp, cameraInfo.getDeviceId(),
								cameraInfo.getAccessToken()),
						thumbnailListener);
			} else {
				thumbnailTask = new ThumbnailTask(activity, RecordIdUtils.getId(record.getSection()),
						ThumbnailUrlBuilder.buildSectionUrl(record.getServerInfo(), timestamp, cameraInfo.getDeviceId()),
						thumbnailListener);
			}
		}
		// A new load cancels the pending thumbnail timeout (message 25) before showing the loading
		// spinner.
		if (thumbnailTask != null) {
			if (uiHandler.hasMessages(MSG_GET_EVENT_THUMBNAIL_TIMEOUT)) {
				uiHandler.removeMessages(MSG_GET_EVENT_THUMBNAIL_TIMEOUT);
			}
			thumbnailCard.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
			thumbnailCard.findViewById(R.id.icon_play).setVisibility(View.GONE);
			// new Void[0] is the empty argument list of the task.
			thumbnailTask.execute(new Void[0]);
			if (record.isEvent()) {
				EventTracker.track(EventType.GetEventThumbnail, EventStep.Step1,
						"EventId=" + RecordIdUtils.getId(record.getEvent()));
			} else {
				EventTracker.track(EventType.GetSectionThumbnail, EventStep.Step1,
						"SectionId=" + RecordIdUtils.getId(record.getSection()));
			}
		}
	}

	/**
	 * Logs the event to the provider named by the product, then saves a frame from the player to a
	 * new snapshot path. ScreenshotSavedListener gets the result.
	 */
	final void takeScreenshot() {
		if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
			FlurryTracker.logEvent("screenshots taken");
		} else {
			EventTracker2.track("screenshots_taken");
		}
		// The path can be "" or null (see getSnapshotPath); the saver receives it as is.
		ScreenshotSaver.getInstance().save(activity, getPlayerController(), getSnapshotPath(),
				new ScreenshotSavedListener(this));
	}

	/**
	 * Returns the path for a new snapshot file, "" when external storage is missing or has
	 * no more than 1 MB free, and null when the snapshot folder can't be created.
	 */
	private String getSnapshotPath() {
		File externalStorageDirectory = Environment.getExternalStorageDirectory();
		String path = "";
		// 1048576 bytes is 1 MB; the folder is made only when more free space than that is left.
		if (externalStorageDirectory.exists() && externalStorageDirectory.getFreeSpace() > 1048576L) {
			String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ StorageUtils.getAppFolderName(activity) + "/Snapshot/";
			File file = new File(folder);
			if (file.exists() || file.mkdirs()) {
				// The file name is the current time to the millisecond, for example
				// 2024-01-31-13-05-09-123.png, so two snapshots in the same second still get
				// different names.
				String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date()) + ".png";
				path = folder + fileName;
			} else {
				path = null;
			}
		}
		return path;
	}

	/**
	 * Builds a list dialog of DAY_COUNT days, newest first: row 0 is the given time and row k is k
	 * days earlier. For example, with DAY_COUNT 7 the rows run from today back to 6 days ago.
	 */
	private AlertDialog createDayPickerDialog(long timestamp, int selectedIndex, AdapterView.OnItemClickListener listener) {
		ArrayList<Long> days = new ArrayList<>(Timeline.DAY_COUNT);
		// Each step is 86400000 ms, one day.
		for (int index = 0; index <= Timeline.DAY_COUNT - 1; index++) {
			days.add(Long.valueOf(timestamp - index * 86400000L));
		}
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
		listView.setSelector(android.R.color.transparent);
		listView.setCacheColorHint(activity.getResources().getColor(android.R.color.transparent));
		listView.setOnItemClickListener(listener);
		listView.setAdapter(new DayListAdapter(this, selectedIndex, days));
		AlertDialog.Builder builder = DialogBuilder.newBuilder(activity);
		builder.setTitle(R.string.switch_to);
		builder.setView(listView);
		builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DayPickerCancelListener(this));
		builder.setCancelable(true);
		return builder.create();
	}

	/**
	 * Opens the day picker on the row of the timeline's focused day.
	 */
	protected void showDayPicker() {
		DayPickerItemClickListener itemClickListener = new DayPickerItemClickListener(this);
		long currentTimestamp = timeline.getCurrentTimestamp();
		// The rows are newest-first, so the focus day index is mirrored. For example, with
		// DAY_COUNT 7 a focus index of 6 selects row 0 and a focus index of 0 selects row 6.
		dayPickerDialog = createDayPickerDialog(currentTimestamp,
				(int) (Timeline.DAY_COUNT - 1 - timeline.getFocusDayIndex()), itemClickListener);
		dayPickerDialog.setCanceledOnTouchOutside(true);
		dayPickerDialog.show();
		// The height of 300 dp and the centering are set on the window after show().
		WindowManager.LayoutParams attributes = dayPickerDialog.getWindow().getAttributes();
		attributes.height = (int) (300.0F * displayMetrics.density);
		dayPickerDialog.getWindow().setGravity(Gravity.CENTER);
		dayPickerDialog.getWindow().setAttributes(attributes);
	}

	/**
	 * Closing only applies in the direct talk mode. It drops the query and status timers, posts
	 * the UI reset and sends the close request for this user.
	 */
	protected void closeAudioTalk() {
		if (fisheyeEnabled) {
			uiHandler.removeMessages(MSG_TALK_QUERY_TIMEOUT);
			uiHandler.removeMessages(MSG_QUERY_CAMERA_STATUS);
			// The UI is reset at once instead of waiting for the camera's reply.
			uiHandler.post(new TalkCloseRunnable(this));
			String userId = AccountStore.getUserId(activity);
			// Command 1823 with flag 0 closes the talk channel.
			XmppSender.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new XmppPayload(userId, 0)),
					new TalkCloseCallback(this));
		}
	}

	/**
	 * Starts a 15 s timeout (message 30) before sending the open request, so the timeout also
	 * covers a reply that never comes. TalkOpenCallback gets the flag back.
	 */
	protected void sendTalkRequest(boolean z) {
		uiHandler.sendEmptyMessageDelayed(MSG_TALK_QUERY_TIMEOUT, 15000L);
		String userId = AccountStore.getUserId(activity);
		// Command 1823 with flag 1 opens the talk channel.
		XmppSender.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new XmppPayload(userId, 1)),
				new TalkOpenCallback(this, z));
	}

	/**
	 * Shows talk hint text, unless the status message is visible, so the status message takes
	 * priority.
	 */
	protected void showHint(String text) {
		// Cancels message 31, which onAudioTalkTimeout schedules 5 s after its hint, so an older
		// one cannot act on this hint.
		if ((bottomTitleText == null || bottomTitleText.getVisibility() != View.VISIBLE) && audioTalkMsgText != null) {
			uiHandler.removeMessages(MSG_TALK_TIMEOUT);
			audioTalkMsgText.setText(text);
			audioTalkMsgText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the talk hint, if the view exists.
	 */
	protected void hideHint() {
		if (audioTalkMsgText != null) {
			audioTalkMsgText.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends the talk state, shows the timeout hint, schedules message 31 five seconds later and
	 * closes the talk tips, which also stops the talk.
	 */
	protected void onAudioTalkTimeout() {
		talkActive = false;
		showHint(activity.getResources().getString(R.string.audio_talk_timeout));
		uiHandler.sendEmptyMessageDelayed(MSG_TALK_TIMEOUT, 5000L);
		hideAudioTalkTips();
	}

	/**
	 * Sets the plain icon set; applySuiteButtonStyle runs after it and overrides it for
	 * PrivarexAli.
	 */
	private void applyDefaultButtonStyle() {
		speakerToggle.setBackgroundResource(R.drawable.btn_player_voice);
		talkToggle.setBackgroundResource(R.drawable.btn_talk_normal_style);
		clipButton.setImageResource(R.drawable.btn_make_clip);
		screenshotButton.setImageResource(R.drawable.btn_player_screenshot);
		eventButton.setImageResource(R.drawable.btn_event_play);
		favoriteButton.setImageResource(R.drawable.btn_favorite_style);
		shopButton.setImageResource(R.drawable.btn_shop);
		zoomButton.setImageResource(R.drawable.btn_zoom);
		goLiveButton.setImageResource(R.drawable.btn_golive);
		helpButton.setImageResource(R.drawable.btn_help);
	}

	/**
	 * PrivarexAli icon set in its portrait form; applySuiteOrientationStyle switches between this
	 * and the landscape set on each rotation.
	 */
	private void applySuiteButtonStyle() {
		if (AppConfig.productType == ProductType.PrivarexAli) {
			speakerToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
			talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
			clipButton.setImageResource(R.drawable.suite_btn_make_clip);
			screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
			eventButton.setImageResource(R.drawable.suite_btn_event_play);
			favoriteButton.setImageResource(R.drawable.suite_btn_favorite_style);
			shopButton.setImageResource(R.drawable.suite_btn_shop);
			zoomButton.setImageResource(R.drawable.btn_zoom);
			goLiveButton.setImageResource(R.drawable.suite_btn_golive);
			faceButton.setImageResource(R.drawable.suite_btn_face);
			helpButton.setImageResource(R.drawable.btn_help);
		}
	}

	/**
	 * For PrivarexAli: on each rotation it swaps icons, the top bar background and the title's
	 * color and arrow. In landscape the day icon shows and the settings arrow and add-device icon
	 * are hidden; portrait reverses that.
	 */
	private void applySuiteOrientationStyle() {
		if (AppConfig.productType == ProductType.PrivarexAli) {
			// currentDayIcon is set only by initSuiteControls, which also runs only for
			// PrivarexAli.
			if (landscape) {
				speakerToggle.setBackgroundResource(R.drawable.suite_btn_player_voice_land);
				talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style_land);
				screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot_land);
				clipButton.setImageResource(R.drawable.suite_btn_make_clip_land);
				faceButton.setImageResource(R.drawable.suite_btn_player_face_land);
				topBar.setBackgroundResource(R.drawable.suite_home_backgroud_n);
				currentDayIcon.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.GONE);
				titleText.setTextColor(activity.getResources().getColor(R.color.clr_white));
				Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_land_suite);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				titleText.setCompoundDrawables(drawable, null, null, null);
				shopButton.setImageResource(R.drawable.suite_btn_shop_land);
				findBarView(R.id.player1bar_iv_add_device).setVisibility(View.GONE);
			} else {
				speakerToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
				talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
				screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
				clipButton.setImageResource(R.drawable.suite_btn_make_clip);
				faceButton.setImageResource(R.drawable.suite_btn_face);
				topBar.setBackgroundResource(R.color.clr_camera_setting_item_normal);
				rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
				// The portrait branch shows the settings arrow only for an online camera, but the
				// last step below sets it visible anyway.
				if (AppConfig.productType == ProductType.PrivarexAli && !isOnline) {
					arrowImage.setVisibility(View.GONE);
				} else {
					arrowImage.setVisibility(View.VISIBLE);
				}
				currentDayIcon.setVisibility(View.GONE);
				titleText.setTextColor(activity.getResources().getColor(R.color.clr_black));
				Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_left_style_suite);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				titleText.setCompoundDrawables(drawable, null, null, null);
				shopButton.setImageResource(R.drawable.suite_btn_shop);
				findBarView(R.id.player1bar_iv_add_device).setVisibility(View.VISIBLE);
				// Visible at the end of the portrait branch, whatever the online check above set.
				arrowImage.setVisibility(View.VISIBLE);
			}
		}
	}

    private static final String TAG = "MediaPlayerController";
    private EventRecordHelper playerBar;
    ClickCounter imageLoader;
    private View actionBar;
    private View ptzControlsView;
    private LinearLayout buttonContainer;
    private View currentTimeView;
    final int[] screenSize = AppConfig.productType.getScreenSize();
    ImageButton reverseCamButton;
    /**
     * Set after the first timeline answer, so the GetTimeLine tracking step is reported only once.
     */
    boolean timelineLoaded = false;
    /**
     * Set for manager mode.
     */
    boolean manageState = false;
    boolean landscapeFlag;

    /**
     * Wires the PTZ page: back, reset and patrol always; flip, mirror, pan arrows and zoom only
     * when the model supports them, else their views are hidden. It then keeps the arrow buttons
     * and creates overlayPanel for the page.
     */
    private void bindPtzControls(View rootView) {
        rootView.findViewById(R.id.player1bar_ll_ptz_back_logo)
                .setOnClickListener(new PtzBackLogoClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_reset)
                .setOnClickListener(new PtzResetClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_patrol)
                .setOnClickListener(new PtzPatrolClickListener(this));

        // Flip and mirror both depend on supportsFlip.
        if (CameraCapability.supportsFlip(cameraInfo.getModelId())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_flip).setOnClickListener(
                    new PtzFlipClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_flip).setVisibility(
                    View.GONE);
        }

        if (CameraCapability.supportsFlip(cameraInfo.getModelId())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_mirror)
                    .setOnClickListener(new PtzMirrorClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_mirror).setVisibility(
                    View.GONE);
        }

        // Each arrow gets its own PtzButtonListener, registered for click, long click and touch.
        if (CameraCapability.supportsPan(cameraInfo.getModelId())) {
            PtzButtonListener leftListener = new PtzButtonListener(this);

            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnClickListener(
                    leftListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnLongClickListener(
                    leftListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setOnTouchListener(
                    leftListener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_left).setVisibility(
                    View.GONE);
        }

        if (CameraCapability.supportsPan(cameraInfo.getModelId())) {
            PtzButtonListener roghtListener = new PtzButtonListener(this);

            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnClickListener(
                    roghtListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnLongClickListener(
                    roghtListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setOnTouchListener(
                    roghtListener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_right).setVisibility(
                    View.GONE);
        }

        if (CameraCapability.supportsPan(cameraInfo.getModelId())) {
            PtzButtonListener upListener = new PtzButtonListener(this);

            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnClickListener(
                    upListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnLongClickListener(
                    upListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setOnTouchListener(
                    upListener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_up).setVisibility(
                    View.GONE);
        }

        if (CameraCapability.supportsPan(cameraInfo.getModelId())) {
            PtzButtonListener downListener = new PtzButtonListener(this);

            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnClickListener(
                    downListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnLongClickListener(
                    downListener);
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setOnTouchListener(
                    downListener);
        } else {
            rootView.findViewById(R.id.player1bar_ib_ptz_down).setVisibility(
                    View.GONE);
        }

        // zoom in
        if (CameraCapability.supportsZoom(cameraInfo.getModelId())) {
            // Zoom in and out both depend on supportsZoom.
            rootView.findViewById(R.id.player1bar_ib_ptz_zoom_in).setOnClickListener(
                    new PtzZoomInClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_zoom_in).setVisibility(
                    View.GONE);
        }

        // zoom out
        if (CameraCapability.supportsZoom(cameraInfo.getModelId())) {
            rootView.findViewById(R.id.player1bar_ib_ptz_zoom_out)
                    .setOnClickListener(new PtzZoomOutClickListener(this));
        } else {
            rootView.findViewById(R.id.player1bar_rl_ptz_zoom_out).setVisibility(
                    View.GONE);
        }

        // back button
        rootView.findViewById(R.id.player1bar_ll_ptz_back).setOnClickListener(
                new PtzBackClickListener(this));
        // Shared cameras cannot edit PTZ favorites, so that row is hidden.
        if(!cameraInfo.isSharedCamera()){
            rootView.findViewById(R.id.tv_ptz_favorite).setOnClickListener(new PtzFavoriteClickListener(this, rootView));
        } else{
            rootView.findViewById(R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }
        // actionBar is the favorites row, which updatePtzButtonImages hides in landscape.
        actionBar = rootView.findViewById(R.id.ll_favorite_ptz);

        currentTimeView = rootView.findViewById(R.id.player1_ptz_ll_current_time);

        ptzLeftButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_up);
        ptzDownButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_down);

        // overlayPanel covers the PTZ control area. showSettingsPage gives it the player, and
        // release releases it.
        overlayPanel = new PlayerPage(activity, rootView.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }
    /**
     * Hides the four PTZ direction hint images.
     */
    final void hidePtzArrows() {
        findBarView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }
    /**
     * Sizes the PTZ page. The tip strip gets the video height; the control body gets the rest of
     * the long side below the status bar, the video and a 73 dp bar. In landscape on phones the
     * favorites list is 540 dp wide and the video height counts as 0.
     */
    private void updatePtzLayout() {
        // Tablets use the portrait sizing in landscape too.
        boolean isLandscape = landscape && !ScreenUtils.isTablet(activity);
        findBarView(R.id.ll_ptz_tips_controlor)
                .setVisibility(landscape ? View.GONE : View.VISIBLE);
        findBarView(R.id.bottom_ll_ptz_control).setBackgroundResource(
                landscape ? R.color.transparent : R.color.clr_white);
        int height = ScreenUtils.getStatusBarHeight(activity);

        View view = findBarView(R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        // min(ratio, 1/ratio) is the short side over the long side of the video, whichever way it
        // is stored; 16:9 gives 0.5625.
        float ratio = (float) screenSize[0] / (float) screenSize[1];
        // Example in portrait: long side 1920, status bar 60, short side 1080, 16:9 video and
        // density 3 give 1920 - 60 - (607 + 219) = 1034 px.
        int bodyHeight = location[0] - height
                - (int) ((isLandscape ? 0 : (int) (location[1] * Math.min(ratio, 1.0f / ratio)))
                + 73 * displayMetrics.density);
        layout.height = bodyHeight;
        view.setLayoutParams(layout);
        View tipView = findBarView(R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams layoutTip = (ViewGroup.MarginLayoutParams) tipView
                .getLayoutParams();
        // The tip strip matches the portrait video height, for example 1080 x 0.5625 = 607 px.
        layoutTip.height = (int) (location[1] * Math
                .min(ratio, 1.0f / ratio));
        tipView.setLayoutParams(layoutTip);

        View favoriteView = findBarView(R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams headerFavorite = (ViewGroup.MarginLayoutParams) favoriteView
                .getLayoutParams();

        // 540 dp at density 3 is 1620 px.
        headerFavorite.width = isLandscape ? (int) (540 * displayMetrics.density)
                : ViewGroup.LayoutParams.MATCH_PARENT;

        favoriteView.setLayoutParams(headerFavorite);
    }
    /**
     * Manager mode actions. Each of share, save, favorite and delete has a portrait and a
     * landscape button that share one listener instance, so both behave the same.
     */
    private void bindActionButtons(View view) {
        if (AppConfig.managerFeatureEnabled) {
            ShareActionClickListener shareListener = new ShareActionClickListener(this);
            view.findViewById(R.id.player1bar_tv_action_share).setOnClickListener(shareListener);
            view.findViewById(R.id.player1bar_tv_action_share_land).setOnClickListener(shareListener);
            SaveActionClickListener saveListener = new SaveActionClickListener(this);
            view.findViewById(R.id.player1bar_tv_action_save).setOnClickListener(saveListener);
            view.findViewById(R.id.player1bar_tv_action_save_land).setOnClickListener(saveListener);
            FavoriteActionClickListener favoriteListener = new FavoriteActionClickListener(this);
            view.findViewById(R.id.player1bar_tv_action_favorite).setOnClickListener(favoriteListener);
            view.findViewById(R.id.player1bar_tv_action_favorite_land).setOnClickListener(favoriteListener);
            DeleteActionClickListener deleteListener = new DeleteActionClickListener(this);
            view.findViewById(R.id.player1bar_btn_action_detele).setOnClickListener(deleteListener);
            view.findViewById(R.id.player1bar_btn_action_detele_land).setOnClickListener(deleteListener);
            view.findViewById(R.id.player1bar_iv_manager_play)
                    .setOnClickListener(new ManagerPlayClickListener(this));
        }
    }
    /**
     * Exports the selected timeline range when it is not empty. The flag goes to ExportCallback
     * with the result. An empty or reversed range, with start not below end, does nothing and
     * shows no message.
     */
    void exportSelectedRange(int flag) {
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        if (start < end) {

            reportEvent(null,
                    activity.getString(R.string.connecting_message));
            // The task gets the start and end of the selection.
            new ExportVideoTask(activity, cameraInfo, start, end, true, new ExportCallback(this, flag)).execute();
        }
    }
    /**
     * Asks before a permanent delete; only the delete button reaches ConfirmDeleteListener.
     */
    final void showDeleteConfirm() {
        AlertDialog alertDialog = DialogBuilder.newBuilder(activity)
                .setTitle(
                        activity.getString(R.string.recorded_video_manager_delete_forever))
                .setMessage(
                        R.string.recorded_video_manager_delete_tips)
                .setNegativeButton(activity.getString(R.string.btn_cancel),
                        new CancelDialogListener(this))
                .setPositiveButton(
                        activity.getString(R.string.face_registration_delete),
                        new ConfirmDeleteListener(this)).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Starts SaveVideoTask over the selected range, reporting to DeleteVideoCallback. Like
     * exportSelectedRange, it needs start below end.
     */
    final void saveSelectedRange() {
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        if (start < end) {

            reportEvent(null,
                    activity.getString(R.string.connecting_message));
            new SaveVideoTask(cameraInfo, start, end, new DeleteVideoCallback(this)).execute();
        }
    }
    /**
     * Queries the timeline from start; ShareVideoCallback gets the flag back with the answer.
     */
    void loadTimelineData(long start, boolean calcuFlag){
        new TimelineQueryTask(cameraInfo, start, new ShareVideoCallback(this, calcuFlag)).execute();
    }
    /**
     * Starts a download of a recorded video into the download folder. Without that folder it only
     * shows the no-storage toast, and a null info does nothing.
     */
    void downloadVideo(RecordVideoInfo info) {
        if (!DownloadService.getDownloadDir().exists()) {
            ScreenUtils.showToast(activity,
                    activity.getString(R.string.no_sdcard_img));
            return;
        }

        if (null != info) {
            // The same path helper gives the video path (true) and the thumbnail path (false) for
            // the current account.
            String filePath = RecordVideoPaths.getPath(AccountManager.getCurrentAccount(),
                    info, true);
            String imagePath = RecordVideoPaths.getPath(AccountManager.getCurrentAccount(),
                    info, false);
            String fileName = info.getName();
            // A record without its own source is stored under the camera's source id.
            String storageName = TextUtils.isEmpty(info.getSrc()) ? cameraInfo.getSrcId() : info.getSrc();
            // Type 100 is sent to the download service as 1, and any other type as 0.
            int type = info.getType() == 100 ? 1 : 0;

            AppLog.info(
                    TAG,
                    String.format(
                            "download start, file=[%s], thumb=[%s], name=[%s], type=[%s]",
                            filePath, imagePath, fileName, type));
            DownloadService.startDownload(activity, type, fileName,
                    filePath, imagePath, storageName,
                    info.getTime());
        }
    }

    /**
     * Opens the event save editor for the event at a timeline position. It passes the event, the
     * camera's time zone and source and the event's download server; with no event there, it shows
     * the failure toast.
     */
    final void promptMovePosition(long position) {
        Intent myIntent = new Intent(activity, EventSaveEditActivity.class);
        Bundle bundle = new Bundle();
        EventInfo info = timeline.findEvent(
                cameraInfo.getSrcId(), position);
        if (info != null) {
            bundle.putSerializable("com.privarex.privarex.eventinfo", info);
            bundle.putString("com.privarex.privarex.timezone",
                    cameraInfo.getTimeZone());
            bundle.putString("com.privarex.privarex.src",
                    cameraInfo.getSrcId());
            bundle.putString("com.privarex.privarex.downloadserver",
                    info.getDownloadServer());
            myIntent.putExtras(bundle);
            activity.startActivity(myIntent);
        } else {
            ScreenUtils.showToast(activity,
                    R.string.setting_failed);
        }
    }
    /**
     * A one-button error dialog that can be canceled by tapping outside.
     */
    private void showErrorDialog(String error) {
        AlertDialog alertDialog = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getString(R.string.uh_oh)).setMessage(error)
                .setPositiveButton(activity.getString(R.string.btn_ok),
                        new DismissDialogListener2(this)).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * Opens the event at a position through EventRecordHelper, or shows the failure toast.
     */
    final void progressDownload(long position) {
        EventInfo info = timeline.findEvent(
                cameraInfo.getSrcId(), position);
        if (info != null) {
            // The helper is created on first use with that event's download server and is reused
            // for later events.
            if (playerBar==null)
            {
                playerBar = new EventRecordHelper(
                        activity,
                        new CameraHelper(activity, cameraInfo),
                        info.getDownloadServer());
            }
            playerBar.open(info);
        } else {
            ScreenUtils.showToast(activity, R.string.setting_failed);
        }
    }

    /**
     * The service screen is looked up by class name, so builds without it only log the missing
     * class and open nothing.
     */
    final void openMyService() {
        try {
            Intent i = new Intent(
                    activity,
                    Class.forName("com.privarex.changxing.MyServiceActivity"));
            i.putExtra("com.privarex.privarex.src",
                    cameraInfo.getSrcId());
            activity.startActivity(i);
        } catch (ClassNotFoundException e) {
            AppLog.error(
                    TAG,
                    "ClassNotFoundException com.privarex.changxing.MyServiceActivity");
        }
    }

    /**
     * Opens a plan screen chosen by product. It passes source and device id and, when the host has
     * device info, a DeviceServiceInfo with the service id, dates and auto-payment. The request
     * code is 0.
     */
    final void openDvrPlan() {
        Intent i = new Intent(activity, DVRPlanActivity.class);

        // The Privarex product check wins over the purchase flag. With neither, the plain
        // DVRPlanActivity set above is used.
        if (AppConfig.productType == ProductType.Privarex) {
            i.setClass(activity, PrivarexServiceActivity.class);
        } else if (AppConfig.hemuPurchaseEnabled) {
            i.setClass(activity, HemuDVRPlanPurchaseActivity.class);
        }

        i.putExtra("com.privarex.privarex.src",
                cameraInfo.getSrcId());
        i.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());

        DeviceInfo info = getDeviceInfo();

        if (info != null) {
            DeviceServiceInfo serviceInfo = new DeviceServiceInfo(
                    info.iServiceID, info.sStartTime, info.sEndTime,
                    info.iAutoPayment);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.privarex.privarex.deviceinfo",
                    serviceInfo);
            i.putExtras(bundle);
        }

        activity.startActivityForResult(i, 0);
    }

    final void openSupport() {
        Intent i = new Intent(activity, SupportActivity.class);
        i.putExtra("com.privarex.privarex.src",
                cameraInfo.getSrcId());
        activity.startActivity(i);
    }

    final void openFaceRecognition() {
        // An offline camera gets the plan-needed dialog instead of the face recognition screen.
        if (cameraInfo.isOffline()) {
            showUpgradeDialog();
        } else {
            Intent i = new Intent(activity, FaceRecognitionManagerActivity.class);
            i.putExtra("com.privarex.privarex.src",
                    cameraInfo.getSrcId());
            activity.startActivity(i);
        }
    }

    /**
     * Opens the recorded videos list for this camera as a cloud source, marked as opened from the
     * player.
     */
    final void openRecordedVideos() {
        Intent i = new Intent();

        i.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
        i.putExtra("com.privarex.privarex.iscloud", true);
        i.putExtra("com.privarex.privarex.fromplayer", true);
        i.putExtra("com.privarex.privarex.macid",
                cameraInfo.getSrcId());
        i.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());
        i.putExtra("com.privarex.privarex.devicename",
                cameraInfo.getDeviceName());
        DeviceInfo info = getDeviceInfo();
        // -1 means no device info was available.
        int serviceId = (info == null) ? -1 : info.iServiceID;
        i.putExtra("com.privarex.privarex.dvrserviceid", serviceId);
        // With rotation enabled the plain list screen is used, otherwise the Ex variant.
        i.setClass(activity, active?RecordedVideosWithModeActivity.class:RecordedVideosWithModeActivityEx.class);
        activity.startActivity(i);
    }

    /**
     * Logs the tap and the screen view to the product's tracker with "from" = PhonePlayer, then
     * opens the events list at the timeline's camera time.
     */
    public void openEvents() {
        Map<String, String> params = new HashMap<>();
        if (AppConfig.productType.getTrackerName().equals("Flurry")) {
            FlurryTracker.logEvent("tap on events");
            params.put("from", "PhonePlayer");
            FlurryTracker.logEvent("View events screen", params);
        } else {
            EventTracker2.logEvent("tap_on_events");
            params.put("from", "PhonePlayer");
            EventTracker2.logEvent("View_events_screen", params);
        }

        Intent i = new Intent();
        i.putExtra("com.privarex.privarex.src", cameraInfo.getSrcId());
        i.putExtra("com.privarex.privarex.CameraTime", timeline.getCameraTime());
        i.setClass(activity, EventsActivity.class);
        activity.startActivity(i);
    }

    /**
     * Opens a popup anchored at the shop button with three fisheye view modes. The landscape
     * variant icons are used in landscape. dismissFisheyeModes closes it.
     */
    final void showFisheyeModes() {
        if (AppConfig.fisheyeFeatureEnabled) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.popupwindow_fisheye_modes, null, false);
            // The popup is kept in actionMenu so rotation and hideControls can dismiss it.
            actionMenu = new AddDeviceDialog(
                    activity, shopButton, view, landscape);
            ImageView roundImage= (ImageView) view.findViewById(R.id.fisheye_mode_round);
            ImageView rectangleImage= (ImageView) view.findViewById(R.id.fisheye_mode_rectangle);
            ImageView splitImage= (ImageView) view.findViewById(R.id.fisheye_mode_split);

            if (landscape){
                roundImage.setImageResource(R.drawable.suite_camera_round_land);
                rectangleImage.setImageResource(R.drawable.suite_camera_rectangle_land);
                splitImage.setImageResource(R.drawable.suite_camera_grid_land);
            }


            roundImage.setOnClickListener(new PlaybackModeResetClickListener(
                    this));
            rectangleImage.setOnClickListener(new PlaybackModeToggleClickListener(
                    this));
            splitImage.setOnClickListener(new FisheyeSplitClickListener(
                    this));
            actionMenu.show();
        }
    }

    /**
     * Rotation and hiding the controls call this so the popup does not outlive the layout it was
     * anchored in.
     */
    private void dismissFisheyeModes() {
        if (AppConfig.fisheyeFeatureEnabled) {
            if (actionMenu != null) {
                actionMenu.dismiss();
                actionMenu = null;
            }
        }
    }


    /**
     * Asks the session to play a range with 3000 and the high flag. A high request shows the
     * loader, and the offline flag counts only when the cloud timeline is on.
     */
    private void playRange(long start, long end, boolean high) {
        if (high) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        cameraSession.play(start, end, 3000, high,
                (AppConfig.cloudTimelineEnabled ? cameraInfo.isOffline() : false));
    }

    /**
     * Same as playRange with the first and last segment starts passed as well.
     */
    private void playRangeSegments(long start, long firstStart, long end,
                                   long lastStart, boolean high) {
        if (high) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        cameraSession.play(start, firstStart, end, lastStart, 3000,
                high, (AppConfig.cloudTimelineEnabled ? cameraInfo.isOffline() : false));
    }


    /**
     * When live view is allowed and the cloud timeline is off, or the camera is asleep or expired,
     * the wait shown ends and no timeline is loaded at all; only the remaining cases query the
     * server.
     */
    void reloadTimeline(boolean showTip, boolean useAlarm) {
        if ((isLiveAllowed() && (!AppConfig.cloudTimelineEnabled))
                || cameraInfo.isSleeping()
                || cameraInfo.isExpired()) {
            pausePlayback();
        } else {
            // The window ends at the camera's current day. For example, with DAY_COUNT 7 it starts
            // at midnight six days earlier.
            long value = timeline.getCameraTime();

            AppLog.debug(TAG, "forceLoadTimeline current time stamp : "
                    + timeFormat.format(value) + " raw data : " + value);

            // The first request is tracked as step 1; onTimelineReady or onTimelineError records
            // step 2.
            if (!timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine,
                        EventStep.Step1);
            }

            // load the days shown by the timeline, up to the end of the camera's current day
            cameraSession.loadTimeline(TimeFormatUtils.getDayStart(value).longValue()
                            - (Timeline.DAY_COUNT - 1) * 86400000L,
                    TimeFormatUtils.getDayEnd(value).longValue(), !useAlarm);
        }
    }

    // Currently selected recording.
    TimelineRecord cameraStatus;
    LinearLayout settingsBar;
    private boolean controlsVisible = true;
    TextView infoText;

    /**
     * Talk events from the stream controller go to ReconnectCallback.
     */
    private TalkListener talkListener = new ReconnectCallback(this);

    /**
     * Same as forceLoadTimeline, but the window is built around seekTime instead of the timeline's
     * camera time.
     */
    public void forceLoadTimelineAt2(long seekTime) {
        // The empty branch lets the method go on only when live is not allowed or the live
        // timeline is enabled; otherwise it returns.
        if (!isLiveAllowed() || AppConfig.liveTimelineEnabled) {

        } else {
            return;
        }

        // Offline, disabled or not-connected cameras get nothing.
        if (cameraInfo.isOffline() || cameraInfo.isDisabled()) {
            return;
        }

        if (!cameraSession.isOnline()) {
            return;
        }

        AppLog.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(seekTime) + " raw data : " + seekTime);
        if (!timelineLoaded) {
            EventTracker.track(EventType.GetTimeLine, EventStep.Step1);
        }
        // The session's online state is passed as the high flag, so the loader shows whenever a
        // load starts here.
        playRange(TimeFormatUtils.getDayStart(seekTime) - (Timeline.DAY_COUNT - 1) * 86400000L, TimeFormatUtils.getDayEnd(seekTime), cameraSession.isOnline());
    }

    /**
     * Loads the days the timeline can show, ending with the camera's current day, under the same
     * conditions as forceLoadTimelineAt2.
     */
    public void forceLoadTimeline() {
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

        long timestamp = timeline.getCameraTime();
        AppLog.e("MediaPlayerController", "forceLoadTimeline current time stamp : " + timeFormat.format(timestamp) + " raw data : " + timestamp);
        if (!timelineLoaded) {
            EventTracker.track(EventType.GetTimeLine, EventStep.Step1);
        }
        // Window example: camera time on day D with DAY_COUNT 7 gives midnight of D-6 to the end
        // of D.
        playRange(TimeFormatUtils.getDayStart(timestamp) - (Timeline.DAY_COUNT - 1) * 86400000L, TimeFormatUtils.getDayEnd(timestamp), cameraSession.isOnline());
    }

    /**
     * Reruns the timeline refresh at once and picks message 28 or 27. When live is allowed and the
     * live timeline is off, 28 is sent and event buttons update as not streaming; otherwise 27 is
     * sent with streaming.
     */
    public void refreshTimeline2() {
        // Removing first keeps a single pending refresh.
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.post(refreshTask);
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
        // An offline or disabled camera reached as a local P2P device is skipped, so its empty
        // cloud answer does not reach the timeline.
        if ((cameraInfo.isOffline() || cameraInfo.isDisabled())
                && P2pManager.isLocalDevice(cameraInfo.getDeviceId())) {
        } else {
            // Only the first answer is tracked as step 2, and it marks the timeline as loaded.
            if (!timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }

            // The views update later through message 24, with arg1 0 for success.
            sendLoadTimelineMessage(true);
        }
    }

    @Override
    public void onPlaybackStarted(long start, long end) {
        // Message 33 with arg1 0 means started.
        sendPlaybackStateMessage(true);
    }

    @Override
    public void onTimelineError(LecamCloudDef.OutTimeLineParam param) {
        if ((cameraInfo.isOffline() || cameraInfo.isDisabled())
                && P2pManager.isLocalDevice(cameraInfo.getDeviceId())) {
        } else {
            if (!timelineLoaded) {
                EventTracker.track(EventType.GetTimeLine, EventStep.Step2);
                timelineLoaded = true;
            }

            // Same path as a success but with arg1 1, so the handler can tell a failed load.
            sendLoadTimelineMessage(false);
        }
    }


    @Override
    public void onPlaybackStopped(long start, long end) {
        // A record mode is assumed when the session has an active player.
        boolean isRecordMode = cameraSession.getActivePlayer() != null;

        sendPlaybackStateMessage(false);
        // When playback is not allowed and no record is selected, the records at the stop time are
        // shown so the user can pick the next one.
        if (!isPlaybackAllowed() && isRecordMode && cameraStatus == null) {
            loadRecordsAt(start);
        }
    }

    @Override
    public void onPlaybackProgress(long currentTime, long time) {
        // Progress reaches the views only through message 37.
        uiHandler.obtainMessage(37).sendToTarget();
    }

    /**
     * arg1 carries the outcome: 0 for success and 1 for failure.
     */
    private void sendLoadTimelineMessage(boolean success) {
        Message loadTimelineMessage = new Message();
        loadTimelineMessage.what = 24;
        loadTimelineMessage.arg1 = success ? 0 : 1;
        uiHandler.sendMessage(loadTimelineMessage);
    }

    private void sendPlaybackStateMessage(boolean success) {
        Message playbackStateChangeMessage = new Message();
        playbackStateChangeMessage.what = 33;
        playbackStateChangeMessage.arg1 = success ? 0 : 1;
        uiHandler.sendMessage(playbackStateChangeMessage);
    }

    /**
     * Finds the session record at a time. Unless the replay bar is up, it plays from that time to
     * the record's end. The original record is returned and kept as the clip target.
     */
    public TimelineRecord findRecordAt2(long timestamp) {
        TimelineRecord record = cameraSession.findRecordAt(timestamp);
        // Example: a record starting 10:00:00 lasting 600000 ms, asked for at 10:04:00, gives a
        // part from 10:04:00 lasting 360000 ms.
        if (record != null && !isRecordBarVisible()) {
            // Remaining part of the record from the given time on
            TimelineRecord remainingRecord = new TimelineRecord(timestamp,
                    record.getStartTime() + record.getDuration() - timestamp, record.getTimeLineParam(), record.getSource());
            // The whole record, not the remaining part, goes into the clip tag.
            clipButton.setTag(record);
            if (!cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(true);
            } else {
                clipButton.setEnabled(false);
            }
            back15sButton.setEnabled(true);
            // Plays only the remaining part.
            showRecordPanel(remainingRecord);
        }

        return record;
    }

    /**
     * The replay controls being visible means the user is at the replay prompt.
     */
    public boolean isRecordBarVisible() {
        return bottomControls.getVisibility() == View.VISIBLE;
    }

    /**
     * With a record already selected it switches within the selection; otherwise it starts from
     * this record.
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
        // Clears the selection, so the session records play freely.
        cameraStatus = null;

        // Logged out: only the thumbnail card is hidden and nothing plays.
        if (!LoginStateChecker.isLoggedIn()) {
            bottomBarView.setVisibility(View.GONE);
            return;
        }

        // The first record is copied with its start moved to the given time, and it plays together
        // with all records found there.
        List<TimelineRecord> records = cameraSession.getRecordsAt(timestamp);
        if (callbackHost != null && records != null && records.size() > 0) {
            TimelineRecord record = null;

            try {
                record = (TimelineRecord) records.get(0).clone();
                record.setStartTime(timestamp);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // Empty or missing records skip playback, but the timeline still refreshes and the
            // card still hides.
            callbackHost.playRecords(record, records);
        }
        timeline.refresh();
        bottomBarView.setVisibility(View.GONE);
    }

    // Play the given record
    public void showRecordPanel(TimelineRecord closestRecord) {
        // Clears the selection and plays the given record with all records at its start.
        bottomControls.setVisibility(View.GONE);
        cameraStatus = null;

        if (!LoginStateChecker.isLoggedIn()) {
            bottomBarView.setVisibility(View.GONE);
            return;
        }

        // The records are looked up at the record's own start time.
        List<TimelineRecord> records = cameraSession.getRecordsAt(closestRecord.getStartTime());
        if (callbackHost != null) {
            callbackHost.playRecords(closestRecord, records);
        }
        timeline.refresh();
        bottomBarView.setVisibility(View.GONE);
    }

    // Change recording in timeline
    public void updateSelectedRecord(TimelineRecord closestRecord) {
        // Switches playback to a record within the selection. A record that is not within the
        // records at its start falls back to showRecordPanel, which also clears the selection.
        if (closestRecord != null) {
            // The settings bar hides during playback only when configured and the model has none.
            if (AppConfig.hideSettingsBarOnPlayback && !CameraCapability.hasSettingsBar(cameraInfo.getModel())) {
                settingsBar.setVisibility(View.GONE);
            }

            bottomControls.setVisibility(View.GONE);

            // If another recording selected
            if (cameraStatus == null || !cameraStatus.getId().equals(closestRecord.getId())) {
                cameraStatus = closestRecord;
            }

            // Logged out: the record is parked in the bar's tag and nothing plays.
            if (!LoginStateChecker.isLoggedIn()) {
                bottomBarView.setVisibility(View.GONE);
                bottomBarView.setTag(closestRecord);
                return;
            }

            // Check if timestamp is inside bounds
            List<TimelineRecord> records = cameraSession.getRecordsAt(closestRecord.getStartTime());
            // Valid when records exist and the record starts no later than the first one's end.
            // For example, ending at 10:10 allows a start at 10:10 but not at 10:11.
            boolean isValid = records != null && records.size() > 0
                    && closestRecord.getStartTime() <= records.get(0).getTimeLineParam().endTime;

            if (!isValid) {
                showRecordPanel(closestRecord);
            } else {
                if (callbackHost != null) {
                    callbackHost.playRecord(closestRecord);
                }
                timeline.refresh();
                bottomBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the records in a time range in manager mode and switches the manager button to pause.
     * An empty range does nothing.
     */
    final void showRecordsInRange(long startTime, long endTime) {
        List<TimelineRecord> records = timeline.getRecordsInRange(startTime, endTime);

        if (records.size() > 0) {
            bottomControls.setVisibility(View.GONE);
            if (!LoginStateChecker.isLoggedIn()) {
                bottomBarView.setVisibility(View.GONE);
                return;
            }
            if (callbackHost != null) {
                callbackHost.playRecords(records.get(0), records);
            }
            timeline.refresh();
            ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_pause);
        }
    }

    /**
     * Stops first so the selection restarts from its beginning.
     */
    final void restartSelection() {
        stopPlayback();
        showRecordsInRange(timeline.getSelectedStartTime(), timeline.getSelectedEndTime());
    }

    /**
     * Tells the host and switches the manager play/pause icon to match.
     */
    final void setPlaying(boolean playing) {
        if (callbackHost != null) {
            callbackHost.setPlaying(playing);
        }
        ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(playing ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
    }

    /**
     * Pauses through the host and shows the play icon.
     */
    final void stopPlayback() {
        if (callbackHost != null) {
            callbackHost.pause();
        }
        ((ImageView) rootView.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }

    /**
     * Once the timeline is ready this pauses; before that it shows the replay controls.
     */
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
        // The host shows the records found at the time.
        List<TimelineRecord> records = cameraSession.getRecordsAt(timestamp);
        if (callbackHost != null) {
            callbackHost.showRecordsAt(timestamp, records);
        }
    }

    public long getCurrentTime() {
        return timeline.getCurrentPlayTime();
    }

    /**
     * With a selection, the record at the play time comes from the selection; otherwise the
     * nearest record is used.
     */
    public TimelineRecord getCurrentRecord() {
        return hasSelectedRecord() ? cameraSession.findSelectedRecordAt(timeline.getCurrentPlayTime())
                : cameraSession.findRecordNear(timeline.getCurrentPlayTime());
    }

    /**
     * Switches the bar between talk mode and normal playback. Talk mode hides clip, back-15s and
     * go-live and disables them; normal mode restores them by configuration and enables them by
     * streaming. The carrier editions switch their bottom bar the same way.
     */
    public void updatePlayerBar(boolean talking, boolean streaming) {
        if (talking) {
            // Talking keeps the controls from hiding automatically; message 26 is dropped for the
            // same reason.
            autoHideControls = false;
            uiHandler.removeMessages(26);

            // 0 is VISIBLE and 8 is GONE: the talk row stays only with talk support and audio.
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
                    AppConfig.talkSupported && cameraInfo.hasAudio() ? 0 : 8);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(View.GONE);

            findBarView(R.id.goto_live).setVisibility(View.GONE);

            eventButton.setEnabled(false);
            clipButton.setEnabled(false);
            back15sButton.setEnabled(false);

            // Both branches show the time text and keep the current dark state.
            updateTimeBar(talking, true, controlsActive);

            // In the carrier bar, the center buttons and talk appear only when talk is fully
            // supported; clip is always hidden while talking.
            if (isMobileCarrierEdition()) {
                if (AppConfig.talkSupported && cameraInfo.hasAudio() && cameraInfo.supportsTalk()) {
                    findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.VISIBLE);
                    findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                } else {
                    findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
                    findBarView(R.id.player1bar_bottom_rl_talk).setVisibility(View.GONE);
                }
                findBarView(R.id.player1bar_bottom_rl_clip).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setVisibility(isPtzSupported() ? View.VISIBLE : View.GONE);
                hideHemuTalkControls();
            }
        } else { // Not audio talk
            // Outside talk, the talk row is hidden and clip and back-15s return only when
            // configured.
            rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
                    8);
            rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(
                    AppConfig.clipSaveEnabled ? 0 : 8);
            rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(
                    AppConfig.back15sEnabled ? 0 : 8);

            findBarView(R.id.goto_live).setVisibility(View.VISIBLE);

            // Go-live stays disabled while controlPanel is active.
            eventButton.setEnabled(!controlPanel.isActive());
            // A camera that disallows clips never enables the clip button; otherwise it follows
            // streaming.
            if (cameraInfo.isClipDisabled()) {
                clipButton.setEnabled(false);
            } else {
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
                        isPtzSupported() ? View.VISIBLE : View.GONE);
            }

            // HemuPro hides clip when the license does not allow saving clips, whatever was
            // decided above.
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

    /**
     * Enables or disables the controls that need a live stream, each behind its own product flag.
     */
    public void setControlsEnabled(boolean enabled) {
        if (AppConfig.speakerToggleEnabled && cameraInfo.hasAudio()) {
            speakerToggle.setEnabled(enabled);
        }

        // Disabling also unchecks fullscreen; enabling leaves it as it was.
        fullscreenToggle.setEnabled(enabled);
        if (!enabled) {
            fullscreenToggle.setChecked(enabled);
        }

        // Talk follows the same enabled state.
        updateTalkButtons(enabled);
        if (AppConfig.screenshotEnabled) {
            screenshotButton.setEnabled(enabled);
        }

        // Recording feature
        if (AppConfig.recordEnabled && CameraCapability.supportsRecording(cameraInfo.getModel())) {
            if (!enabled) {
                hideSettingsPage();
            }
            // Recording also needs playback to be allowed.
            recordButton.setEnabled(isPlaybackAllowed() && enabled);
        }

        if (AppConfig.extraToggleEnabled && cameraInfo.supportsExtraToggle() && extraToggle != null) {
            extraToggle.setEnabled(enabled);
        }

        // Display bitrate label if needed
        if (AppConfig.bitrateLabelEnabled) {
            // The bitrate row shows only when enabled, playback is allowed and the host reports
            // auth. showBitrateLabel runs only on the change from hidden, so an open option mask
            // is not closed by repeated calls.
            if (((enabled && isPlaybackAllowed()) && getAuthState())) {
                View v = rootView.findViewById(R.id.player1_rl_biterate);
                if (v.getVisibility() != View.VISIBLE) {
                    v.setVisibility(View.VISIBLE);
                    showBitrateLabel();
                }
            } else {
                rootView.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
            }
        }

        // The carrier bottom bar follows; its PTZ buttons also need playback to be allowed.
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

    /**
     * Switches the timeline to live or playback by whether playback is allowed, then moves it to
     * the time.
     */
    public void seekTimeline(long timestamp) {
        timeline.setLiveMode(isPlaybackAllowed());
        timeline.seekTo(timestamp);
    }

    /**
     * Updates the event, clip and timeline controls for the stream state. Clip save shows only
     * while streaming, when configured and when playback is not allowed. The landscape event row
     * shows only outside the standard edition.
     */
    public void updateEventButtons(boolean streaming) {
        rootView.findViewById(R.id.player1bar_rl_event_save).setVisibility(
                (streaming && AppConfig.clipSaveEnabled && !isPlaybackAllowed()) ? 0 : 8);

        eventPanel.setVisibility(AppConfig.eventEnabled && !eventDisabled ? View.VISIBLE : View.GONE);

        rootView.findViewById(R.id.player1bar_rl_event).setVisibility(
                landscape && AppConfig.eventEnabled && !isStandardEdition() ? View.VISIBLE : View.GONE);

        timeline.setEnabled(streaming);
        // The date label also needs the camera to be online and enabled.
        timeLabel.setEnabled(streaming && !cameraInfo.isOffline() && !cameraInfo.isDisabled());
        // The clip button's enabled state ignores streaming and depends only on whether the camera
        // disallows clips.
        if (!cameraInfo.isClipDisabled()) {
            clipButton.setEnabled(true);
        } else {
            clipButton.setEnabled(false);
        }
    }

    /**
     * Enables talk only while streaming, with live talk configured and playback allowed.
     */
    public void updateTalkButtons(boolean streaming) {
        // Nothing changes while a talk is running or when talk is not supported, so a running talk
        // keeps its buttons.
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


    /**
     * Starts two-way talk. It shows the talk UI (the carrier animation or the prompt and stop
     * tip), keeps the controls from hiding, starts the stream controller, and records the player's
     * volume before marking the speaker as muted.
     */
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
        // Talking keeps the controls up: the auto-hide (10013) and the delayed hide (3) are
        // dropped.
        controlsVisible = false;
        uiHandler.removeMessages(10013);
        uiHandler.removeMessages(3);

        // talkActive turns on only when a stream controller exists; without one the UI changes but
        // no talk starts.
        AudioLevel controller = getStreamController();
        if (controller != null) {
            controller.start(talkListener);
            talkActive = true;
        }

        VideoPlayer player = getPlayerController();
        if (player != null) {
            // The volume before the talk is kept in talkVolume; stopAudioTalk uses it to decide
            // whether to stay muted. The speaker toggle is checked for the talk.
            talkVolume = player.getVolume();
            // Checked means muted, so the speaker is shown as muted during the talk.
            speakerToggle.setChecked(true);

            if (isMobileCarrierEdition()) {
                ((ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_mute_style);
            }
        }

        AppLog.info("MediaPlayerController", "btn audio talk action: start");
    }

    /**
     * Ends two-way talk. It restores the prompt, re-arms the auto-hide timers, logs the duration
     * and stops the controller if it was talking, then saves and applies the mute state.
     */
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
        // The auto-hide timer is re-armed only with auth and a positive delay; message 3 is always
        // scheduled 6 s out.
        if (getAuthState() && AppConfig.autoHideDelayMs > 0) {
            uiHandler.removeMessages(10013);
            uiHandler.sendEmptyMessageDelayed(10013,
                    AppConfig.autoHideDelayMs);
        }
        uiHandler.sendEmptyMessageDelayed(3, 6000L);

        AudioLevel controller = getStreamController();
        // Stopping and logging only happen when the controller is still talking, so a second call
        // does not log twice.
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

        // Muted after the talk only if the volume was 0 at talk start. talkVolume starts at 1, so
        // without a captured volume the result is unmuted.
        boolean preferMute = talkVolume == 0;
        // Example: a volume of 0.0 at talk start saves and checks mute; 0.6 saves and shows
        // unmuted.
        com.arcsoft.closeli.utils.SecurePreferences.open(activity, "GeneralInfo")
                .putBoolean("LivePreviewMute", preferMute)
                .commit();
        speakerToggle.setChecked(preferMute);

        // The carrier volume icon is switched back only when unmuted; a muted state keeps the mute
        // icon that startAudioTalk set.
        if (isMobileCarrierEdition()) {
            if (!preferMute) {
                ((ImageView) rootView.findViewById(R.id.player1bar_bottom_iv_volume)).setImageResource(R.drawable.hemu_volume_style);
            }
        }
        AppLog.info("MediaPlayerController", "btn audio talk action: end");
    }

    /**
     * Makes the view visible and runs a 250 ms alpha fade between the two values.
     * FadeAnimationListener gets the end opacity and the view for when the fade ends.
     */
    private void fadeView(View targetView, int startOpacity, int endOpacity) {
        targetView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(startOpacity,
                endOpacity);
        alphaAnimation.setDuration(250);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(this, endOpacity, targetView));
        targetView.startAnimation(alphaAnimation);
    }
    boolean isNeedNetworkUnknown = false;

	View overlayView;
	private View talkPanel;
	LinearLayout actionBarLayout;
	public boolean isLandscape = false;
	public boolean settingsPageShown = false;
	boolean talkTipsLocked = false;
	private View adBanner = null;

	/**
	 * Shows the top and bottom bars and schedules the hide (message 3) 6 s out. In landscape both
	 * bars fade in over 500 ms and the control panel moves to the short side. The action row shows
	 * while auto-hide is on; in portrait it hides 6 s later.
	 */
	public void showControls2() {
		controlsVisible = true;
		// controlsActive is what onTouchFrame and isTouchInsideView read to tell shown from
		// hidden.
		controlsActive = true;
		uiHandler.removeMessages(3);
		uiHandler.sendEmptyMessageDelayed(3, 6000L);
		AlphaAnimation animation;
		if (isLandscape) {
			animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(500L);
			topBar.setVisibility(View.VISIBLE);
			updateTimeBar(isPlaybackAllowed(), true, true);
			// Without the bottom bar configured it is kept INVISIBLE, so it still takes its space.
			bottomBar.setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.INVISIBLE);
			topBar.startAnimation(animation);
			if (AppConfig.showBottomBar) {
				bottomBar.startAnimation(animation);
			}
			// The panel is placed at the short side, for example 1080 px.
			controlPanel.setOffset(0);
			controlPanel.updatePosition(location[1]);
		} else {
			topBar.setVisibility(View.VISIBLE);
			updateTimeBar(isPlaybackAllowed(), true, true);
			bottomBar.setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.INVISIBLE);
		}
		if (autoHideControls) {
			actionsLayout.setVisibility(View.VISIBLE);
			if (!isLandscape) {
				uiHandler.removeMessages(4);
				uiHandler.sendEmptyMessageDelayed(4, 6000L);
			}
		}
	}

	/**
	 * Same as showControls2 with a chosen delay before message 3, for example 10000 ms from
	 * showVideoQualityTip.
	 */
	public void showControlsDelayed(long mills) {
		controlsVisible = true;
		controlsActive = true;
		uiHandler.removeMessages(3);
		uiHandler.sendEmptyMessageDelayed(3, mills);
		AlphaAnimation animation;
		if (isLandscape) {
			animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(500L);
			topBar.setVisibility(View.VISIBLE);
			updateTimeBar(isPlaybackAllowed(), true, true);
			bottomBar.setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.INVISIBLE);
			topBar.startAnimation(animation);
			if (AppConfig.showBottomBar) {
				bottomBar.startAnimation(animation);
			}
			controlPanel.setOffset(0);
			controlPanel.updatePosition(location[1]);
		} else {
			topBar.setVisibility(View.VISIBLE);
			updateTimeBar(isPlaybackAllowed(), true, true);
			bottomBar.setVisibility(AppConfig.showBottomBar ? View.VISIBLE : View.INVISIBLE);
		}
		if (autoHideControls) {
			actionsLayout.setVisibility(View.VISIBLE);
			if (!isLandscape) {
				uiHandler.removeMessages(4);
				uiHandler.sendEmptyMessageDelayed(4, 6000L);
			}
		}
	}

	/**
	 * Hides the action row when auto-hide is on. In landscape, with the controls visible and the
	 * timeline not being dragged, it also fades out both bars and hides the card and the fisheye
	 * popup.
	 */
	public void hideControls() {
		if (autoHideControls) {
			actionsLayout.setVisibility(View.GONE);
		}
		// Dragging the timeline keeps the bars up so the drag is not cut off.
		if ((isLandscape) && (controlsVisible) && (!timeline.isDragging())) {
			uiHandler.removeMessages(3);
			uiHandler.sendEmptyMessage(20);
			uiHandler.removeMessages(26);
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(500L);
			topBar.setVisibility(View.GONE);
			updateTimeBar(isPlaybackAllowed(), true, false);
			bottomBar.setVisibility(View.INVISIBLE);
			bottomBarView.setVisibility(View.GONE);
			// controlsActive goes false while controlsVisible stays true, so onTouchFrame's next
			// tap in landscape shows them again.
			controlsActive = false;
			controlsVisible = true;
			topBar.startAnimation(animation);
			if (AppConfig.showBottomBar) {
				bottomBar.startAnimation(animation);
			}
			controlPanel.setOffset(0);
			controlPanel.updatePosition(location[1]);
			dismissFisheyeModes();
		}
	}

	/**
	 * The first argument selects the live icon or the playback icon. The background is dark only
	 * when darkBackground is set, except for PrivarexAli in landscape, where it stays transparent.
	 */
	public void updateTimeBar(boolean isLive, boolean showTimeText, boolean darkBackground) {
		// In portrait (or for any product other than PrivarexAli) the dark flag is used as given;
		// the light theme picks a lighter color than the grey.
		boolean isDarkTheme = darkBackground && ((AppConfig.productType != ProductType.PrivarexAli) || (!this.isLandscape));
		rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(
				isDarkTheme ? (isLightTheme() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19) : R.color.transparent));
		TextView liveIcon = (TextView) rootView.findViewById(R.id.player1bar_live_icon);
		// PrivarexSMB uses its own live wording.
		if (AppConfig.productType == ProductType.PrivarexSMB)
			liveIcon.setText(R.string.live_smb);
		liveIcon.setVisibility(isLive ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.player1bar_playback_icon).setVisibility(isLive ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.player1bar_text_time).setVisibility(showTimeText ? View.VISIBLE : View.GONE);
	}

	public void resetZoom() {
		controlPanel.resetZoom();
	}

	/**
	 * Follows the control panel's zoom state. While zooming it disables most controls, stops the
	 * host and the session, and seeks to now. When zooming ends it re-enables the carrier event
	 * buttons and reloads the timeline.
	 */
	public void updateControlsEnabled() {
		// The time box hides while zooming so it does not cover the zoomed view.
		boolean isZoomEnabled = controlPanel.isZooming();
		rootView.findViewById(R.id.player1_ll_current_time).setVisibility(isZoomEnabled ? View.INVISIBLE : View.VISIBLE);
		fullscreenToggle.setEnabled(!isZoomEnabled);
		talkButton.setEnabled(!isZoomEnabled);
		magicZoomLabel.setEnabled(!isZoomEnabled);
		eventPanel.setEnabled(!isZoomEnabled);
		talkPanel.setEnabled(!isZoomEnabled);
		// Configured products keep the shop usable while zooming.
		if (AppConfig.shopAlwaysEnabled) {
			shopButton.setEnabled(true);
		} else {
			shopButton.setEnabled(!isZoomEnabled);
		}
		favoriteButton.setEnabled(!isZoomEnabled);
		eventButton.setEnabled(!isZoomEnabled && !isPlaybackAllowed());
		if (AppConfig.productType != ProductType.ChangXing) {
			frButton.setEnabled(!isZoomEnabled);
		}
		timeLabel.setEnabled(!isZoomEnabled);
		if (bannerController != null) {
			bannerController.setButtonsEnabled(!isZoomEnabled);
		}

		// Entering zoom stops everything playing and returns the timeline to the present with any
		// scroll canceled.
		if (isZoomEnabled) {
			speakerToggle.setEnabled(false);
			talkToggle.setEnabled(false);
			updateZoomToggle();
			screenshotButton.setEnabled(false);
			if (callbackHost != null) {
				callbackHost.stop();
			}
			cameraSession.pause();
			// The current phone time moves the timeline back to live.
			seekTimeline(System.currentTimeMillis());
			timeline.cancelScroll();
			if (isMobileCarrierEdition()) {
				findBarView(R.id.player1bar_bottom_tv_volume).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_volume).setEnabled(false);
				findBarView(R.id.player1bar_bottom_tv_snapshot).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_snapshot).setEnabled(false);
				findBarView(R.id.player1bar_bottom_tv_ptz).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_ptz).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_ptz_hemu).setEnabled(false);
				findBarView(R.id.player1bar_bottom_tv_talk).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_talk).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(false);
				findBarView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(false);
			}
		} else {
			if (isMobileCarrierEdition()) {
				findBarView(R.id.player1bar_bottom_iv_event_hemu).setEnabled(true);
				findBarView(R.id.player1bar_bottom_iv_favi_hemu).setEnabled(true);
			}
			// Every call while not zooming reloads the timeline; applyOrientation reaches here on
			// each rotation.
			forceLoadTimeline();
		}
	}

	/**
	 * If the tips view is missing or already shown, this only restarts the 4 s timer for message
	 * 20. Otherwise it fades the view in over 500 ms, and ShowTipsListener takes over when the
	 * fade ends.
	 */
	public void showTalkTips() {
		if ((talkTipsView == null) || (talkTipsView.getVisibility() == View.VISIBLE)) {
			uiHandler.removeMessages(20);
			uiHandler.sendEmptyMessageDelayed(20, 4000L);
		} else {
			AnimationSet localAnimationSet = new AnimationSet(true);
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			localAlphaAnimation.setDuration(500L);
			localAlphaAnimation.setAnimationListener(new ShowTipsListener(this));
			localAnimationSet.addAnimation(localAlphaAnimation);
			uiHandler.removeMessages(20);
			talkTipsView.setVisibility(View.VISIBLE);
			talkTipsView.startAnimation(localAlphaAnimation);
		}
	}

	/**
	 * Fades the tips out over 500 ms; HideTipsListener handles the view afterwards. It does
	 * nothing if the view is missing or already gone.
	 */
	public void hideTalkTips() {
		if ((talkTipsView == null) || (talkTipsView.getVisibility() == View.GONE))
			return;
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);
		alphaAnimation.setAnimationListener(new HideTipsListener(this));
		as.addAnimation(alphaAnimation);
		talkTipsView.startAnimation(alphaAnimation);
	}

	/**
	 * The carrier editions show their animated talk bar; the others show the given tips panel and
	 * redraw the talk bar.
	 */
	void showTalkButton(View panel) {
		if (isMobileCarrierEdition())
			showTalking();
		else {
			panel.setVisibility(View.VISIBLE);
			updateTalkTipsBackground();
			if (talkBar != null)
				talkBar.invalidate();
		}
	}

	/**
	 * Plays the carrier talk bar's show animation once: the talking view zooms in, volume and
	 * snapshot slide out and stop taking clicks, and the talk icon shrinks. TalkShowListener runs
	 * when the icon's animation ends.
	 */
	private void showTalking() {
		View talking = findBarView(R.id.player1bar_bottom_rl_talking);
		// An already visible talking view is left as it is, so repeated calls do not restart the
		// animation.
		if (talking.getVisibility() != View.VISIBLE) {
			audioTalkView.setTalking(true);
			talking.clearAnimation();
			talking.setVisibility(View.VISIBLE);
			talking.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal));
			AppLog.debug("TestAudioTalk", "Show talk");
			// Volume and snapshot stop taking clicks while they are slid away.
			findBarView(R.id.player1bar_bottom_iv_volume).setClickable(false);
			View volume = findBarView(R.id.player1bar_bottom_rl_volume);
			Animation v = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
			// setFillAfter keeps each slid view at its end position instead of jumping back.
			v.setFillAfter(true);
			volume.clearAnimation();
			volume.startAnimation(v);
			findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
			View snapshot = findBarView(R.id.player1bar_bottom_rl_snapshot);
			Animation v2 = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
			v2.setFillAfter(true);
			snapshot.clearAnimation();
			snapshot.startAnimation(v2);
			View talkIcon = findBarView(R.id.player1bar_bottom_rl_talk);
			Animation talkIconAnim = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_small);
			talkIconAnim.setFillAfter(true);
			talkIconAnim.setAnimationListener(new TalkShowListener(this));
			talkIcon.startAnimation(talkIconAnim);
		}
	}

	/**
	 * Reverses showTalking. The talking view stays visible for its zoom-out and TalkHideListener
	 * hides it afterwards; volume and snapshot slide back and take clicks again.
	 */
	final void hideTalking() {
		View talking = findBarView(R.id.player1bar_bottom_rl_talking);
		Animation small;
		if (talking.getVisibility() == View.VISIBLE) {
			audioTalkView.setTalking(false);
			small = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_large);
			small.setAnimationListener(new TalkHideListener(this, talking));
			talking.clearAnimation();
			talking.setVisibility(View.VISIBLE);
			talking.startAnimation(small);
			AppLog.debug("TestAudioTalk", "Hide talk");
			findBarView(R.id.player1bar_bottom_iv_volume).setClickable(true);
			View volume = findBarView(R.id.player1bar_bottom_rl_volume);
			Animation v = AnimationUtils.loadAnimation(activity, R.anim.slide_left_in);
			v.setFillAfter(true);
			volume.clearAnimation();
			volume.startAnimation(v);
			findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
			View snapshot = findBarView(R.id.player1bar_bottom_rl_snapshot);
			Animation v2 = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
			v2.setFillAfter(true);
			snapshot.clearAnimation();
			snapshot.startAnimation(v2);
			// A camera without talk support loses the center buttons instead of getting the talk
			// icon back.
			if (cameraInfo.supportsAudioTalk())
				findBarView(R.id.player1bar_bottom_rl_talk).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_normal));
			else
				findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up a view in the bar layout.
	 */
	private View findBarView(int id) {
		return this.rootView.findViewById(id);
	}

	/**
	 * Sets the tips panel background for the orientation and layout. It does nothing while locked
	 * or when the panel is not shown.
	 */
	final void updateTalkTipsBackground() {
		// Only a visible panel is styled, so showAudioTalkTips makes it visible before calling
		// this.
		if ((!talkTipsLocked) && (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE)) {
			if (isMainTimeline())
				rootView.findViewById(R.id.player1bar_ll_audio_talk_content).setBackgroundColor(
						activity.getResources().getColor(isLandscape ? R.color.clr_white : R.color.transparent));
			// In landscape the main timeline style is transparent, the other style gets a rounded
			// box, and the blur view stays hidden.
			if (isLandscape) {
				if (isMainTimeline())
					rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(
							activity.getResources().getColor(R.color.transparent));
				else
					rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundResource(R.drawable.round_rectangle_bg);
				rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
			} else {
				// In portrait the panel is plain white and the blur view stays hidden.
				View controlView = rootView.findViewById(R.id.player_controler_blow);
				controlView.setDrawingCacheEnabled(true);
				controlView.getDrawingCache();
				rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(Color.WHITE);
				rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The carrier editions check the talking view; the others check the tips panel.
	 */
	public boolean isTalkViewShown() {
		boolean visible = true;
		if (isMobileCarrierEdition()) {
			if (findBarView(R.id.player1bar_bottom_rl_talking).getVisibility() != View.VISIBLE)
				visible = false;
		} else if (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() != View.VISIBLE) {
			visible = false;
		}
		return visible;
	}

	/**
	 * Locked while the control panel is zooming.
	 */
	public boolean isControlLocked() {
		return controlPanel.isZooming();
	}

	/**
	 * The panel is made visible first, because updateTalkTipsBackground only styles a visible
	 * panel; the talk starts after.
	 */
	public void showAudioTalkTips() {
		rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
		updateTalkTipsBackground();
		startAudioTalk();
	}

	/**
	 * Closes the talk UI and stops the talk, then resets the talk bar.
	 */
	public void hideAudioTalkTips() {
		// The sensor comes back on after the talk unless the timeline is being dragged.
		if ((this.active) && (!this.timeline.isDragging()))
			this.orientationListener.enable();
		// The carrier editions always stop the talk. The others stop it only when the tips panel
		// was visible, so a second call does not stop twice.
		if (isMobileCarrierEdition()) {
			hideTalking();
			stopAudioTalk();
		} else {
			View talkSelector = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
			if (talkSelector.getVisibility() == View.VISIBLE) {
				talkSelector.setVisibility(View.GONE);
				stopAudioTalk();
			}
		}
		if (this.talkBar != null) {
			this.talkBar.reset();
		}
	}

	public void hideTalkButton() {
		rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
	}

	/**
	 * Switches to the PTZ page once and hands it the player. With rotation enabled and no
	 * landscape PTZ layout, the sensor is turned off so the page stays put.
	 */
	final void showSettingsPage() {
		// The flag makes repeated calls harmless; showNext would otherwise move the switcher on
		// again.
		if (settingsPageShown) {
			return;
		}
		settingsPageShown = true;
		if ((active) && (!AppConfig.ptzLandscapeLayout)) {
			orientationListener.setActive(false);
			orientationListener.disable();
		}
		// The view switcher holds the bar and the PTZ page, so showNext and showPrevious move
		// between them.
		viewSwitcher.showNext();
		if (overlayPanel != null) {
			overlayPanel.setController(this.getPlayerController());
		}
	}

	/**
	 * Leaves the PTZ page: it turns the sensor back on, closes favorites mode by clicking its
	 * toggle, and switches back.
	 */
	public void hideSettingsPage() {
		if (!settingsPageShown) {
			return;
		}
		if ((active)) {
			orientationListener.enable();
		}
		// Simulating the favorites click reuses that button's own exit path.
		if ((overlayPanel != null) && (overlayPanel.isFavoriteMode())) {
			rootView.findViewById(R.id.tv_ptz_favorite).performClick();
		}
		viewSwitcher.showPrevious();
		settingsPageShown = false;
	}

	/**
	 * Keeps the activity window's fullscreen flags in line with the overlay: adding sets
	 * FULLSCREEN and clears FORCE_NOT_FULLSCREEN, and removing does the opposite.
	 */
	private void setFullscreenFlags(boolean add) {
		if (add) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/**
	 * Takes a new video size and, in portrait, moves the bottom bar to just below the video. Sizes
	 * that are null, not exactly two values, or not positive are ignored.
	 */
	public void updateVideoSize(final int[] videoSize) {
		if ((videoSize == null) || (videoSize.length != 2) || (videoSize[0] <= 0) || (videoSize[1] <= 0))
			return;
		// Writes into screenSize in place, so later layout methods use the new aspect.
		screenSize[0] = videoSize[0];
		screenSize[1] = videoSize[1];
		if (!isLandscape) {
			float ratio = screenSize[0] * 1.0F / screenSize[1];
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
			float height = location[1];
			// Example: 1280x720 video on a 1080 px short side gives 0.5625 x 1080 = 607 px.
			params.topMargin = (int) (Math.min(ratio, 1.0F / ratio) * height);
			bottomBar.setLayoutParams(params);
			// The carrier center controls fill the same height as the video.
			if (isMobileCarrierEdition()) {
				View view = rootView.findViewById(R.id.player1bar_bottom_rl_center);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.height = params.topMargin;
				view.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Picks between the ad banner, the middle banner and the timeline area. applyOrientation
	 * passes true in landscape and false in portrait. It needs adBanner, which updateBanner sets,
	 * and the middle banner view.
	 */
	private void updateBannerVisibility(boolean forceHide) {
		if ((adBanner != null) && (timeline != null)) {
			View middleView = findBarView(R.id.player1bar_bottom_rl_middle_banner);
			if (middleView != null) {
				View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
				// In landscape the ad banner is hidden. A camera with a middle banner shows it in
				// place of the timeline, and its click goes to MiddleBannerClickListener.
				if (forceHide) {
					adBanner.setVisibility(View.GONE);
					if (cameraInfo.hasMiddleBanner()) {
						timelineArea.setVisibility(View.GONE);
						middleView.setVisibility(View.VISIBLE);
						View bannerView = middleView.findViewById(R.id.player1bar_bottom_iv_middle_banner);
						bannerView.setOnClickListener(new MiddleBannerClickListener(this));
					} else if (AppConfig.productType == ProductType.PrivarexAli && !isOnline) {
						timelineArea.setVisibility(View.GONE);
					} else {
						timelineArea.setVisibility(View.VISIBLE);
					}
				} else {
					// In portrait a middle-banner camera shows the ad banner instead, and both
					// timeline and middle banner are hidden.
					if (cameraInfo.hasMiddleBanner()) {
						timelineArea.setVisibility(View.GONE);
						middleView.setVisibility(View.GONE);
						adBanner.setVisibility(View.VISIBLE);
					} else {
						if (AppConfig.productType == ProductType.PrivarexAli && !isOnline) {
							timelineArea.setVisibility(View.GONE);
						} else {
							timelineArea.setVisibility(View.VISIBLE);
						}
						adBanner.setVisibility(View.GONE);
						middleView.setVisibility(View.GONE);
					}
				}
				// HemuPro never shows either banner, whatever was decided above.
				if (AppConfig.productType == ProductType.HemuPro) {
					adBanner.setVisibility(View.GONE);
					middleView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * With the landscape PTZ layout, landscape uses the landscape arrow images and hides the
	 * favorites row and time. Portrait restores both.
	 */
	private void updatePtzButtonImages() {
		if (AppConfig.ptzLandscapeLayout) {
			if (isLandscape) {
				actionBar.setVisibility(View.GONE);
				currentTimeView.setVisibility(View.GONE);
				ptzLeftButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left_land));
				ptzRightButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right_land));
				ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up_land));
				ptzDownButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down_land));
			} else {
				ptzLeftButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_left));
				ptzRightButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_right));
				ptzUpButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_up));
				ptzDownButton.setImageDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.btn_ptz_down));

				currentTimeView.setVisibility(View.VISIBLE);
				actionBar.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * 4 hides the action row; 25 and 26 are posted by handleTouch and hideControls for the top
     * bar.
     */
    static final int MESSAGE_HIDE_ACTIONS = 4;
    static final int MESSAGE_TOP_BAR_VISIBLE = 25;
    static final int MESSAGE_TOP_BAR_INVISIBLE = 26;
    WindowManager.LayoutParams windowParams;
    private TextView hintText;
    CompactTimeline compactTimeline;
    PlayerPage playerPage;
    TipPopup tipPopup;
    private ToggleButton modeToggle;
    private LayoutForTouch layoutForTouch;

    /**
     * Redoes the whole layout for an orientation. It sets the landscape flags and window flags,
     * then places bars, tips, panels and buttons by product and video aspect. Finally it hides
     * both bars and runs the shared helpers that resize the video areas, reload the timeline and
     * restyle the suite.
     */
    public void applyOrientation(Configuration newConfig) {
        // The banner controller is dismissed on each rotation rather than moved.
        if (bannerController != null) {
            bannerController.dismiss();
            bannerController = null;
        }
        // An open share dialog is resized to the new size.
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            isLandscape = landscape;
            showControls();
            // Landscape: full screen, laid out in screen, not focusable, translucent; the activity
            // window gets matching flags.
            WindowManager.LayoutParams lpFullscreen = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(true);
            windowManager.updateViewLayout(rootView, lpFullscreen);
            // Without PTZ refresh on rotation, the PTZ page is closed when turning to landscape.
            if (AppConfig.refreshPtzOnRotate) {
                updatePtzButtonImages();
            } else {
                hideSettingsPage();
            }
            // Landscape banner rules.
            updateBannerVisibility(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            isLandscape = landscape;
            showControls();
            WindowManager.LayoutParams lpNonFullscreen = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(rootView, lpNonFullscreen);
            if (AppConfig.refreshPtzOnRotate) {
                updatePtzButtonImages();
            }
            // Portrait banner rules.
            updateBannerVisibility(false);
        }
        // Video aspect, used below for portrait heights as short side x min(aspect, 1/aspect).
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];
        if (landscape) {
            // PrivarexAli hides fullscreen in landscape and shows it again in portrait.
            if (AppConfig.product == ProductType.PrivarexAli)
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);
            if (isMobileCarrierEdition()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
            }
            if (AppConfig.product == ProductType.PrivarexAli && isOnline) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.GONE);
            }

            // The event row needs the event list, not coming from the event page, and not the
            // standard edition.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility((AppConfig.eventListEnabled && !eventDisabled && !isStandardEdition()) ? View.VISIBLE : View.GONE);

            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(
                    (isStandardEdition()) ? View.GONE : View.VISIBLE);

            // The player controls start at the top in landscape.
            RelativeLayout.MarginLayoutParams videoLayoutParams = (RelativeLayout.MarginLayoutParams) bottomBar2.getLayoutParams();
            videoLayoutParams.topMargin = 0;
            bottomBar2.setLayoutParams(videoLayoutParams);
            // The bitrate row fills the height.
            RelativeLayout.MarginLayoutParams marginParams = (RelativeLayout.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            marginParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);


            // -1 is RelativeLayout.TRUE: the button row moves to the bottom and lets go of the
            // top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            actionBar2.setLayoutParams(layoutParams);
            View talkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams margin4 = (ViewGroup.MarginLayoutParams) talkTips.getLayoutParams();

            // The main timeline style gets a full-size, bottom-aligned panel 300 dp down. The
            // other style gets a 300 dp square, centered vertically at the right edge.
            margin4.topMargin = isMainTimeline() ? (int) (300 * displayMetrics.density) : 0;
            talkTips.setLayoutParams(margin4);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) talkTips.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, isMainTimeline() ? RelativeLayout.TRUE : 0);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, isMainTimeline() ? 0 : RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isMainTimeline() ? 0 : RelativeLayout.TRUE);

            params2.height = isMainTimeline() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (300 * displayMetrics.density);
            params2.width = isMainTimeline() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (300 * displayMetrics.density);
            talkTips.setLayoutParams(params2);

            talkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            // The talk layout hugs the right edge in landscape.
            View talkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams talkParams = (RelativeLayout.LayoutParams) talkLayout.getLayoutParams();
            talkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            talkLayout.setLayoutParams(talkParams);

            // The control panel's top offset is the full short side, with no bottom offset.
            controlPanel.setBottomOffset(0);
            controlPanel.setTopOffset(location[1]);
            if (AppConfig.ptzEnabled
                    && CameraCapability.isPtzCamera(cameraInfo.getCameraType()))
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);

            // Bottom buttons are hidden in landscape. In portrait they return only when the
            // timeline is collapsed and the product is not PrivarexAli.
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            // Face recognition shows when enabled for non-suite cameras outside the standard
            // edition, and always for ChangXing.
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    ((AppConfig.frEnabled && !CameraCapability
                            .isSuiteCamera(cameraInfo.getCameraType()) && !isStandardEdition()) || AppConfig.product == ProductType.ChangXing) ? View.VISIBLE : View.GONE);
            // PrivarexAli shows the shop for suite cameras; other products follow the shop rules,
            // with three products excluded.
            if (AppConfig.product == ProductType.PrivarexAli
                    && AppConfig.suiteShopEnabled
                    && CameraCapability.isSuiteCamera(cameraInfo
                    .getCameraType())) {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(
                        (AppConfig.shopSupported && shopEnabled
                                && cameraInfo.isShopSupported()
                                && !isStandardEdition() && AppConfig.product != ProductType.ChinaMobile && AppConfig.product != ProductType.PrivarexAli && AppConfig.product != ProductType.HemuPro) ? View.VISIBLE
                                : View.GONE);
            }

            rootView.findViewById(R.id.player1bar_rl_help).setVisibility((AppConfig.helpEnabled && !isStandardEdition()) ? View.VISIBLE : View.GONE);
            // The action bar color depends on whether rotation is enabled.
            actionBarView.setBackgroundColor(activity.getResources().getColor(
                    active ? R.color.clr_grey_20
                            : R.color.clr_grey_25));
            if (AppConfig.product == ProductType.HemuPro)
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
            else
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(
                        active ? R.color.clr_grey_20
                                : R.color.clr_grey_25));
            // The timeline is drawn a little smaller in landscape.
            timeline.setScale(0.98f);
            // Privarex drops the title's back arrow and settings arrow in landscape and makes the
            // title not clickable.
            if (ProductType.Privarex == AppConfig.product && active) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleText.setPadding(3 * activity.getResources().getDimensionPixelSize(R.dimen.title_left_margin), 0, 0, 0);
                titleText.setClickable(false);
                arrowImage.setVisibility(View.GONE);
            }

            // The turn-on panel fills the height.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            bottomPanel.setLayoutParams(params);
            // The H5 pager hides in landscape.
            if (AppConfig.product == ProductType.PrivarexAli && AppConfig.suitePagerEnabled && isOnline) {
                viewPager.setVisibility(View.GONE);
            }
        } else {
            if (AppConfig.product == ProductType.PrivarexAli)
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
            RelativeLayout.MarginLayoutParams videoLayoutParams = (RelativeLayout.MarginLayoutParams) bottomBar2.getLayoutParams();
            // Portrait: the controls start below the video. Example: short side 1080 and 16:9
            // video give 607 px.
            videoLayoutParams.topMargin = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
            bottomBar2.setLayoutParams(videoLayoutParams);
            // The carrier editions swap the actions row for center controls of the video's height,
            // shown without a fade.
            if (isMobileCarrierEdition()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                View centerControl = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                centerControl.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams centerParams = (ViewGroup.MarginLayoutParams) centerControl.getLayoutParams();
                centerParams.height = videoLayoutParams.topMargin;
                centerControl.setLayoutParams(centerParams);
                showCenterControls(false);
            }
            // PrivarexAli online cameras show the suite center controls the same way.
            if (AppConfig.product == ProductType.PrivarexAli && isOnline) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.VISIBLE);
                showSuiteCenterControls(false);
            }
            RelativeLayout.MarginLayoutParams marginParams = (RelativeLayout.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            marginParams.height = videoLayoutParams.topMargin;

            // The turn-on panel takes the video height and sits 73 dp down.
            RelativeLayout.MarginLayoutParams videoLayoutParams2 = (RelativeLayout.MarginLayoutParams) bottomPanel.getLayoutParams();
            videoLayoutParams2.height = videoLayoutParams.topMargin;
            videoLayoutParams2.topMargin = (int) (73 * displayMetrics.density);
            bottomPanel.setLayoutParams(videoLayoutParams2);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);
            // The button row returns to the top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            actionBar2.setLayoutParams(layoutParams);
            View talkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams margin4 = (ViewGroup.MarginLayoutParams) talkTips.getLayoutParams();

            // The tips panel starts 73 dp plus the video height down; at density 3 with a 607 px
            // video that is 219 + 607 = 826 px.
            margin4.topMargin = (int) (73 * displayMetrics.density + (int) (location[1] * Math.min(videoAspect, 1 / videoAspect)));
            talkTips.setLayoutParams(margin4);


            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) talkTips.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            talkTips.setLayoutParams(params2);

            talkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View talkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);

            RelativeLayout.LayoutParams talkParams = (RelativeLayout.LayoutParams) talkLayout.getLayoutParams();
            talkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // The talk layout is as tall as the short side.
            talkParams.height = location[1];
            talkLayout.setLayoutParams(talkParams);
            // 48 dp at the bottom for the panel.
            controlPanel.setBottomOffset((int) (48 * displayMetrics.density));
            // Top offset: video height + 25 dp + 1; at density 3 that is 607 + 75 + 1 = 683 px.
            controlPanel.setTopOffset((int) (location[1] * Math.min(videoAspect, 1 / videoAspect)) + (int) (25 * displayMetrics.density) + 1);

            if (AppConfig.ptzEnabled
                    && CameraCapability.isPtzCamera(cameraInfo.getCameraType()))
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);

            // The bottom buttons come back only while the timeline is collapsed, and never for
            // PrivarexAli.
            if (!timeline.isExpanded() && AppConfig.product != ProductType.PrivarexAli) {
                rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
            }

            if (AppConfig.product == ProductType.PrivarexAli
                    && AppConfig.suiteShopEnabled
                    && CameraCapability.isSuiteCamera(cameraInfo
                    .getCameraType())) {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(View.GONE);
            }

            // Event, favorites and help rows exist only in landscape.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(((AppConfig.frEnabled && !CameraCapability
                    .isSuiteCamera(cameraInfo.getCameraType())) || AppConfig.product == ProductType.ChangXing) ? View.VISIBLE
                    : View.GONE);
            actionBarView.setBackgroundColor(activity.getResources().getColor(
                    R.color.clr_camera_item_bg));
            // PrivarexSMB keeps the day bar's color as it is.
            if (AppConfig.product != ProductType.PrivarexSMB)
                if (AppConfig.product == ProductType.HemuPro)
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                else
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_white));
            // Full timeline scale in portrait.
            timeline.setScale(1);
            // Privarex restores the title arrow and click, and shows the settings arrow by
            // configuration.
            if (ProductType.Privarex == AppConfig.product && active) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_left_style, 0, 0, 0);
                titleText.setPadding(0, 0, 0, 0);
                titleText.setClickable(true);
                arrowImage.setVisibility(AppConfig.titleArrowEnabled ? View.VISIBLE : View.GONE);
            }
            if (AppConfig.product == ProductType.PrivarexAli && AppConfig.suitePagerEnabled && isOnline) {
                viewPager.setVisibility(View.VISIBLE);
            }
        }
        // The fullscreen toggle matches landscape silently, then FullscreenToggleListener is
        // attached for the user's own taps.
        setToggleChecked(fullscreenToggle, landscape, false, new FullscreenToggleListener(this));
        updateTalkTipsBackground();
        // Both bars are hidden here. showControls above only queued message 2, which shows them
        // again when the handler runs it.
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // Rereads the zoom state and, when not zooming, reloads the timeline.
        updateControlsEnabled();
        updateVideoHeight();
        updateVideoTopMargin();
        updateBottomHeight();
        reserveLayout();
        updateBottomSuiteMargins();
        layoutManagerActions();
        // Refreshes the timeline for the new layout.
        refreshTimeline2();
        // The PTZ page sizes depend on the new orientation.
        updatePtzLayout();
        applySuiteOrientationStyle();
        dismissFisheyeModes();
        // ChinaMobile and HemuPro hide the fullscreen row and use the change-config icon to show
        // the state.
        if (AppConfig.product == ProductType.ChinaMobile || AppConfig.product == ProductType.HemuPro) {
            findBarView(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            setFullscreenIcon(landscape);
        }
        // The quality toggles are refreshed from the camera's setting.
        if (AppConfig.videoQualityEnabled) {
            updateVideoQuality(cameraInfo.getVideoQuality());
        }
    }


    /**
     * With rotation enabled it passes the island orientation to the listener, then turns the
     * sensor on.
     */
    public void applyIslandMode(boolean isIsland) {
        if (active) {
            orientationListener.setIslandOrientation(isIsland);
        }
        enableOrientationSensor(activity);
    }


    /**
     * The center buttons fill the height in landscape and take the video height in portrait.
     */
    private void updateVideoHeight() {
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];

        ViewGroup.LayoutParams playerLayoutParams = centerButtonsLayout.getLayoutParams();
        if (landscape) {
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Example: 1080 x 0.5625 = 607 px.
            playerLayoutParams.height = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
        }
        centerButtonsLayout.setLayoutParams(playerLayoutParams);
    }

    /**
     * Sets the replay controls' offset and height: 25 dp down and full height in landscape, 73 dp
     * down and the video height in portrait.
     */
    private void updateVideoTopMargin() {
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];

        ViewGroup.MarginLayoutParams playerLayoutParams = (ViewGroup.MarginLayoutParams) bottomControls.getLayoutParams();
        if (landscape) {

            // At density 3 that is 75 px.
            playerLayoutParams.topMargin = (int) (25 * displayMetrics.density);
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // At density 3 that is 219 px.
            playerLayoutParams.topMargin = (int) (73 * displayMetrics.density);
            playerLayoutParams.height = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
        }
        bottomControls.setLayoutParams(playerLayoutParams);
    }

    /**
     * The play/pause row follows the same heights as the center buttons.
     */
    private void updateBottomHeight() {
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];

        ViewGroup.LayoutParams playerLayoutParams = actionsLayout.getLayoutParams();

        if (landscape) {
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            playerLayoutParams.height = (int) (location[1]
                    * Math.min(videoAspect, 1 / videoAspect));
        }
        actionsLayout.setLayoutParams(playerLayoutParams);
    }

    private void reserveLayout() {
    }

    /**
     * Sets the ad banner's margins only when it is enabled, allowed for this camera and visible.
     */
    private void updateBottomSuiteMargins() {
        if (AppConfig.adBannerEnabled && AppConfig.shopSupported && cameraInfo.isShopSupported() && !AppConfig.adBannerSuppressed && !AppConfig.adBannerDisabled && adBanner.getVisibility() == View.VISIBLE) {

            // Landscape: 30 dp above the banner and 30 dp of bottom padding on its parent.
            if (landscape) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();

                params.topMargin = (int) (ScreenUtils.getDensity(activity) * 30);
                adBanner.setLayoutParams(params);

                RelativeLayout parent = (RelativeLayout) adBanner.getParent();
                if (parent != null) {
                    parent.setPadding(0, 0, 0, (int) (ScreenUtils.getDensity(activity) * 30));
                }

            } else {
                // Portrait: 100 dp above and no bottom margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
                params.topMargin = (int) (ScreenUtils.getDensity(activity) * 100);
                params.bottomMargin = 0;
                adBanner.setLayoutParams(params);
            }
        }
    }

    /**
     * Handles a touch outside the bars. Outside the top bar it posts message 25 and drops a
     * pending 26. Outside the bottom bar it hides that bar. The result is whether the last bar
     * checked was visible.
     */
    public boolean handleTouch(MotionEvent ev) {
        boolean handled = false;
        // handled here says whether the top bar was visible.
        if (!isTouchInTopBar(ev.getX(), ev.getY())) {
            handled = topBar.getVisibility() == View.VISIBLE;
            // Dropping message 26 first lets 25 win.
            if (uiHandler.hasMessages(MESSAGE_TOP_BAR_INVISIBLE)) {
                uiHandler.removeMessages(MESSAGE_TOP_BAR_INVISIBLE);
            }
            uiHandler.sendEmptyMessage(MESSAGE_TOP_BAR_VISIBLE);
        }
        // A touch outside both bars leaves handled set from the bottom bar.
        if (!isTouchInBottomBar(ev.getX(), ev.getY())) {
            handled = bottomBar.getVisibility() == View.VISIBLE;
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
        return handled;
    }

    /**
     * Handles a short touch in the controls area. The fourth and fifth arguments become the area's
     * width and height. A timeout under 100 counts as a tap.
     */
    public void onTouchFrame(float x, float y, int timeoutMillis, View controlsFrame, int topHeight, int bottomHeight) {
        boolean handled = isTouchInsideView(x, y, controlsFrame, topHeight, bottomHeight);


        // Example: timeoutMillis 80 inside the area is a tap; 150 is ignored.
        if (handled && timeoutMillis < 100) {
            // In landscape a tap toggles the bars: hide at once when shown, show when hidden.
            if (controlsVisible && landscape) {
                if (controlsActive) {
                    hideControlsAfter(0);
                } else {
                    showControls();
                }
            } else if (autoHideControls) {
                // Elsewhere, with auto-hide on, a tap shows the action row for 6 s, but only when
                // the player is open.
                VideoPlayer controller = getPlayerController();
                boolean isOpened = controller != null && controller.isOpened();
                if (isOpened) {
                    actionsLayout.setVisibility(View.VISIBLE);
                    uiHandler.removeMessages(MESSAGE_HIDE_ACTIONS);
                    // 6 * 1000 = 6000 ms, the same delay as the other action hides.
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_ACTIONS, 6 * 1000);
                }
            }
        }

    }

    /**
     * True when a visible top bar contains the point in screen coordinates, with strict bounds; a
     * hidden or missing bar never does.
     */
    public boolean isTouchInTopBar(float x, float y) {
        boolean handled = false;
        if (null != topBar && topBar.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            topBar.getLocationOnScreen(location);
            float viewX = location[0];
            float viewY = location[1];
            float width = topBar.getWidth();
            float height = topBar.getHeight();
            // Points on the edge count as outside.
            handled = y > viewY && y < (viewY + height) && x > viewX && x < (viewX + width);
        }
        return handled;
    }

    /**
     * Same test as isTouchInTopBar for the bottom bar.
     */
    public boolean isTouchInBottomBar(float x, float y) {
        boolean handled = false;
        if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            bottomBar.getLocationOnScreen(location);
            float viewX = location[0];
            float viewY = location[1];
            float width = bottomBar.getWidth();
            float height = bottomBar.getHeight();
            handled = y > viewY && y < (viewY + height) && x > viewX && x < (viewX + width);
        }
        return handled;
    }

    /**
     * Shows the connecting status through the host, then starts ConnectTask.
     */
    final void startConnecting() {
        if (callbackHost != null) {
            callbackHost.showStatus(null, activity.getString(R.string.connecting_message));
        }
        // The task gets this controller for its result.
        new ConnectTask(this).execute();
    }

    /**
     * Shows the emergency contacts dialog when there are contacts. Otherwise a warning dialog is
     * kept in contactDialog, so release can dismiss it.
     */
    void showEmergencyContacts(List<ContactInfo> contacts) {
        if (contacts.size() > 0) {
            EmergencyContactDialog contactsForm = new EmergencyContactDialog(activity, R.style.EmergencyCallDialog, contacts);
            contactsForm.setCancelable(true);
            contactsForm.setCanceledOnTouchOutside(true);
            contactsForm.show();
        } else {
            // The warning's OK and cancel go to their own listeners.
            contactDialog = DialogBuilder
                    .newBuilder(activity)
                    .setTitle(R.string.info_title)
                    .setMessage(
                            activity.getString(R.string.set_contact_warning))
                    .setNegativeButton(
                            activity.getString(R.string.btn_cancel),
                            new CancelClickListener(this))
                    .setPositiveButton(
                            activity.getString(R.string.btn_ok),
                            new OkClickListener(this)).create();
            contactDialog.show();
        }
    }


    /**
     * Without a host, auth counts as false.
     */
    private boolean getAuthState() {
        if (callbackHost != null) {
            return callbackHost.getAuthState();
        }
        return false;
    }

    /**
     * Without a host, playback counts as allowed.
     */
    final boolean isPlaybackAllowed() {
        if (callbackHost != null) {
            return callbackHost.isPlaybackAllowed();
        }
        return true;
    }

    /**
     * Without a host, live counts as allowed.
     */
    final boolean isLiveAllowed() {
        if (callbackHost != null) {
            return callbackHost.isLiveAllowed();
        }
        return true;
    }

    View scheduleTimeView;
    private TextView scheduleTimeText;
    private TextView scheduleCourseText;
    private View statusView;
    private ImageButton quickAccessButton;
    private TabletController tabletController;
    private ImageButton qrButton;
    ControlListener controlListener;
    private View sideBarView;
    private ViewGroup timeInfoLayout;
    /**
     * While true, waitUntilMinuteElapsed keeps looping; clear it to end the loop.
     */
    public boolean waiting = false;
    boolean managerMode = false;
    /**
     * Set by setMode and read by getMode and getDewarpMode.
     */
    int mode = 0;
    private AlertDialog scheduleDialog = null;
    /**
     * One listener shared by all five add-device entries; each click reaches openAddSensor through
     * it.
     */
    View.OnClickListener addSensorClickListener = new AddSensorClickListener(this);
    /**
     * The same view as rootView.
     */
    final View playerBarRootView;

    /**
     * Sends command 1815 with -1 and 1 through the purchase server when it is configured,
     * otherwise through XMPP. Each path has its own callback. The connecting message shows first.
     */
    final void requestConnect()
    {
        reportEvent(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseServer)
            PurchaseApi.sendCommand(cameraInfo.getDeviceId(), 1815, -1, Integer.valueOf(1), new ConnectCallback(this));
        else
            XmppSender.sendCommand(cameraInfo.getDeviceId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new ConnectResponseCallback(this));
    }

    /**
     * Connects the camera, asking first when a schedule exists, since connecting by hand overrides
     * the schedule. It does nothing without the turn-on switch.
     */
    final void checkScheduleThenConnect(boolean flag)
    {
        if (settingsSwitch != null)
        {
            // Without schedules there is nothing to warn about.
            if (!AppConfig.scheduleEnabled)
            {
                requestConnect();
                return;
            }
            // An old dialog is dismissed first, so only one is ever shown.
            if (scheduleDialog != null)
            {
                scheduleDialog.dismiss();
                scheduleDialog = null;
            }
            // The schedule is stored per camera under the device id followed by the fixed key; for
            // device "abc" the key is "abc" + "com.privarex.privarex.ScheduleListString". A
            // missing value reads as "".
            if (!TextUtils.isEmpty(SecurePreferences.getInstance(activity, "GeneralInfo").getString((new StringBuilder()).append(cameraInfo.getDeviceId()).append("com.privarex.privarex.ScheduleListString").toString(), "")))
            {
                // Button -1 is positive (got it) and -2 is negative (cancel); cancel gets the flag
                // back.
                scheduleDialog = DialogBuilder.newBuilder(activity).create();
                scheduleDialog.setTitle(activity.getString(R.string.heads_up));
                scheduleDialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                scheduleDialog.setButton(-1, activity.getString(R.string.setting_face_got_it), new ScheduleConfirmListener(this));
                scheduleDialog.setButton(-2, activity.getString(R.string.cancel), new ScheduleCancelListener(this, flag));
                scheduleDialog.show();
            } else
            {
                requestConnect();
            }
        }
    }

    /**
     * Shows the failed-upgrade dialog with try again and later buttons, and a help button only for
     * Privarex. It cannot be canceled, so only the buttons close it.
     */
    final void showUpgradeFailedDialog()
    {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (view != null && cameraInfo != null)
        {
            AlertDialog alertdialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(view).create();
            // Each button listener gets the dialog so it can close it.
            alertdialog.setCancelable(false);
            alertdialog.show();
            // The help button exists only for the Privarex product. Elsewhere, the help button and
            // its divider are removed (8 is GONE).
            if (ProductType.Privarex == AppConfig.productType)
            {
                Button button = (Button)view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp);
                button.setOnClickListener(new HelpClickListener(this, alertdialog));
            } else
            {
                view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                view.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }
            Button button1 = (Button)view.findViewById(R.id.mandatory_upgrade_failed_btn_try_again);
            button1.setOnClickListener(new RetryClickListener(this, alertdialog));
            Button button2 = (Button)view.findViewById(R.id.mandatory_upgrade_failed_btn_later);
            button2.setOnClickListener(new DismissDialogListener(this, alertdialog));
        }
    }

    /**
     * Sets the close or open fullscreen icon; without the change-config icon it does nothing.
     */
    private void setFullscreenIcon(boolean full)
    {
        if (changeConfigIcon != null)
        {
            if (full)
                changeConfigIcon.setImageResource(R.drawable.btn_fullscreen_close);
            else
                changeConfigIcon.setImageResource(R.drawable.btn_fullscreen_open);
        }
    }

    /**
     * Shows the time as HH:mm:ss in the schedule view and, below it, the first of today's schedule
     * entries whose HH:mm range contains the current minute. Nothing matching clears the text.
     */
    final void updateChangxingTime(long l)
    {
        currentTimeText.setVisibility(View.GONE);
        scheduleTimeView.setVisibility(View.VISIBLE);
        // s first holds the time text and is later reused for the course text.
        String s = (new SimpleDateFormat("HH:mm:ss")).format(new Date(l));
        scheduleTimeText.setText(s);
        String currentTime = (new SimpleDateFormat("HH:mm")).format(new Date(l));
        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("current_time is ").append(currentTime).toString());
        Date date = new Date(l);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar field 7 is DAY_OF_WEEK, with Sunday = 1.
        int dayOfWeek = calendar.get(7);
        ArrayList list;
        // Schedules are indexed Monday = 0 to Sunday = 6, so Sunday maps to 6 and the other days
        // to their number minus 2; Wednesday (4) gives 2.
        if (dayOfWeek == 1)
        {
            AppLog.debug("MediaPlayerController", "\u5468\u65e5");
            list = ScheduleManager.getInstance().getSchedules(6);
        } else
        {
            AppLog.debug("MediaPlayerController", (new StringBuilder()).append("\u5468\uff1a").append(dayOfWeek - 1).toString());
            ScheduleManager schedulemanager = ScheduleManager.getInstance();
            dayOfWeek -= 2;
            list = schedulemanager.getSchedules(dayOfWeek);
        }
        // The loop ends by returning: either with a match or after the last entry.
        int i = 0;
        do
        {
            if (i < list.size())
            {
                String s1 = ((ScheduleItem)list.get(i)).getStartTime();
                String s2 = ((ScheduleItem)list.get(i)).getEndTime();
                SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2))
                {
                    try
                    {
                        // All three times parse with the same pattern, so they compare as minutes
                        // of the same day. Both ends are inclusive: 09:00-10:00 matches 10:00.
                        long l1 = simpledateformat.parse(currentTime).getTime();
                        long l2 = simpledateformat.parse(s1).getTime();
                        long l3 = simpledateformat.parse(s2).getTime();
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("curTime is ").append(l1).toString());
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("startTime is ").append(l2).toString());
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("endTime is ").append(l3).toString());
                        if (l1 >= l2 && l1 <= l3)
                        {
                            String s3;
                            // Names longer than 4 characters are cut to 3 plus "..."; "Physics"
                            // shows as "Phy...".
                            if (((ScheduleItem)list.get(i)).getName().length() <= 4)
                                s3 = ((ScheduleItem)list.get(i)).getName();
                            else
                                s3 = (new StringBuilder()).append(((ScheduleItem)list.get(i)).getName().substring(0, 3)).append("...").toString();
                            s = (new StringBuilder()).append(s3).append(" (").append(((ScheduleItem)list.get(i)).getNote()).append(")").toString();
                            scheduleCourseText.setText(s);
                            return;
                        }
                    }
                    catch (ParseException parseexception)
                    {
                        // A bad time clears the text and the loop goes on to the next entry.
                        scheduleCourseText.setText("");
                        AppLog.debug("MediaPlayerController", "\u683c\u5f0f\u4e0d\u6b63\u786e");
                    }
                }
                i++;
            } else
            {
                scheduleCourseText.setText("");
                return;
            }
        } while (true);
    }

    /**
     * Moves the schedule time right of the visible event icons. With i icons of width j, the left
     * margin is i·j + 8·(i+1)·density for 1 or 2 icons, i·j + 5·(i+1)·density for 3, and
     * 10·density with none. The density is cut to a whole number first.
     */
    final void adjustTimeTextMargin()
    {
        int i = 0;
        // i counts the visible face, motion and sound icons, 0 to 3.
        if (faceEventIcon.getVisibility() == View.VISIBLE)
            i = 1;
        if (alarmIcon.getVisibility() == View.VISIBLE)
            i++;
        if (liveIndicator.getVisibility() == View.VISIBLE)
            i++;
        int j = activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        String s = (new StringBuilder()).append("motion width is ").append(j).toString();
        AppLog.debug("MediaPlayerController", s);
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)scheduleTimeText.getLayoutParams();
        // Example: density 3, j = 48 and two icons give 96 + 72 = 168 px; three icons give 144 +
        // 60 = 204 px.
        if (i != 0)
            if (i < 3)
                marginlayoutparams.leftMargin = i * j + (int)ScreenUtils.getDensity(activity) * 8 * (i + 1);
            else
                marginlayoutparams.leftMargin = i * j + (int)ScreenUtils.getDensity(activity) * 5 * (i + 1);
        else
            marginlayoutparams.leftMargin = (int)ScreenUtils.getDensity(activity) * 10;
        scheduleTimeText.setLayoutParams(marginlayoutparams);
    }

    /**
     * Enters manager mode. It logs the event, marks the timeline and starts the selection 100 ms
     * past the center. Normal controls are swapped for the manager actions and the time box
     * switches to dark text on a light background. Then it lays out the actions and plays the
     * selection.
     */
    final void enterManagerMode()
    {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry"))
            FlurryTracker.logEvent("Timeline manager enter");
        else
            EventTracker2.logEvent("Timeline_manager_enter");
        timeline.setManagerMode(true);
        // The selection starts 100 ms after the center time.
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100L);
        titleText.setText(R.string.recorded_video_manager);
        timeLabel.setVisibility(View.INVISIBLE);
        timeInfoLayout.setVisibility(View.INVISIBLE);
        ptzButton.setVisibility(View.GONE);
        eventButton.setVisibility(View.GONE);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        playerBarRootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        playerBarRootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        // The delayed hide is dropped so the manager controls stay on screen.
        uiHandler.removeMessages(3);
        // Layout must run before restartSelection changes the play icon.
        layoutManagerActions();
        restartSelection();
    }

    /**
     * Leaves manager mode and restores the normal bar: title, time, buttons and colors. It then
     * re-arms the 6 s hide, turns the sensor on, hides the selector and stops playback.
     */
    public void leaveManagerMode()
    {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry"))
            FlurryTracker.logEvent("Timeline manager leave");
        else
            EventTracker2.logEvent("Timeline_manager_leave");
        timeline.setManagerMode(false);
        titleText.setText(cameraInfo.getName());
        timeLabel.setVisibility(View.VISIBLE);
        timeInfoLayout.setVisibility(View.VISIBLE);
        // The PTZ button stays hidden for PrivarexAli.
        if (AppConfig.productType != ProductType.PrivarexAli)
            ptzButton.setVisibility(View.VISIBLE);
        eventButton.setVisibility(View.VISIBLE);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);
        // On PrivarexAli, settings are shown only while the camera is online.
        if (AppConfig.productType == ProductType.PrivarexAli && !isOnline)
            playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        else
            playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!landscape && AppConfig.productType != ProductType.PrivarexAli)
            playerBarRootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        playerBarRootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(R.color.clr_grey_19));
        // Controls hide again 6 s after leaving.
        uiHandler.sendEmptyMessageDelayed(3, 6000L);
        enableOrientationSensor(activity);
        // The range selector window is hidden, not removed, so it can be shown again.
        showTimelineSelector(false);
        stopPlayback();
    }

    /**
     * Places the manager start and end times around the play button. This is done only once the
     * timeline is ready.
     */
    private void layoutManagerActions()
    {
        // Phone landscape uses the row beside the play button; portrait and tablets use the bottom
        // bar.
        if (timeline.isReady())
            if (landscape && !ScreenUtils.isTablet(activity))
            {
                playerBarRootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
                playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
                View view = playerBarRootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                // Rule 0 is LEFT_OF; the start time sits left of the play button.
                layoutparams.addRule(0, R.id.player1bar_iv_manager_play);
                view.setLayoutParams(layoutparams);
                // A zero right padding gets the left padding moved there, so the space faces the
                // play button.
                if (view.getPaddingRight() == 0)
                    view.setPadding(0, view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
                view = playerBarRootView.findViewById(R.id.player1bar_tv_manager_end_time);
                layoutparams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                // Rule 1 is RIGHT_OF and 11 is ALIGN_PARENT_RIGHT; the end time sits right of the
                // button, pushed to the right edge.
                layoutparams.addRule(1, R.id.player1bar_iv_manager_play);
                layoutparams.addRule(11, -1);
                view.setLayoutParams(layoutparams);
                if (view.getPaddingLeft() == 0)
                    view.setPadding(view.getPaddingRight(), view.getPaddingTop(), 0, view.getPaddingBottom());
            } else
            {
                playerBarRootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View view1 = playerBarRootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)view1.getLayoutParams();
                // The portrait branch replaces the play-button anchors and mirrors the paddings
                // the other way.
                layoutparams1.addRule(0, -1);
                view1.setLayoutParams(layoutparams1);
                if (view1.getPaddingLeft() == 0)
                    view1.setPadding(view1.getPaddingRight(), view1.getPaddingTop(), 0, view1.getPaddingBottom());
                view1 = playerBarRootView.findViewById(R.id.player1bar_tv_manager_end_time);
                layoutparams1 = (RelativeLayout.LayoutParams)view1.getLayoutParams();
                layoutparams1.addRule(1, -1);
                layoutparams1.addRule(11);
                view1.setLayoutParams(layoutparams1);
                if (view1.getPaddingRight() == 0)
                    view1.setPadding(0, view1.getPaddingTop(), view1.getPaddingLeft(), view1.getPaddingBottom());
            }
    }

    /**
     * Shows or hides the range selector window, creating it on first use.
     */
    final void showTimelineSelector(boolean show)
    {
        // Created once and kept. release removes it only if it exists.
        if (infoView == null)
        {
            infoView = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            infoView.findViewById(R.id.selector_ll_from).setOnClickListener(new SelectorFromClickListener(this));
            infoView.findViewById(R.id.selector_tv_to).setOnClickListener(new SelectorToClickListener(this));
            int ai[] = new int[2];
            timeline.getLocationOnScreen(ai);
            windowManager = (WindowManager)activity.getSystemService("window");
            // Type 2 is TYPE_APPLICATION, flag 8 is FLAG_NOT_FOCUSABLE, -3 is translucent; gravity
            // 81 is bottom and horizontally centered.
            android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams(-2, -2, 2, 8, -3);
            layoutparams.gravity = 81;
            // y puts the window's bottom 2 dp above the timeline's top. Example: screen 1920,
            // timeline top 1500 and density 3 give 1920 - 1500 + 6 = 426.
            layoutparams.y = ScreenUtils.getScreenHeight(activity) - ai[1] + (int)(2.0F * ScreenUtils.getDensity(activity));
            windowManager.addView(infoView, layoutparams);
        }
        // 0 is VISIBLE and 8 is GONE.
        View view = infoView;
        int i;
        if (show)
            i = 0;
        else
            i = 8;
        view.setVisibility(i);
    }

    /**
     * Shows the expired-plan banner or the timeline. It acts only when ads and the expired banner
     * are on, the camera has a cloud plan and the banner is not disabled. A valid plan restores
     * the buttons and reloads the timeline.
     */
    public void updateBanner()
    {
        if (AppConfig.adsEnabled && AppConfig.expiredBannerEnabled && cameraInfo.hasCloudPlan() && !AppConfig.bannerDisabled)
        {
            View view;
            // The banner view is either the timeline banner or the expired-ads view, by
            // configuration.
            if (AppConfig.useTimelineBanner)
                adBanner = findBarView(R.id.player1bar_bottom_rl_timeline_banner);
            else
                adBanner = playerBarRootView.findViewById(R.id.player1bar_expired_ads);
            view = playerBarRootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            // An expired plan hides the timeline area and shows the banner with its click.
            if (cameraInfo.isPlanExpired())
            {
                // Nothing is shown before the timeline exists.
                if (timeline == null)
                    return;
                view.setVisibility(View.GONE);
                if (adBanner != null)
                    adBanner.setOnClickListener(new PrimaryActionClickListener(this));
                adBanner.setVisibility(View.VISIBLE);
            } else
            {
                // A valid plan hides the banner and shows the timeline area, except for offline
                // PrivarexAli cameras.
                adBanner.setVisibility(View.GONE);
                if (AppConfig.productType == ProductType.PrivarexAli && !isOnline)
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);
                eventButton.setVisibility(View.VISIBLE);
                if (!isMobileCarrierEdition() && AppConfig.productType != ProductType.PrivarexAli)
                    ptzButton.setVisibility(View.VISIBLE);
                // Refreshes and reloads the timeline for the restored area.
                refreshTimeline2();
                forceLoadTimeline();
            }
            // HemuPro and landscape never keep the banner.
            if (AppConfig.productType == ProductType.HemuPro || landscape)
                adBanner.setVisibility(View.GONE);
        }
    }

    /**
     * False without a host.
     */
    final boolean hasFullscreenSupport()
    {
        if (callbackHost != null)
            return callbackHost.hasFullscreenSupport();
        else
        return false;
    }

    final boolean isPlaying()
    {
        if (callbackHost != null)
            return callbackHost.isPlaying();
        else
        return false;
    }

    final AudioLevel getStreamController()
    {
        if (callbackHost != null)
            return callbackHost.getStreamController();
        else
        return null;
    }

    final VideoPlayer getPlayerController()
    {
        if (callbackHost != null)
            return callbackHost.getPlayerController();
        else
        return null;
    }

    private DeviceInfo getDeviceInfo()
    {
        if (callbackHost != null)
            return callbackHost.getDeviceInfo();
        else
        return null;
    }

    /**
     * Does nothing without a host.
     */
    final void pausePlayback()
    {
        if (callbackHost != null)
            callbackHost.pausePlayback();
    }

    /**
     * -1 without a host.
     */
    final long getPlaybackPosition()
    {
        if (callbackHost != null)
            return callbackHost.getPlaybackPosition();
        else
        return -1L;
    }

    /**
     * The host shows the status; without it the message is dropped.
     */
    private void reportEvent(String s, String s1)
    {
        if (callbackHost != null)
            callbackHost.reportEvent(s, s1);
    }

    /**
     * Shows a zoom level label, for example "1.5x", through message 35. String.format uses the
     * default locale, so some locales show a decimal comma.
     */
    public void showZoomLevel(float scale)
    {
        // Drops a pending hide (36) so a new value is not hidden early.
        uiHandler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        // One decimal: 2.25 and 2.0 both get one digit after the point.
        message.obj = String.format("%.1f", Float.valueOf(scale)) + "x";
        uiHandler.sendMessage(message);
    }

    /**
     * Hides the label after the delay; a later showZoomLevel cancels it.
     */
    public void hideZoomLevel(int delay)
    {
        uiHandler.sendEmptyMessageDelayed(36, delay);
    }

    /**
     * Works as a toggle. When the control panel is showing it hides the bottom panel; otherwise
     * the switch is reset to unchecked and the panel shown.
     */
    public void showBottomPanel()
    {
        if (controlPanel.isShowing())
        {
            hideBottomPanel();
        } else
        {
            // The second false is passed along to the switch with the unchecked state.
            settingsSwitch.setChecked(false, false);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomPanel()
    {
        bottomPanel.setVisibility(View.GONE);
    }

    public void setMode(int i)
    {
        mode = i;
    }

    public int getMode()
    {
        return mode;
    }

    public void setControlListener(ControlListener controlListener)
    {
        this.controlListener = controlListener;
    }

    /**
     * On tablets only, the turn-on panel copies the given width and height.
     */
    public void setLayoutSize(android.view.ViewGroup.MarginLayoutParams marginlayoutparams)
    {
        if (bottomPanel != null && ScreenUtils.isTablet(activity))
        {
            android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams)bottomPanel.getLayoutParams();
            marginlayoutparams1.width = marginlayoutparams.width;
            marginlayoutparams1.height = marginlayoutparams.height;
            bottomPanel.setLayoutParams(marginlayoutparams1);
        }
    }

    /**
     * The timeline decides when it is ready.
     */
    public boolean isTimelineReady()
    {
        return timeline.isReady();
    }

    /**
     * Handles permission results: when all are granted, request 3 rebuilds the talk layout except
     * on ChinaMobile. Any denial goes to the shared denial handler.
     */
    public void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        if (PermissionUtils.isAllGranted(ai))
        {
            switch (i)
            {
            default:
                break;

            // Request code 3 is the one that leads to updateTalkLayout.
            case 3: // '\003'
                if (ProductType.ChinaMobile != AppConfig.productType)
                    updateTalkLayout();
                break;
            }
        } else
        {
            // Denied results go to PermissionUtils with the permissions and code.
            PermissionUtils.handleDenied(activity, as, i);
        }
    }

    /**
     * Not for the carrier editions: ControllerHideRunnable runs on its own new thread.
     */
    final void startBackgroundTask()
    {
        if (!isMobileCarrierEdition())
            (new Thread(new ControllerHideRunnable(this))).start();
    }

    /**
     * Runs on the calling thread until waiting is cleared; call it off the main thread, since it
     * sleeps between posts.
     */
    final void waitUntilMinuteElapsed()
    {
        // Posts a UI update about every 60 ms, less the time the post itself took.
        while (waiting)
        {
            // Example: a post that took 5 ms leaves a 55 ms sleep.
            long l = 60L - measureRunOnUi();
            try
            {
                // Math.max keeps the sleep at 0 or more when the post took longer than 60 ms.
                Thread.sleep(Math.max(0L, l));
            }
            catch (InterruptedException interruptedexception) { }
        }
    }

    /**
     * Wires the gateway and four sensor entries of the add-device dialog.
     */
    private void bindAddDeviceButtons(View view)
    {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(addSensorClickListener);
    }

    /**
     * Opens the sensor screen by class name with the scene id and sensor type; a missing class is
     * printed and nothing opens.
     */
    void openAddSensor(String s)
    {
        Intent intent;
        try
        {
            // Loaded by name, so builds without the sensor screen still run.
            intent = new Intent(activity, Class.forName("com.privarex.ipc.discovery.AddSensorActivity"));
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            classnotfoundexception.printStackTrace();
            intent = null;
            return;
        }
        // The sensor type comes from the entry that was tapped.
        intent.putExtra("com.privarex.privarex.sceneid", cameraInfo.getSceneId());
        intent.putExtra("com.privarex.privarex.sensorType", s);
        activity.startActivity(intent);
    }

    /**
     * Shows the add-device dialog just under the top bar, as wide as the display, and can be
     * closed by tapping outside.
     */
    void showAddDeviceDialog()
    {
        // Created fresh on each call; isAddDeviceDialogShowing and dismissAddDeviceDialog use the
        // latest one.
        addDeviceDialog = new android.app.AlertDialog.Builder(activity, R.style.PopupDialog).create();
        addDeviceDialog.setCanceledOnTouchOutside(true);
        addDeviceDialog.show();
        // The window attributes are set after show.
        Window window = addDeviceDialog.getWindow();
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        window.setGravity(48);
        // Gravity 48 is TOP; y moves it below the top bar.
        layoutparams.y = topBar.getHeight();
        window.setAttributes(layoutparams);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_device_dialog, null);
        bindAddDeviceButtons(view);
        // The content is as wide as the display and wraps its height.
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), -2);
        addDeviceDialog.setContentView(view, layoutparams1);
    }

    /**
     * False when no dialog was created yet.
     */
    public boolean isAddDeviceDialogShowing()
    {
        return addDeviceDialog != null ? addDeviceDialog.isShowing() : false;
    }

    public void dismissAddDeviceDialog()
    {
        if (addDeviceDialog != null)
            addDeviceDialog.dismiss();
    }

    /**
     * The PTZ page's selector; false after release sets it to null.
     */
    public boolean isSelectorShowing()
    {
        return overlayPanel != null && overlayPanel.isShowing();
    }

    public void dismissSelector()
    {
        if (overlayPanel != null && overlayPanel.isShowing())
            overlayPanel.dismiss();
    }

    /**
     * Returns how long the runOnUiThread call took, in ms. Called on the main thread, the runnable
     * runs inside the call, so its time is included.
     */
    private long measureRunOnUi()
    {
        long l = System.currentTimeMillis();
        postToMainThread();
        long l1 = System.currentTimeMillis();
        return l1 - l;
    }

    /**
     * AudioLevelRunnable runs on the main thread.
     */
    private void postToMainThread()
    {
        activity.runOnUiThread(new AudioLevelRunnable(this));
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the view can change here.
     */
    public void onEventMainThread(EventMessage eventmessage)
    {
        // Type 1 refreshes the face recognition icon from FaceManager's new-face flag.
        if (eventmessage.getType() == 1 && frButton != null)
            if (FaceManager.getInstance().hasNewFace())
                frButton.setImageResource(R.drawable.btn_player_fr_new);
            else
                frButton.setImageResource(R.drawable.btn_player_fr);
    }

    /** Told of each message 0 that uiHandler handles. */
    interface MessageListener {
        void onMessage();
    }

    /**
     * Called for each message 0 the handler gets; null means nobody listens.
     */
    MessageListener messageListener;
    /** Set while timeline data is being fetched, so a tap on an empty spot waits for it. */
    boolean timelineDataLoading;

    /** Events and sections since the timeline's last ones, up to the camera's time now. */
    final void loadTimelineData(long eventStart, long eventEnd, long sectionStart, long sectionEnd, boolean cloud) {
        // The flag is set before loading, so taps wait for the data.
        timelineDataLoading = true;
        // One load covers both ranges. Example: events 10:00-12:00 and sections 09:00-11:00 load
        // 09:00-12:00.
        cameraSession.loadTimeline(Math.min(eventStart, sectionStart), Math.max(eventEnd, sectionEnd), cloud);
    }

    /** The pale suite layout of PrivarexAli. */
    boolean isLightTheme() {
        return AppConfig.productType == ProductType.PrivarexAli;
    }

    /**
     * Shows the talk panel, or the carrier talk bar.
     */
    final void showTalkProgress(View panel) {
        showTalkButton(panel);
    }

    /**
     * Applies the mode to the bitrate selection; unknown values change nothing.
     */
    final void changeRecordMode(String mode) {
        updateBitrateSelection(mode);
    }

    /** Opens the bitrate choices, or closes them back to the current bitrate's label. */
    final void toggleBitrateMenu() {
        if (rootView.findViewById(R.id.player1_rl_hd_mask).getVisibility() == View.VISIBLE) {
            showBitrateLabel();
        } else {
            showHdMask();
        }
    }

    /**
     * Sets only the top talk toggle.
     */
    final void setTalkEnabled(boolean enabled) {
        talkToggle.setEnabled(enabled);
    }

    /**
     * Replaces any open progress dialog with a new indeterminate one that cannot be canceled.
     */
    final void showProgressDialog(String title, String message) {
        // The old one is dismissed first, so only one is ever on screen.
        DialogBuilder.dismissDialog(activity, progressDialog);
        progressDialog = ProgressDialog.show(activity, title, message, true, false);
    }

    // The live view's calls (Player1Activity).

    /** The video surface now has this size: the zoom toggle follows it. */
    public void updateSurfaceSize(SurfaceView surface, int width, int height) {
        // Heights of 0 or less are skipped, because updateZoomTag divides by the height.
        if (height > 0) {
            updateZoomTag(surface, width, height);
        }
    }

    /**
     * Returns the same value as getMode.
     */
    public int getDewarpMode() {
        return getMode();
    }

    /**
     * Only stores the scale; showZoomIndicator shows it.
     */
    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    /** Shows the zoom scale for duration ms. */
    public void showZoomIndicator(int duration) {
        showZoomLevel(zoomScale);
        hideZoomLevel(duration);
    }

    public void showTips() {
        showTalkTips();
    }

    public void setTitle(String name) {
        titleText.setText(name);
    }

    public void showCameraOff() {
        showMessage(R.string.camera_turned_off);
    }

    public void showDisconnected() {
        showMessage(R.string.camera_list_tips_disconnect);
    }

    /**
     * The message takes the status line, and the center buttons hide as when disconnected.
     */
    private void showMessage(int text) {
        bottomTitleText.setText(text);
        bottomTitleText.setVisibility(View.VISIBLE);
        updateHintLayout(false);
    }

    /**
     * Hides the loading view when there is one.
     */
    public void stopLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setControlsEnabled(false).
     */
    public void disableControls() {
        setControlsEnabled(false);
    }

    /** While the flow saver stops the stream, the centre buttons are hidden. */
    public void setFlowSaverMode(boolean on) {
        updateHintLayout(!on);
    }

    /**
     * Passes through to setControlsEnabled.
     */
    public void setActionsEnabled(boolean enabled) {
        setControlsEnabled(enabled);
    }

    /**
     * Same as showControls: hides any pending delayed hide and shows at once.
     */
    public void showControlBar() {
        showControls();
    }

    public void hideControlBar() {
        hideControls();
    }

    /**
     * Clears the timeline's data.
     */
    public void clearTimeline() {
        timeline.clear();
    }

    /**
     * Updates the face recognition icon from FaceManager.
     */
    public void refreshFaceImprove() {
        updateFrButton();
    }
}
