package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.account.AccountStore;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.cloud.ThumbnailUrlBuilder;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.friend.ScreenshotSaver;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.DeviceTypeUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.RecordIdUtils;
import com.arcsoft.closeli.utils.StorageUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.BaseTimeline;
import com.arcsoft.closeli.widget.CompactTimeline;
import com.arcsoft.privarex.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.XmppPayload;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.privarex.privarex.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// The player's control overlay: video quality tips, centre and suite controls, record thumbnails,
// the day picker, audio talk, screenshots and button styling.
public class MediaPlayerController implements PlayerCallback {

	/** UI handler messages. */
	protected static final int MSG_TALK_TIMEOUT = 31;
	/**
	 * Message codes for uiHandler; each must be distinct, since removeMessages and hasMessages
	 * match on the code alone.
	 */
	private static final int MSG_TALK_QUERY_TIMEOUT = 30;
	private static final int MSG_QUERY_CAMERA_STATUS = 29;
	private static final int MSG_HIDE_CENTER_CONTROLS = 39;
	private static final int MSG_HIDE_CENTER_CONTROLS_SUITE = 42;
	private static final int MSG_GET_EVENT_THUMBNAIL_TIMEOUT = 25;

	Timeline timeline;
	View changxingTimeView;
	private ImageButton goLiveButton;
	private ImageButton faceButton;
	private ImageButton eventButton;
	private ImageButton shopButton;
	private ImageButton favoriteButton;
	private ImageButton helpButton;
	ImageButton clipButton;
	private TextView bottomTitleText;
	private TextView audioTalkMsgText;
	private TextView titleText;
	BaseTimeline talkBar;
	PlayerPage overlayPanel;
	ImageButton zoomButton;
	ImageView arrowImage;
	private ImageView currentDayIcon;
	int eventIndex;
	View thumbnailCard;
	View bottomBarView;
	private View infoView;
	AlertDialog dayPickerDialog;
	AddDeviceDialog actionMenu;
	private ImageButton ptzLeftButton;
	private ImageButton ptzRightButton;
	private RelativeLayout topBar;
	private RelativeLayout bottomBar2;
	private LinearLayout actionBar2;
	private ViewGroup actionBarView;
	ToggleButton speakerToggle;
	ImageButton screenshotButton;
	private ToggleButton talkToggle;
	public boolean landscape = false;
	boolean controlsActive = false;
	private float zoomScale = 1.0f;
	private boolean eventDisabled = false;
	boolean active = true;
	int[] location = new int[2];
	boolean talkActive = false;
	boolean fisheyeEnabled = AppConfig.fisheyeSupported;
	boolean fullscreen = false;
	Handler uiHandler = new TimelineMessageHandler(this);
	Activity activity;
	CameraInfo cameraInfo;
	private boolean isOnline;
	final View rootView;
	WindowManager windowManager;
	DisplayMetrics displayMetrics;
	private LayoutForTouch touchLayout;

	private void initVideoQualityButtons() {
		if (AppConfig.videoQualitySupported) {
			rootView.findViewById(R.id.player1bar_rl_video_quality).setVisibility(View.VISIBLE);
			ToggleButton tbQuality = (ToggleButton) rootView.findViewById(R.id.player1bar_tb_video_quality);
			// Top and bottom toggles and both tip texts share the same listener types, so either
			// bar changes quality the same way.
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

	public void showVideoQualityTip() {
		if (AppConfig.videoQualitySupported) {
			TextView bottomTip = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
			TextView topTip = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
			if (landscape) {
				// Keeps the controls up for the same 10 s as the tip's hide runnable, so the tip
				// never floats over hidden controls.
				showControlsDelayed(10000L);
				int[] buttonLocation = new int[2];
				rootView.findViewById(R.id.player1bar_tb_video_quality).getLocationInWindow(buttonLocation);
				// Shifts the tip by half the button's x offset in the window, using integer
				// division: a button at x = 401 moves the tip 200 px.
				topTip.setTranslationX(buttonLocation[0] / 2);
				bottomTip.setVisibility(View.GONE);
				topTip.setVisibility(View.VISIBLE);
				uiHandler.postDelayed(new TopQualityTipHideRunnable(this, topTip), 10000L);
			} else {
				showCenterControls(false, 10000L);
				topTip.setVisibility(View.GONE);
				bottomTip.setVisibility(View.VISIBLE);
				uiHandler.postDelayed(new BottomQualityTipHideRunnable(this, bottomTip), 10000L);
			}
		}
	}

	public void hideVideoQualityTip() {
		if (AppConfig.videoQualitySupported) {
			TextView bottomTip = (TextView) rootView.findViewById(R.id.player1bar_bottom_tv_video_quality_msg);
			TextView topTip = (TextView) rootView.findViewById(R.id.player1bar_tv_video_quality_msg);
			bottomTip.setVisibility(View.GONE);
			topTip.setVisibility(View.GONE);
			if (landscape) {
				// Mirrors showVideoQualityTip: landscape used the full controls, portrait the
				// centre controls.
				hideControls();
			} else {
				hideCenterControls();
			}
		}
	}

	private boolean isFeatureAvailable() {
		// Reads cameraInfo, so it must not run before a camera is set.
		return AppConfig.deviceFeatureEnabled && DeviceTypeUtils.isFeatureSupported(cameraInfo.getMachineType())
				&& isPlaybackAllowed();
	}

	final boolean isMobileCarrierEdition() {
		// Also false whenever active is false, whatever the product type.
		return (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.HemuPro) && active;
	}

	private boolean isStandardEdition() {
		// Every product not listed here counts as standard, but only while active is true.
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

	public void showCenterControls(boolean animate) {
		// Only carrier editions in portrait have these centre controls; in every other case the
		// call does nothing.
		if (isMobileCarrierEdition() && !landscape) {
			// Removing the pending hide before resending keeps only one hide queued. Each call
			// restarts the 10 s countdown instead of inheriting an older, earlier one.
			uiHandler.removeMessages(MSG_HIDE_CENTER_CONTROLS);
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CENTER_CONTROLS, 10000L);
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
	 * Same as the one-argument form except for the caller-chosen hide delay. The video quality tip
	 * passes 10 s to match its own hide timer.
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

	final void hideCenterControls() {
		// Unlike showCenterControls, this has no edition or orientation check, so it may run a
		// fade-out on a view that was never shown by it.
		View view = findBarView(R.id.player1bar_bottom_rl_center);
		if (view.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			// Stays visible until the fade-out listener hides it.
			view.setVisibility(View.VISIBLE);
			animation.setAnimationListener(new CenterControlsFadeOutListener(this, view));
			view.startAnimation(animation);
		}
	}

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

	final void hideSuiteCenterControls() {
		if (AppConfig.productType == ProductType.PrivarexAli && !landscape && isOnline) {
			View view = findBarView(R.id.player1bar_bottom_rl_center_suite);
			if (view.getVisibility() == View.VISIBLE) {
				Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
				// As in hideCenterControls, the view stays visible until the fade-out listener
				// hides it.
				view.setVisibility(View.VISIBLE);
				animation.setAnimationListener(new SuiteCenterControlsFadeOutListener(this, view));
				view.startAnimation(animation);
			}
		}
	}

	private void loadThumbnail(TimelineRecord record, long timestamp) {
		String key = record.getThumbnailKey();
		String eventId = RecordIdUtils.getId(record.getEvent());
		String sectionId = RecordIdUtils.getId(record.getSection());
		// Built before the branches so every task path reports to the same listener with the same
		// ids and timestamp.
		ThumbnailLoadListener thumbnailListener = new ThumbnailLoadListener(this, key, record, timestamp, eventId, sectionId);
		((ImageView) thumbnailCard.findViewById(R.id.image)).setImageBitmap(null);
		((TextView) thumbnailCard.findViewById(R.id.date)).setText(TimeFormatUtils.formatDate(activity, timestamp));
		((TextView) thumbnailCard.findViewById(R.id.time)).setText(TimeFormatUtils.formatTime(activity, timestamp));
		ThumbnailTask thumbnailTask;
		if (record.isEvent()) {
			// Event type "1", "2" and "3" show the motion, sound and face badge; any other type
			// shows none.
			thumbnailCard.findViewById(R.id.record_mode_motion)
					.setVisibility("1".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_sound)
					.setVisibility("2".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			thumbnailCard.findViewById(R.id.record_mode_face)
					.setVisibility("3".equals(record.getEvent().szType) ? View.VISIBLE : View.GONE);
			// Status 4 loads the event's own image. HemuPro keys the task by section id and adds
			// the access token; other products key it by event id.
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
				thumbnailCard.setClickable(false);
				thumbnailCard.findViewById(R.id.no_data_tips).setVisibility(View.VISIBLE);
				thumbnailCard.findViewById(R.id.icon_play).setVisibility(View.GONE);
				thumbnailTask = null;
			}
		} else {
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
		if (thumbnailTask != null) {
			// Removes the timeout of an earlier load so it can't fire against this one.
			if (uiHandler.hasMessages(MSG_GET_EVENT_THUMBNAIL_TIMEOUT)) {
				uiHandler.removeMessages(MSG_GET_EVENT_THUMBNAIL_TIMEOUT);
			}
			thumbnailCard.findViewById(R.id.thumbnail_loading).setVisibility(View.VISIBLE);
			thumbnailCard.findViewById(R.id.icon_play).setVisibility(View.GONE);
			thumbnailTask.execute(new Void[0]);
			// Step1 is logged only when a load actually starts.
			if (record.isEvent()) {
				EventTracker.track(EventType.GetEventThumbnail, EventStep.Step1,
						"EventId=" + RecordIdUtils.getId(record.getEvent()));
			} else {
				EventTracker.track(EventType.GetSectionThumbnail, EventStep.Step1,
						"SectionId=" + RecordIdUtils.getId(record.getSection()));
			}
		}
	}

	final void takeScreenshot() {
		if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
			FlurryTracker.logEvent("screenshots taken");
		} else {
			EventTracker2.track("screenshots_taken");
		}
		// The path may be "" or null when storage is short or the folder can't be made; see
		// getSnapshotPath.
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
		if (externalStorageDirectory.exists() && externalStorageDirectory.getFreeSpace() > 1048576L) {
			String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ StorageUtils.getAppFolderName(activity) + "/Snapshot/";
			File file = new File(folder);
			if (file.exists() || file.mkdirs()) {
				// Millisecond precision keeps two shots within one second apart. Locale.US keeps
				// the digits ASCII on any device locale.
				String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date()) + ".png";
				path = folder + fileName;
			} else {
				path = null;
			}
		}
		return path;
	}

	private AlertDialog createDayPickerDialog(long timestamp, int selectedIndex, AdapterView.OnItemClickListener listener) {
		ArrayList<Long> days = new ArrayList<>(Timeline.DAY_COUNT);
		for (int index = 0; index <= Timeline.DAY_COUNT - 1; index++) {
			// Row i is i whole days (86400000 ms each) before the given timestamp. The int index
			// is widened to long before the multiply, so it can't overflow.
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

	protected void showDayPicker() {
		DayPickerItemClickListener itemClickListener = new DayPickerItemClickListener(this);
		long currentTimestamp = timeline.getCurrentTimestamp();
		dayPickerDialog = createDayPickerDialog(currentTimestamp,
				(int) (Timeline.DAY_COUNT - 1 - timeline.getFocusDayIndex()), itemClickListener);
		dayPickerDialog.setCanceledOnTouchOutside(true);
		dayPickerDialog.show();
		WindowManager.LayoutParams attributes = dayPickerDialog.getWindow().getAttributes();
		// 300 dp converted to pixels; at density 2.0 this gives 600 px.
		attributes.height = (int) (300.0F * displayMetrics.density);
		dayPickerDialog.getWindow().setGravity(Gravity.CENTER);
		dayPickerDialog.getWindow().setAttributes(attributes);
	}

	protected void stopAudioTalk() {
		// Closing only happens on fisheye-enabled builds.
		if (fisheyeEnabled) {
			// Pending query timeout and status poll are dropped first so neither fires after the
			// channel is closed.
			uiHandler.removeMessages(MSG_TALK_QUERY_TIMEOUT);
			uiHandler.removeMessages(MSG_QUERY_CAMERA_STATUS);
			// The UI is closed locally before the request goes out, so it doesn't depend on the
			// camera's reply.
			uiHandler.post(new TalkCloseRunnable(this));
			String userId = AccountStore.getUserId(activity);
			// Command 1823 with flag 0 closes the talk channel.
			XmppSender.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new XmppPayload(userId, 0)),
					new TalkCloseCallback(this));
		}
	}

	protected void startAudioTalk(boolean z) {
		// The 15 s query timeout is armed before sending, so a reply that never arrives still ends
		// the wait.
		uiHandler.sendEmptyMessageDelayed(MSG_TALK_QUERY_TIMEOUT, 15000L);
		String userId = AccountStore.getUserId(activity);
		// Command 1823 with flag 1 opens the talk channel.
		XmppSender.send(cameraInfo.getDeviceId(), new XmppRequest(1823, new XmppPayload(userId, 1)),
				new TalkOpenCallback(this, z));
	}

	protected void showHint(String text) {
		// No hint while the bottom title is showing, so the two texts never overlap.
		if ((bottomTitleText == null || bottomTitleText.getVisibility() != View.VISIBLE) && audioTalkMsgText != null) {
			// Drops an earlier hide timer so a new hint isn't cut short by the timeout of a
			// previous one.
			uiHandler.removeMessages(MSG_TALK_TIMEOUT);
			audioTalkMsgText.setText(text);
			audioTalkMsgText.setVisibility(View.VISIBLE);
		}
	}

	protected void hideHint() {
		if (audioTalkMsgText != null) {
			audioTalkMsgText.setVisibility(View.GONE);
		}
	}

	protected void onAudioTalkTimeout() {
		talkActive = false;
		showHint(activity.getResources().getString(R.string.audio_talk_timeout));
		// Must come after showHint, which removes any pending MSG_TALK_TIMEOUT; sent before it,
		// this 5 s hide would be cancelled at once. The timer is armed even when showHint
		// suppresses the text.
		uiHandler.sendEmptyMessageDelayed(MSG_TALK_TIMEOUT, 5000L);
		hideAudioTalkTips();
	}

	private void applyDefaultButtonStyle() {
		// faceButton is not restyled here.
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

	private void applySuiteButtonStyle() {
		if (AppConfig.productType == ProductType.PrivarexAli) {
			speakerToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
			talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
			clipButton.setImageResource(R.drawable.suite_btn_make_clip);
			screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
			eventButton.setImageResource(R.drawable.suite_btn_event_play);
			favoriteButton.setImageResource(R.drawable.suite_btn_favorite_style);
			shopButton.setImageResource(R.drawable.suite_btn_shop);
			// Zoom and help keep their default drawables in the suite style.
			zoomButton.setImageResource(R.drawable.btn_zoom);
			goLiveButton.setImageResource(R.drawable.suite_btn_golive);
			faceButton.setImageResource(R.drawable.suite_btn_face);
			helpButton.setImageResource(R.drawable.btn_help);
		}
	}

	private void applySuiteOrientationStyle() {
		if (AppConfig.productType == ProductType.PrivarexAli) {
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
				// setCompoundDrawables draws with the drawable's own bounds, so they are set
				// first; without them the arrow has zero size and does not show.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				titleText.setCompoundDrawables(drawable, null, null, null);
				shopButton.setImageResource(R.drawable.suite_btn_shop_land);
				// The add-device icon shows only in portrait.
				findBarView(R.id.player1bar_iv_add_device).setVisibility(View.GONE);
			} else {
				speakerToggle.setBackgroundResource(R.drawable.suite_btn_player_voice);
				talkToggle.setBackgroundResource(R.drawable.suite_btn_talk_normal_style);
				screenshotButton.setImageResource(R.drawable.suite_btn_player_screenshot);
				clipButton.setImageResource(R.drawable.suite_btn_make_clip);
				faceButton.setImageResource(R.drawable.suite_btn_face);
				topBar.setBackgroundResource(R.color.clr_camera_setting_item_normal);
				rootView.findViewById(R.id.current_day_ll).setVisibility(View.VISIBLE);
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
				arrowImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
