package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.player.PlayerListener;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.ui.ControlPanel;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.CompactTimeline;
import com.arcsoft.closeli.widget.EmergencyContactDialog;
import com.arcsoft.privarex.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.widget.TipPopup;
import com.privarex.privarex.R;
import java.util.List;

public class MediaPlayerController implements PlayerListener {

    /**
     * These are message codes for uiHandler, and they must stay distinct.
     */
    static final int MESSAGE_HIDE_ACTIONS = 4;
    static final int MESSAGE_TOP_BAR_VISIBLE = 25;
    static final int MESSAGE_TOP_BAR_INVISIBLE = 26;
    WindowManager.LayoutParams windowParams;
    Timeline timeline;
    private TextView hintText;
    BannerController bannerController;
    private TextView titleText;
    private LinearLayout centerButtonsLayout;
    LinearLayout bottomControls;
    ControlPanel controlPanel;
    TimelineRecord cameraStatus;
    CompactTimeline compactTimeline;
    AudioTalkForHeMuView audioTalkView;
    TextView audioTalkPromptText;
    TextView detailText;
    LinearLayout touchLayout;
    PlayerPage playerPage;
    SettingsSwitch settingsSwitch;
    View bottomPanel;
    LinearLayout actionsLayout;
    private ViewPager viewPager;
    ImageView arrowImage;
    View topBar;
    View bottomBar;
    private View overlayView;
    AlertDialog contactDialog;
    TipPopup tipPopup;
    ShareDialog shareDialog;
    private RelativeLayout bottomBar2;
    private LinearLayout actionBar2;
    private ViewGroup actionBarView;
    private ToggleButton fullscreenToggle;
    private ToggleButton modeToggle;
    /**
     * This is read once at construction. Index 0 divided by index 1 gives the aspect ratio used by
     * all layout math here.
     */
    final int[] screenSize = AppConfig.product.getVideoSize();
    public boolean landscape = false;
    public boolean controlsLocked = false;
    private boolean controlsVisible = true;
    boolean controlsActive = false;
    private float zoomScale = 1.0f;
    private boolean eventDisabled = false;
    boolean autoHideControls = false;
    boolean active = true;
    int[] location = new int[2];
    private boolean shopEnabled = true;
    boolean fullscreen = false;
    private View adBanner = null;
    Handler uiHandler = new PlayerUiHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    MediaPlayerListener callbackHost;
    private boolean isOnline;
    final View rootView;
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    private LayoutForTouch layoutForTouch;
    DeviceOrientationHelper orientationListener;

    /**
     * Rebuilds the overlay for a new configuration. The banner is dismissed and dropped before
     * anything else. Only the landscape and portrait values change the landscape flag. Any other
     * orientation value keeps the previous flag, but everything after the two branches still runs.
     */
    public void applyOrientation(Configuration newConfig) {
        if (bannerController != null) {
            bannerController.dismiss();
            bannerController = null;
        }
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            showControls();
            // FLAG_NOT_FOCUSABLE keeps key input away from this overlay. updateViewLayout requires
            // rootView to already be attached through windowManager, or it throws.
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
            if (AppConfig.refreshPtzOnRotate) {
                updatePtzButtonImages();
            } else {
                hideSettingsPage();
            }
            updateBannerVisibility(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
            showControls();
            // The portrait params force the status bar back, mirroring the fullscreen params used
            // in landscape.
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
            updateBannerVisibility(false);
        }
        // The ratio is folded to at most 1, so a stored size of either orientation gives the same
        // result. For example, 1920 and 1080 give 1.777, which folds to 0.5625, so a location[1]
        // of 1080 yields 607 px. If screenSize[1] is 0, the float division gives Infinity, the
        // fold gives 0, and every derived portrait height collapses to 0.
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];
        if (landscape) {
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

            // The event button shows only when enabled, not disabled by the host, and not in the
            // standard edition.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility((AppConfig.eventListEnabled && !eventDisabled && !isStandardEdition()) ? View.VISIBLE : View.GONE);

            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(
                    (isStandardEdition()) ? View.GONE : View.VISIBLE);

            RelativeLayout.MarginLayoutParams videoLayoutParams = (RelativeLayout.MarginLayoutParams) bottomBar2.getLayoutParams();
            videoLayoutParams.topMargin = 0;
            bottomBar2.setLayoutParams(videoLayoutParams);
            RelativeLayout.MarginLayoutParams marginParams = (RelativeLayout.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            marginParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            // A value of -1 equals RelativeLayout.TRUE and 0 removes the rule. Both rules are set
            // each time, so the bar is never anchored to top and bottom at once after repeated
            // rotations.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            actionBar2.setLayoutParams(layoutParams);
            View talkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams margin4 = (ViewGroup.MarginLayoutParams) talkTips.getLayoutParams();

            // The value is 300 dp, so at density 2 the margin is 600 px. It applies only with the
            // main timeline; otherwise the margin is 0.
            margin4.topMargin = isMainTimeline() ? (int) (300 * displayMetrics.density) : 0;
            talkTips.setLayoutParams(margin4);

            // getLayoutParams returns the same object as margin4, so the topMargin set above is
            // kept along with these rules.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) talkTips.getLayoutParams();
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, isMainTimeline() ? RelativeLayout.TRUE : 0);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, isMainTimeline() ? 0 : RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isMainTimeline() ? 0 : RelativeLayout.TRUE);

            params2.height = isMainTimeline() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (300 * displayMetrics.density);
            params2.width = isMainTimeline() ? RelativeLayout.LayoutParams.MATCH_PARENT : (int) (300 * displayMetrics.density);
            talkTips.setLayoutParams(params2);

            talkTips.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View talkLayout = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams talkParams = (RelativeLayout.LayoutParams) talkLayout.getLayoutParams();
            talkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            talkLayout.setLayoutParams(talkParams);

            // Landscape uses no bottom offset, and the top offset is location[1] unscaled.
            controlPanel.setBottomOffset(0);
            controlPanel.setTopOffset(location[1]);
            if (AppConfig.ptzEnabled
                    && CameraCapability.isPtzCamera(cameraInfo.getCameraType()))
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);

            // Bottom buttons are hidden in landscape. In portrait they return only when the
            // timeline is collapsed and the product is not PrivarexAli.
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
                    ((AppConfig.frEnabled && !CameraCapability
                            .isSuiteCamera(cameraInfo.getCameraType()) && !isStandardEdition()) || AppConfig.product == ProductType.ChangXing) ? View.VISIBLE : View.GONE);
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
            actionBarView.setBackgroundColor(activity.getResources().getColor(
                    active ? R.color.clr_grey_20
                            : R.color.clr_grey_25));
            if (AppConfig.product == ProductType.HemuPro)
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
            else
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(
                        active ? R.color.clr_grey_20
                                : R.color.clr_grey_25));
            // The timeline is drawn at 0.98 scale in landscape and restored to 1 in portrait.
            timeline.setScale(0.98f);
            if (ProductType.Privarex == AppConfig.product && active) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleText.setPadding(3 * activity.getResources().getDimensionPixelSize(R.dimen.title_left_margin), 0, 0, 0);
                titleText.setClickable(false);
                arrowImage.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;
            bottomPanel.setLayoutParams(params);
            if (AppConfig.product == ProductType.PrivarexAli && AppConfig.suitePagerEnabled && isOnline) {
                viewPager.setVisibility(View.GONE);
            }
        } else {
            if (AppConfig.product == ProductType.PrivarexAli)
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
            RelativeLayout.MarginLayoutParams videoLayoutParams = (RelativeLayout.MarginLayoutParams) bottomBar2.getLayoutParams();
            // In portrait, bottomBar2 starts right below the video, whose height is location[1]
            // scaled by the folded aspect ratio.
            videoLayoutParams.topMargin = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
            bottomBar2.setLayoutParams(videoLayoutParams);
            if (isMobileCarrierEdition()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                View centerControl = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                centerControl.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams centerParams = (ViewGroup.MarginLayoutParams) centerControl.getLayoutParams();
                // The center control reuses the portrait video height computed for bottomBar2, so
                // this must run after that margin is set.
                centerParams.height = videoLayoutParams.topMargin;
                centerControl.setLayoutParams(centerParams);
                showCenterControls(false);
            }
            if (AppConfig.product == ProductType.PrivarexAli && isOnline) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.VISIBLE);
                showSuiteCenterControls(false);
            }
            RelativeLayout.MarginLayoutParams marginParams = (RelativeLayout.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            marginParams.height = videoLayoutParams.topMargin;

            // The bottom panel matches the video height and sits 73 dp down, the same offset used
            // for the tips and for bottomControls in updateVideoTopMargin. Keep these values
            // together.
            RelativeLayout.MarginLayoutParams videoLayoutParams2 = (RelativeLayout.MarginLayoutParams) bottomPanel.getLayoutParams();
            videoLayoutParams2.height = videoLayoutParams.topMargin;
            videoLayoutParams2.topMargin = (int) (73 * displayMetrics.density);
            bottomPanel.setLayoutParams(videoLayoutParams2);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(marginParams);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            actionBar2.setLayoutParams(layoutParams);
            View talkTips = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams margin4 = (ViewGroup.MarginLayoutParams) talkTips.getLayoutParams();

            // Tips start below both the 73 dp offset and the video height. For example, at density
            // 3 with location[1] 1080 and a 16:9 size, this is 219 + 607 = 826 px. The video part
            // is truncated to int before the sum.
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
            talkParams.height = location[1];
            talkLayout.setLayoutParams(talkParams);
            controlPanel.setBottomOffset((int) (48 * displayMetrics.density));
            // Top offset is the video height plus 25 dp plus 1 px. For example, 607 + 75 + 1 = 683
            // at density 3.
            controlPanel.setTopOffset((int) (location[1] * Math.min(videoAspect, 1 / videoAspect)) + (int) (25 * displayMetrics.density) + 1);

            if (AppConfig.ptzEnabled
                    && CameraCapability.isPtzCamera(cameraInfo.getCameraType()))
                rootView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);

            // In portrait, bottom buttons return only while the timeline is collapsed.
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

            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(((AppConfig.frEnabled && !CameraCapability
                    .isSuiteCamera(cameraInfo.getCameraType())) || AppConfig.product == ProductType.ChangXing) ? View.VISIBLE
                    : View.GONE);
            actionBarView.setBackgroundColor(activity.getResources().getColor(
                    R.color.clr_camera_item_bg));
            if (AppConfig.product != ProductType.PrivarexSMB)
                if (AppConfig.product == ProductType.HemuPro)
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                else
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(
                            activity.getResources().getColor(R.color.clr_white));
            timeline.setScale(1);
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
        // The toggle state follows the landscape flag after either branch.
        setToggleChecked(fullscreenToggle, landscape, false, new FullscreenToggleListener(this));
        updateTalkTipsBackground();
        // Both floating bars are hidden on every rotation, whichever branch ran.
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        // These updates read the landscape flag set above, so they must stay after both branches.
        updateControlsEnabled();
        updateVideoHeight();
        updateVideoTopMargin();
        updateBottomHeight();
        reserveLayout();
        updateBottomSuiteMargins();
        layoutManagerActions();
        refreshTimeline2();
        updatePtzLayout();
        applyLandscapeLayout();
        dismissFisheyeModes();
        // These products hide the bar's fullscreen toggle and show the orientation through the
        // icon instead.
        if (AppConfig.product == ProductType.ChinaMobile || AppConfig.product == ProductType.HemuPro) {
            findBarView(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            setFullscreenIcon(landscape);
        }
        if (AppConfig.videoQualityEnabled) {
            updateVideoQuality(cameraInfo.getVideoQuality());
        }
    }


    /**
     * The island orientation changes only while active, but the sensor is re-enabled either way.
     */
    public void applyIslandMode(boolean isIsland) {
        if (active) {
            orientationListener.setIslandOrientation(isIsland);
        }
        enableOrientationSensor(activity);
    }


    /**
     * The center buttons fill the parent in landscape. In portrait they take the same video height
     * as the other portrait panels.
     */
    private void updateVideoHeight() {
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];

        ViewGroup.LayoutParams playerLayoutParams = centerButtonsLayout.getLayoutParams();
        if (landscape) {
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            playerLayoutParams.height = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
        }
        centerButtonsLayout.setLayoutParams(playerLayoutParams);
    }

    /**
     * Landscape uses a 25 dp top margin and fills the parent. Portrait uses 73 dp and the video
     * height.
     */
    private void updateVideoTopMargin() {
        final float videoAspect = screenSize[0] * 1.0f / screenSize[1];

        ViewGroup.MarginLayoutParams playerLayoutParams = (ViewGroup.MarginLayoutParams) bottomControls.getLayoutParams();
        if (landscape) {

            playerLayoutParams.topMargin = (int) (25 * displayMetrics.density);
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            playerLayoutParams.topMargin = (int) (73 * displayMetrics.density);
            playerLayoutParams.height = (int) (location[1] * Math.min(videoAspect, 1 / videoAspect));
        }
        bottomControls.setLayoutParams(playerLayoutParams);
    }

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
     * When every flag passes, adBanner must already be set, because it is read only after the
     * flags short-circuit. Its parent must be a RelativeLayout.
     */
    private void updateBottomSuiteMargins() {
        if (AppConfig.adBannerEnabled && AppConfig.shopSupported && cameraInfo.isShopSupported() && !AppConfig.adBannerSuppressed && !AppConfig.adBannerDisabled && adBanner.getVisibility() == View.VISIBLE) {

            if (landscape) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();

                // The value is 30 dp, so at density 2 it is 60 px of margin, with the same amount
                // padded at the bottom of the parent.
                params.topMargin = (int) (ScreenUtils.getDensity(activity) * 30);
                adBanner.setLayoutParams(params);

                RelativeLayout parent = (RelativeLayout) adBanner.getParent();
                if (parent != null) {
                    parent.setPadding(0, 0, 0, (int) (ScreenUtils.getDensity(activity) * 30));
                }

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBanner.getLayoutParams();
                params.topMargin = (int) (ScreenUtils.getDensity(activity) * 100);
                params.bottomMargin = 0;
                adBanner.setLayoutParams(params);
            }
        }
    }

    /**
     * Touches outside the top bar cancel any pending hide and post a show. When the touch is
     * outside the bottom bar, the result reflects only whether the bottom bar was visible,
     * overriding the top-bar result.
     */
    public boolean handleTouch(MotionEvent ev) {
        boolean handled = false;
        if (!isTouchInTopBar(ev.getX(), ev.getY())) {
            handled = topBar.getVisibility() == View.VISIBLE;
            if (uiHandler.hasMessages(MESSAGE_TOP_BAR_INVISIBLE)) {
                uiHandler.removeMessages(MESSAGE_TOP_BAR_INVISIBLE);
            }
            uiHandler.sendEmptyMessage(MESSAGE_TOP_BAR_VISIBLE);
        }
        if (!isTouchInBottomBar(ev.getX(), ev.getY())) {
            handled = bottomBar.getVisibility() == View.VISIBLE;
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
            }
        }
        return handled;
    }

    /**
     * Only touches inside the frame with a timeout under 100 ms act as taps. In landscape with
     * controls visible, a tap toggles them. Otherwise, with auto-hide on and the player opened,
     * the actions row shows for 6 seconds.
     */
    public void onTouchFrame(float x, float y, int timeoutMillis, View controlsFrame, int topHeight, int bottomHeight) {
        boolean handled = isTouchInsideView(x, y, controlsFrame, topHeight, bottomHeight);


        if (handled && timeoutMillis < 100) {
            if (controlsVisible && landscape) {
                if (controlsActive) {
                    hideControlsAfter(0);
                } else {
                    showControls();
                }
            } else if (autoHideControls) {
                PlayerController controller = getPlayerController();
                boolean isOpened = controller != null && controller.isOpened();
                if (isOpened) {
                    actionsLayout.setVisibility(View.VISIBLE);
                    // The pending hide is dropped before reposting, so repeated taps restart the 6
                    // s delay instead of stacking hides.
                    uiHandler.removeMessages(MESSAGE_HIDE_ACTIONS);
                    uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_ACTIONS, 6 * 1000);
                }
            }
        }

    }

    /**
     * This compares against the bar's on-screen position, so x and y must be in screen
     * coordinates. Edges are excluded, and a hidden or null bar never matches.
     */
    public boolean isTouchInTopBar(float x, float y) {
        boolean handled = false;
        if (null != topBar && topBar.getVisibility() == View.VISIBLE) {
            // The local array shadows the location field, so the field is not overwritten here.
            int[] location = new int[2];
            topBar.getLocationOnScreen(location);
            float viewX = location[0];
            float viewY = location[1];
            float width = topBar.getWidth();
            float height = topBar.getHeight();
            handled = y > viewY && y < (viewY + height) && x > viewX && x < (viewX + width);
        }
        return handled;
    }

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
     * The status is shown before the task starts. A new ConnectTask is made on each call, since a
     * task instance can run only once.
     */
    final void startConnecting() {
        if (callbackHost != null) {
            callbackHost.showStatus(null, activity.getString(R.string.connecting_message));
        }
        new ConnectTask(this).execute();
    }

    /**
     * An empty list shows a prompt to set a contact, kept in contactDialog. A null list throws.
     */
    private void showEmergencyContacts(List<ContactInfo> contacts) {
        if (contacts.size() > 0) {
            EmergencyContactDialog contactsForm = new EmergencyContactDialog(activity, R.style.EmergencyCallDialog, contacts);
            contactsForm.setCancelable(true);
            contactsForm.setCanceledOnTouchOutside(true);
            contactsForm.show();
        } else {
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
     * With no host, auth reads as false, while playback and live below default to allowed.
     */
    private boolean getAuthState() {
        if (callbackHost != null) {
            return callbackHost.getAuthState();
        }
        return false;
    }

    final boolean isPlaybackAllowed() {
        if (callbackHost != null) {
            return callbackHost.isPlaybackAllowed();
        }
        return true;
    }

    final boolean isLiveAllowed() {
        if (callbackHost != null) {
            return callbackHost.isLiveAllowed();
        }
        return true;
    }
}
