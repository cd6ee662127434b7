package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.callback.ConnectionCallback;
import com.arcsoft.closeli.callback.DataCallback;
import com.arcsoft.closeli.friend.ScreenshotSaver;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraInfoListener;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.session.AppSession;
import com.arcsoft.closeli.session.PlayerCallback;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.ControlPanel;
import com.arcsoft.closeli.ui.OverlayPanel;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.ClickCounter;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.BaseTimeline;
import com.arcsoft.privarex.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.privarex.widget.TouchObserver;
import com.arcsoft.closeli.widget.VerticalSeekBar;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.ipcameratablet.tips.TipsMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

// Controller of the player bar overlay that is added to the window above the video.
public class MediaPlayerController implements PlayerCallback {
    /**
     * Layout params of the overlay window; the constructor adds rootView with its own params
     * rather than these.
     */
    WindowManager.LayoutParams overlayParams;
    private ViewSwitcher viewSwitcher;
    Timeline timeline;
    View loadingView;
    TextView timeText;
    TextView dateText;
    View liveIndicator;
    private TextView statusText;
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
    private ImageButton recordButton;
    private ImageButton shareButton;
    private ImageButton zoomButton;
    private ImageButton fullScreenButton;
    ImageButton talkButton;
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
    OverlayPanel overlayPanel;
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
    AddDeviceDialog addDeviceDialog;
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
    private float zoomScale = 1.0F;
    private boolean eventDisabled = false;
    boolean zoomed = false;
    boolean active = true;
    private boolean seeking = false;
    /**
     * Long side of the display first, short side second, whatever the current orientation;
     * setWindowSize can replace the whole array.
     */
    int[] location = new int[2];
    boolean thumbnailShown = false;
    boolean timelineVisible = AppConfig.timelineVisibleByDefault;
    boolean pendingRefresh = false;
    boolean magicZoomLocked = false;
    private boolean shopEnabled = true;
    boolean pagerShown = false;
    boolean ptzShown = false;
    int selectedPage = 0;
    int retryCount = 0;
    private final XmppCallback xmppCallback = new XmppEventHandler(this);
    private View popupView = null;
    private AlertDialog alertDialog = null;
    boolean autoHideControls = true;
    private PurchaseCallback purchaseCallback = new PurchaseHandler(this);
    /**
     * The pattern ends with a space, so text built from it already carries a separator.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss ", Locale.US);
    private ConnectionCallback connectionCallback = new ConnectionHandler(this);
    Handler uiHandler = new UiHandler(this);
    public Runnable refreshTask = new RefreshRunnable(this);
    final DataCallback dataCallback = new DataHandler(this);
    private CameraInfoListener cameraInfoListener = new CameraInfoListenerImpl(this);
    View.OnClickListener clickListener = new ControlClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    AppSession cameraSession;
    PlaybackController callbackHost;
    private TouchObserver touchObserver;
    /**
     * Only assigned for the PrivarexAli product; other products keep false.
     */
    private boolean isOnline;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    DeviceOrientationHelper orientationListener;

    public MediaPlayerController(Activity activity, CameraInfo cameraInfo, TouchObserver actionBarHideObserver, PlaybackController callback) {
        // Paired with the matching call at the start of release; keep the two in step.
        a.a.a.c.a().a(this);
        this.activity = activity;
        // active gates the orientation sensor: enableOrientationSensor does nothing while rotation
        // is disabled.
        this.active = ScreenUtils.isRotationEnabled(this.activity);
        this.eventDisabled = this.activity.getIntent().getBooleanExtra("com.privarex.privarex.FromEventPage", false);
        this.shopEnabled = SecurePreferences.open(this.activity, "GeneralInfo").getBoolean("SupportDVRPlan", true);
        this.cameraInfo = cameraInfo;
        this.cameraInfo.addListener(this.cameraInfoListener);
        this.cameraSession = AppSession.getInstance();
        this.cameraSession.setDeviceId(this.cameraInfo.getDeviceId());
        this.cameraSession.addCallback(this);
        this.callbackHost = callback;
        this.touchObserver = actionBarHideObserver;
        // Online when forced by config, or when the camera model lacks the capability checked
        // here.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            this.isOnline = AppConfig.alwaysOnline || !CameraCapability.isSupported(this.cameraInfo.getModel());
        }
        LayoutInflater vi = LayoutInflater.from(activity);
        // rootView is final, so every branch has to assign it exactly once; the layout depends on
        // product and edition.
        if (AppConfig.productType == ProductType.PrivarexAli) {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar_suite, null);
        } else if (isMobileCarrierEdition()) {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar_hemu, null);
        } else {
            this.rootView = vi.inflate(com.privarex.privarex.R.layout.player1bar, null);
        }
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        // For example, a 1080 x 1920 portrait display stores [1920, 1080], and so does the same
        // display in landscape.
        if (this.displayMetrics.heightPixels > this.displayMetrics.widthPixels) {
            this.location[0] = this.displayMetrics.heightPixels;
            this.location[1] = this.displayMetrics.widthPixels;
        } else {
            this.location[0] = this.displayMetrics.widthPixels;
            this.location[1] = this.displayMetrics.heightPixels;
        }
        // Needs rootView inflated above; the observer added here is removed again in release.
        this.touchLayout = (LayoutForTouch) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_viewcontainer);
        this.touchLayout.addTouchObserver(this.touchObserver);
        initViews();
        initStatusViews();
        showUpdatePrompt();
        // Only posts a message, so the controls appear once the handler runs, after the window is
        // added below.
        showControls();
        Configuration config = activity.getResources().getConfiguration();
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; the two branches differ only in
        // the window flags.
        if (config.orientation == 2) {
            this.landscape = true;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2, 1288, -3);
            this.windowManager.addView(this.rootView, params);
        } else {
            this.landscape = false;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, -1, 2, 2056, -3);
            this.windowManager.addView(this.rootView, params);
        }
        this.orientationListener = new DeviceOrientationHelper(activity);
        initThumbnailOverlay(activity);
        initZoomOverlay(activity);
        initAudioTalkBar();
        initSuiteControls();
        setupVideoQuality();
        if (AppConfig.productType == ProductType.PrivarexAli) {
            showMaskGuide();
        }
        // Runs last, after every overlay is created, so the orientation can be applied to all of
        // them.
        applyOrientation(config);
    }

    /**
     * Only "On", in any case, leaves both toggles unchecked; any other text, null included, checks
     * them.
     */
    public void updateVideoQuality(String msg) {
        if (AppConfig.supportVideoQuality) {
            ToggleButton toggleButton = (ToggleButton) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_tb_video_quality);
            ToggleButton toggleButtonLandscape = (ToggleButton) this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_bottom_tb_video_quality);
            if ("On".equalsIgnoreCase(msg)) {
                toggleButton.setChecked(false);
                toggleButtonLandscape.setChecked(false);
            } else {
                toggleButton.setChecked(true);
                toggleButtonLandscape.setChecked(true);
            }
            // Both quality messages are hidden on every update, whichever value arrived.
            this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_bottom_tv_video_quality_msg).setVisibility(View.GONE);
            this.rootView.findViewById(com.privarex.privarex.R.id.player1bar_tv_video_quality_msg).setVisibility(View.GONE);
        }
    }

    private void showMaskGuide() {
        SecurePreferences preferences = SecurePreferences.open(this.activity, "GeneralInfo");
        // Defaults to false, so the guide appears on the first run only.
        boolean isShowMaskGuide = preferences.getBoolean("ShowMaskGuidePlayer1", false);
        if (!isShowMaskGuide) {
            this.maskLayout = (LinearLayout) findBarView((int) com.privarex.privarex.R.id.player1bar_ll_mask);
            this.maskLayout.setVisibility(View.VISIBLE);
            // The flag is saved as soon as the guide opens, so it is not shown again even if the
            // user never taps through it.
            preferences.putBoolean("ShowMaskGuidePlayer1", true).commit();
            findBarView((int) com.privarex.privarex.R.id.mask_guide_iv_next).setOnClickListener(new MaskNextClickListener(this));
            findBarView((int) com.privarex.privarex.R.id.mask_guide_iv_know).setOnClickListener(new MaskKnowClickListener(this));
        }
    }

    private void enableOrientationSensor(Activity activity) {
        if (this.orientationListener != null && this.active) {
            this.orientationListener.enable();
        }
    }

    private void releaseOrientationSensor() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        // Cleared even when it was already null; after this enableOrientationSensor has no effect
        // until a new helper is set.
        this.orientationListener = null;
    }

    public void setHandler(Handler hdl) {
        this.handler = hdl;
    }

    public void setWindowSize(int[] window) {
        // Keeps the caller's array itself; later changes made by the caller show up here.
        this.location = window;
    }

    /**
     * Bounds are exclusive. Outside landscape the area is the other view's own rectangle.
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
        if (this.landscape) {
            // In landscape the horizontal range starts at the top bar's x but keeps the given
            // width.
            beginX = thisLocation[0];
            endX = beginX + otherW;
            if (!this.controlsActive) {
                beginY = otherLocation[1];
                endY = beginY + otherH;
            } else {
                // With the controls shown, the area lies between the top bar and the action bar.
                int topBarTop = thisLocation[1];
                // For example, a top bar at y 0 that is 120 high and an action bar at y 980 give
                // the range 120 to 980; otherH is ignored here.
                beginY = this.topBar.getHeight() + topBarTop;
                endY = actionLocation[1];
            }
        } else {
            beginY = otherLocation[1];
            endY = beginY + otherH;
        }
        if (xInt > beginX && xInt < endX && yInt > beginY && yInt < endY) {
            insideFlag = true;
        }
        return insideFlag;
    }

    public void showControls() {
        // Drops a pending hide first, so an earlier hideControlsAfter cannot close the controls
        // that are being shown.
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessage(2);
    }

    public void hideControlsAfter(int mills) {
        // Only the latest delay counts: each call restarts the hide timer.
        this.uiHandler.removeMessages(3);
        this.uiHandler.sendEmptyMessageDelayed(3, (long) mills);
    }

    public void resetControls() {
        this.uiHandler.removeMessages(10013);
        this.uiHandler.removeMessages(26);
        hideAudioTalkTips();
        this.uiHandler.removeMessages(29);
        this.uiHandler.removeMessages(30);
        this.uiHandler.removeCallbacks(this.refreshTask);
        // setPlaying is only called once the timeline is ready.
        if (isTimelineReady()) {
            setPlaying(false);
        }
    }

    public void release() {
        a.a.a.c.a().b(this);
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
        // Set before anything is torn down and never cleared here.
        this.magicZoomLocked = true;
        this.touchLayout.removeTouchObserver(this.touchObserver);
        // Views are removed without checking, so release must run only once, after the constructor
        // has added rootView.
        this.windowManager.removeView(this.rootView);
        // Stops the refresh task before the timeline it updates is released.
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
        // Clears every pending message and callback so none of them runs against views that were
        // already removed.
        this.uiHandler.removeCallbacksAndMessages(null);
        // bottomBarView and bottomBar must be attached by now; only infoView is optional.
        this.windowManager.removeView(this.bottomBarView);
        this.windowManager.removeView(this.bottomBar);
        if (this.infoView != null) {
            this.windowManager.removeView(this.infoView);
        }
        ScreenshotSaver.getInstance().release();
    }
}
