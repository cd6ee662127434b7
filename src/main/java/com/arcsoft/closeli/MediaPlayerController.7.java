package com.arcsoft.closeli;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.player.AppSession;
import com.arcsoft.closeli.player.PlayerCallback;
import com.arcsoft.closeli.ui.ModeToggle;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.BaseTimeline;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.privarex.R;

public class MediaPlayerController implements PlayerCallback {

	WindowManager.LayoutParams overlayParams;
	private ViewSwitcher viewSwitcher;
	Timeline timeline;
	View overlayView;
	TextView titleText;
	TextView bottomTitleText;
	View changxingTimeView;
	private TextView changxingTimeText;
	private TextView changxingCourseText;
	ImageView liveIndicator;
	TextView timeLabel;
	private ImageButton eventButton;
	private View eventPanel;
	private TextView magicZoomLabel;
	private View talkPanel;
	private ImageButton frButton;
	private ImageButton talkButton;
	private ImageButton shopButton;
	private ImageButton favoriteButton;
	MiddleBanner bannerController;
	private TextView audioTalkMsgText;
	private TextView ptzTimeText;
	private TextView currentTimeText;
	private LinearLayout centerButtonsLayout;
	LinearLayout actionBarLayout;
	ModeToggle controlPanel;
	BaseTimeline talkBar;
	AudioTalkForHeMuView audioTalkView;
	PlayerPage overlayPanel;
	LinearLayout actionsLayout;
	View bottomBarView;
	AddDeviceDialog actionMenu;
	private View currentTimeView;
	private View actionBar;
	private ImageButton ptzLeftButton;
	private ImageButton ptzRightButton;
	private ImageButton ptzUpButton;
	private ImageButton ptzDownButton;
	private RelativeLayout topBar;
	private RelativeLayout bottomBar;
	private ViewGroup actionBarView;
	ToggleButton speakerToggle;
	private ToggleButton fullscreenToggle;
	ImageButton screenshotButton;
	private ToggleButton talkToggle;
	ToggleButton extraToggle;
	TextView talkTipsView;
	final int[] screenSize = AppConfig.productType.getDefaultVideoSize();
	public boolean isLandscape = false;
	public boolean settingsPageShown = false;
	private boolean controlsVisible = true;
	boolean controlsActive = false;
	private float zoomScale = 1.0F;
	boolean autoHideControls = false;
	boolean active = true;
	int[] location = new int[2];
	boolean talkTipsLocked = false;
	boolean fullscreen = false;
	private View adBanner = null;
	Handler uiHandler = new TimelineMessageHandler(this);
	Activity activity;
	CameraInfo cameraInfo;
	AppSession cameraSession;
	PlaybackController callbackHost;
	private boolean isOnline;
	final View rootView;
	WindowManager windowManager;
	DisplayMetrics displayMetrics;
	DeviceOrientationHelper orientationListener;

	public void showControls() {
		controlsVisible = true;
		controlsActive = true;
		// Removing before sending keeps only one message 3 pending, so each call restarts the 6
		// second timer.
		uiHandler.removeMessages(3);
		uiHandler.sendEmptyMessageDelayed(3, 6000L);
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
		// Message 4 is scheduled only in portrait with auto-hide on; in landscape the actions
		// layout stays until hideControls runs.
		if (autoHideControls) {
			actionsLayout.setVisibility(View.VISIBLE);
			if (!isLandscape) {
				uiHandler.removeMessages(4);
				uiHandler.sendEmptyMessageDelayed(4, 6000L);
			}
		}
	}

	/**
	 * Same as showControls except that message 3 waits for mills; message 4 still uses the fixed 6
	 * seconds.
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

	public void hideControls() {
		if (autoHideControls) {
			actionsLayout.setVisibility(View.GONE);
		}
		// Hiding only happens in landscape, while the controls count as visible and the timeline
		// is not being dragged; otherwise the call has no effect apart from the actions layout
		// above.
		if ((isLandscape) && (controlsVisible) && (!timeline.isDragging())) {
			uiHandler.removeMessages(3);
			// Message 20 is sent at once, and pending messages 3 and 26 are dropped so a queued
			// one cannot act after the bars are hidden.
			uiHandler.sendEmptyMessage(20);
			uiHandler.removeMessages(26);
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(500L);
			topBar.setVisibility(View.GONE);
			updateTimeBar(isPlaybackAllowed(), true, false);
			bottomBar.setVisibility(View.INVISIBLE);
			bottomBarView.setVisibility(View.GONE);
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
		boolean isDarkTheme = darkBackground && ((AppConfig.productType != ProductType.PrivarexAli) || (!this.isLandscape));
		rootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(
				isDarkTheme ? (isLightTheme() ? R.color.clr_camera_setting_item_normal : R.color.clr_grey_19) : R.color.transparent));
		TextView liveIcon = (TextView) rootView.findViewById(R.id.player1bar_live_icon);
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
	 * Zooming disables most controls. The shop button stays enabled when shopAlwaysEnabled is set,
	 * and the FR button is left alone for ChangXing.
	 */
	public void updateControlsEnabled() {
		boolean isZoomEnabled = controlPanel.isZooming();
		rootView.findViewById(R.id.player1_ll_current_time).setVisibility(isZoomEnabled ? View.INVISIBLE : View.VISIBLE);
		fullscreenToggle.setEnabled(!isZoomEnabled);
		talkButton.setEnabled(!isZoomEnabled);
		magicZoomLabel.setEnabled(!isZoomEnabled);
		eventPanel.setEnabled(!isZoomEnabled);
		talkPanel.setEnabled(!isZoomEnabled);
		if (AppConfig.shopAlwaysEnabled) {
			shopButton.setEnabled(true);
		} else {
			shopButton.setEnabled(!isZoomEnabled);
		}
		favoriteButton.setEnabled(!isZoomEnabled);
		// The event button also requires isPlaybackAllowed() to be false.
		eventButton.setEnabled(!isZoomEnabled && !isPlaybackAllowed());
		if (AppConfig.productType != ProductType.ChangXing) {
			frButton.setEnabled(!isZoomEnabled);
		}
		timeLabel.setEnabled(!isZoomEnabled);
		if (bannerController != null) {
			bannerController.setButtonsEnabled(!isZoomEnabled);
		}

		// Entering zoom stops the callback host, pauses the session, moves the timeline to the
		// current time and cancels any scroll, in that order.
		if (isZoomEnabled) {
			speakerToggle.setEnabled(false);
			talkToggle.setEnabled(false);
			updateZoomToggle();
			screenshotButton.setEnabled(false);
			if (callbackHost != null) {
				callbackHost.stop();
			}
			cameraSession.pause();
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
			forceLoadTimeline();
		}
	}

	/**
	 * If the tips view is missing or already visible, only the 4 second timer for message 20 is
	 * restarted. Otherwise any pending message 20 is dropped before fading the view in.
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

	public void hideTalkTips() {
		// Returns early when there is no tips view or it is already gone.
		if ((talkTipsView == null) || (talkTipsView.getVisibility() == View.GONE))
			return;
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
		alphaAnimation.setDuration(500L);
		alphaAnimation.setAnimationListener(new HideTipsListener(this));
		as.addAnimation(alphaAnimation);
		talkTipsView.startAnimation(alphaAnimation);
	}

	private void showTalkButton(View panel) {
		if (isMobileCarrierEdition())
			showTalking();
		else {
			panel.setVisibility(View.VISIBLE);
			updateTalkTipsBackground();
			if (talkBar != null)
				talkBar.invalidate();
		}
	}

	private void showTalking() {
		View talking = findBarView(R.id.player1bar_bottom_rl_talking);
		// Guards against replaying the open animation while the talking view is already visible.
		if (talking.getVisibility() != View.VISIBLE) {
			audioTalkView.setTalking(true);
			// clearAnimation drops any running animation before the new one starts, so a
			// half-finished opposite transition cannot interfere.
			talking.clearAnimation();
			talking.setVisibility(View.VISIBLE);
			talking.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_to_normal));
			AppLog.debug("TestAudioTalk", "Show talk");
			// fillAfter keeps the volume and snapshot views in their slid-out position, so their
			// buttons are made non-clickable to block taps on views that still sit in the layout.
			findBarView(R.id.player1bar_bottom_iv_volume).setClickable(false);
			View volume = findBarView(R.id.player1bar_bottom_rl_volume);
			Animation v = AnimationUtils.loadAnimation(activity, R.anim.slide_left_out);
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

	final void hideTalking() {
		View talking = findBarView(R.id.player1bar_bottom_rl_talking);
		Animation small;
		if (talking.getVisibility() == View.VISIBLE) {
			audioTalkView.setTalking(false);
			small = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_large);
			small.setAnimationListener(new TalkHideListener(this, talking));
			talking.clearAnimation();
			// Kept visible so the closing zoom is drawn; TalkHideListener is given the view once
			// the animation ends.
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
			// Without audio talk support the talk icon is not restored; the whole center button
			// group is hidden instead.
			if (cameraInfo.supportsAudioTalk())
				findBarView(R.id.player1bar_bottom_rl_talk).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in_to_normal));
			else
				findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
		}
	}

	private View findBarView(int id) {
		return this.rootView.findViewById(id);
	}

	final void updateTalkTipsBackground() {
		// Does nothing while talkTipsLocked is set or the tips panel is not visible.
		if ((!talkTipsLocked) && (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE)) {
			if (isMainTimeline())
				rootView.findViewById(R.id.player1bar_ll_audio_talk_content).setBackgroundColor(
						activity.getResources().getColor(isLandscape ? R.color.clr_white : R.color.transparent));
			if (isLandscape) {
				if (isMainTimeline())
					rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(
							activity.getResources().getColor(R.color.transparent));
				else
					rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundResource(R.drawable.round_rectangle_bg);
				rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
			} else {
				View controlView = rootView.findViewById(R.id.player_controler_blow);
				controlView.setDrawingCacheEnabled(true);
				controlView.getDrawingCache();
				rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(Color.WHITE);
				rootView.findViewById(R.id.player1bar_v_blur).setVisibility(View.GONE);
			}
		}
	}

	public boolean isTalkViewShown() {
		// The carrier edition checks the talking view; other editions check the tips panel.
		boolean visible = true;
		if (isMobileCarrierEdition()) {
			if (findBarView(R.id.player1bar_bottom_rl_talking).getVisibility() != View.VISIBLE)
				visible = false;
		} else if (rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() != View.VISIBLE) {
			visible = false;
		}
		return visible;
	}

	public boolean isControlLocked() {
		return controlPanel.isZooming();
	}

	public void showAudioTalkTips() {
		rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setVisibility(View.VISIBLE);
		updateTalkTipsBackground();
		startAudioTalk();
	}

	public void hideAudioTalkTips() {
		// The orientation listener is re-enabled only while active and not during a timeline drag.
		if ((this.active) && (!this.timeline.isDragging()))
			this.orientationListener.enable();
		if (isMobileCarrierEdition()) {
			hideTalking();
			stopAudioTalk();
		} else {
			View talkSelector = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
			// Audio talk is stopped only if the tips panel was actually showing.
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
	 * Repeated calls are ignored while the page is already shown. Orientation tracking is turned
	 * off unless ptzLandscapeLayout is set.
	 */
	final void showSettingsPage() {
		if (settingsPageShown) {
			return;
		}
		settingsPageShown = true;
		if ((active) && (!AppConfig.ptzLandscapeLayout)) {
			orientationListener.setActive(false);
			orientationListener.disable();
		}
		viewSwitcher.showNext();
		if (overlayPanel != null) {
			overlayPanel.setController(this.getPlayerController());
		}
	}

	public void hideSettingsPage() {
		if (!settingsPageShown) {
			return;
		}
		if ((active)) {
			orientationListener.enable();
		}
		// Favorite mode is switched off through its own button before switching back, so the panel
		// does not stay in that mode.
		if ((overlayPanel != null) && (overlayPanel.isFavoriteMode())) {
			rootView.findViewById(R.id.tv_ptz_favorite).performClick();
		}
		viewSwitcher.showPrevious();
		// Cleared only after the switch, so a repeated call during showPrevious still sees the
		// page as shown.
		settingsPageShown = false;
	}

	/**
	 * FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so the two flags are always flipped
	 * together in opposite directions.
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
	 * Ignores null, wrong-length or non-positive sizes, so the ratio below never divides by zero
	 * and screenSize keeps its last valid contents. The array reference is final; only its two
	 * entries are replaced.
	 */
	public void updateVideoSize(final int[] videoSize) {
		if ((videoSize == null) || (videoSize.length != 2) || (videoSize[0] <= 0) || (videoSize[1] <= 0))
			return;
		screenSize[0] = videoSize[0];
		screenSize[1] = videoSize[1];
		// In landscape the size is only stored; the bottom bar margin is recomputed only in
		// portrait.
		if (!isLandscape) {
			// Width over height, folded to at most 1 below, so portrait and landscape sources give
			// the same margin. Example: 1280x720 gives 1.777, folded to 0.5625; with location[1]
			// at 1080 the top margin is (int) 607.5 = 607.
			float ratio = screenSize[0] * 1.0F / screenSize[1];
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBar.getLayoutParams();
			float height = location[1];
			params.topMargin = (int) (Math.min(ratio, 1.0F / ratio) * height);
			bottomBar.setLayoutParams(params);
			if (isMobileCarrierEdition()) {
				View view = rootView.findViewById(R.id.player1bar_bottom_rl_center);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// The carrier edition's center area is sized to the same value as the bottom bar's
				// top margin.
				lp.height = params.topMargin;
				view.setLayoutParams(lp);
			}
		}
	}

	private void updateBannerVisibility(boolean forceHide) {
		// No-op unless the ad banner, the timeline and the middle banner view all exist.
		if ((adBanner != null) && (timeline != null)) {
			View middleView = findBarView(R.id.player1bar_bottom_rl_middle_banner);
			if (middleView != null) {
				View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
				// forceHide hides the ad banner. A middle banner, if the camera has one, takes the
				// place of the timeline area and gets its click listener here.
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
				// HemuPro always hides both banners, whatever the branches above decided.
				if (AppConfig.productType == ProductType.HemuPro) {
					adBanner.setVisibility(View.GONE);
					middleView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void updatePtzButtonImages() {
		// Only used with ptzLandscapeLayout; landscape hides the action bar and current time and
		// swaps in the landscape PTZ images, and portrait restores both.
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
}
