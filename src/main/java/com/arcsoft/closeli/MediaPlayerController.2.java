package com.arcsoft.closeli;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.adapter.PlayerPagerAdapter;
import com.arcsoft.closeli.callback.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.BaseTimeline;
import com.arcsoft.closeli.widget.CenterImageSpan;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.privarex.R;

import java.util.TimeZone;

/**
 * Finds and wires the player bar views from rootView and receives player callbacks. Many view
 * fields stay null when the feature guarding them is turned off.
 */
public class MediaPlayerController implements PlayerCallback {
    private ViewSwitcher viewSwitcher;
    Timeline timeline;
    View archLoaderView;
    TextView currentTimeText;
    TextView ptzTimeText;
    View changxingTimeView;
    private TextView changxingTimeText;
    private TextView changxingCourseText;
    ImageView alarmIcon;
    ImageView faceEventIcon;
    ImageView liveIndicator;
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
    private TextView titleText;
    private LinearLayout centerButtonsLayout;
    LinearLayout bottomControls;
    BaseTimeline talkBar;
    TextView audioTalkPromptText;
    TextView detailText;
    LinearLayout bitrateContainer;
    SettingsSwitch settingsSwitch;
    View bottomPanel;
    LinearLayout actionsLayout;
    private ImageButton eventButton3;
    private ViewPager viewPager;
    ImageButton ptzButton;
    ImageButton back15sButton;
    ImageView arrowImage;
    private View audioTalkTipsView;
    View headerView;
    View footerView;
    AddDeviceDialog actionMenu;
    private ImageView changeConfigIcon;
    private RelativeLayout topBar;
    private RelativeLayout bottomBar2;
    private LinearLayout actionBar2;
    private ViewGroup actionBarView;
    ToggleButton speakerToggle;
    private ToggleButton fullscreenToggle;
    ImageButton screenshotButton;
    private ToggleButton liveToggle;
    TextView statusText;
    private ImageButton ptzButton2;
    private ToggleButton talkToggle;
    ToggleButton extraToggle;
    TextView talkTipsView;
    public boolean landscape = false;
    public boolean controlsLocked = false;
    private float zoomScale = 1.0F;
    private boolean eventDisabled = false;
    boolean active = true;
    int[] location = new int[2];
    boolean connectingFlag = false;
    boolean fisheyeEnabled = AppConfig.directAudioTalk;
    private boolean shopEnabled = true;
    Handler uiHandler = new TimelineMessageHandler(this);
    Activity activity;
    CameraInfo cameraInfo;
    private boolean isOnline;
    final View rootView;
    DisplayMetrics displayMetrics;
	DeviceOrientationHelper orientationListener;

    /**
     * Needs rootView, activity, cameraInfo and displayMetrics set before it runs. Feature flags
     * decide which views are wired and which containers are hidden.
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
        statusText = (TextView) root.findViewById(R.id.recording_time);
        // 2. Init timeline
        timeline = (Timeline) root.findViewById(R.id.timeline);
        // Local-only cameras get no service days on the timeline.
        if (!cameraInfo.isLocalOnly()) {
            timeline.setServiceDays(cameraInfo.getServiceDays());
        }
        // The timeline uses the camera's time zone rather than the device's.
        timeline.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.toTimeZoneId(cameraInfo.getTimeZone())));
        timeline.setIs24Hour(ScreenUtils.is24HourFormat(activity));
        timeline.setDelegate(new TimelineDelegate(this, root));
        archLoaderView = root.findViewById(R.id.loutArchLoader);
        if (AppConfig.supportVoice && cameraInfo.supportsAudio()) {
            final SecurePreferences sp = SecurePreferences.getInstance(activity, "GeneralInfo");
            // The mute choice is stored under "LivePreviewMute". With no stored value the speaker
            // starts unmuted.
            if(sp.getBoolean("LivePreviewMute", false)){
                speakerToggle.setChecked(true);
            }
            speakerToggle.setOnCheckedChangeListener(new LiveMuteListener(this,sp));
        } else {
            root.findViewById(R.id.player1bar_rl_voice).setVisibility(View.GONE);
        }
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
            talkToggle.setOnClickListener(new CameraPermissionClickListener(this));
            root.findViewById(R.id.player1bar_audiotalk_close).setOnClickListener(new ToggleClickListener(this));

            talkBar = (BaseTimeline) root.findViewById(R.id.player1bar_talkback_hold);
            // isMain,the order is audio talk part1, icon ,part2
            if (isMainTimeline()) {
                String tip_part1 = activity.getResources().getString(
                        R.string.audio_talk_tap_stop_tip_part1);
                String tip_part2 = activity.getResources().getString(
                        R.string.audio_talk_tap_stop_tip_part2);

                // The text is tip_part1, a space, the literal word "icon", a space, then
                // tip_part2. The span runs from tip_part1.length() + 1 to tip_part1.length() + 5,
                // covering only the four letters of "icon", so the drawable replaces that word and
                // keeps both spaces. For a 3-character part1 the span is 4 to 8. Changing the
                // placeholder word or its spacing moves these offsets.
                SpannableString ss = new SpannableString(tip_part1 + " icon " + tip_part2);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.talk_back_p);
                // The icon is 15 dp square, so at density 2.0 it is 30 by 30 pixels.
                drawable.setBounds(0, 0, (int) (15 * displayMetrics.density),
                        (int) (15 * displayMetrics.density));
                CenterImageSpan span = new CenterImageSpan(drawable,
                        1);
                ss.setSpan(span, tip_part1.length() + 1, tip_part1.length() + 5,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                TextView tipText = (TextView) rootView.findViewById(R.id.audio_talk_stop_tips);
                tipText.setText(ss);

                // set the landscape tips too.
                TextView tipTextLand = (TextView) rootView
                        .findViewById(R.id.audio_talk_stop_land_tips);
                // The same spannable text is reused for the landscape tip.
                tipTextLand.setText(ss);
            }
            talkBar.init();
            talkBar.setAudioTalkViewListener(new AudioTalkTouchCallback(this));
        } else {
            root.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
            // hide the bottom talk button
            if (isMobileCarrierEdition()) {
                findBarView(R.id.player1bar_bottom_iv_talk).setVisibility(
                        View.GONE);
            }
        }
        audioTalkPromptText = (TextView) root.findViewById(R.id.audio_talk_prompt);

        if (AppConfig.supportScreenshot) {
            // This view is looked up in the activity, not in rootView.
            talkTipsView = (TextView) activity.findViewById(R.id.player1bar_tv_tips);
            root.findViewById(R.id.player1bar_ll_snapshot)
                    .setOnTouchListener(new AudioTalkTouchListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_screenshot).setVisibility(View.GONE);
        }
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
        if (AppConfig.supportPtz && CameraCapability.supportsPtz(cameraInfo.getCapability())) {
            ptzButton2 = (ImageButton) root.findViewById(R.id.player1bar_ib_ptz);
            ptzButton2.setOnClickListener(new PtzClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.GONE);
        }
        // 1.5 init magic zoom button
        extraToggle = (ToggleButton) root.findViewById(R.id.magic_zoom);
        if (cameraInfo.supportsMagicZoom()) {
            root.findViewById(R.id.player1bar_rl_magic_zoom).setOnClickListener(new MagicZoomClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_magic_zoom).setVisibility(View.GONE);
        }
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
        favoriteButton.setOnClickListener(new FavoritesClickListener(this));
        shopButton = (ImageButton) root.findViewById(R.id.player1bar_ib_shop);
        // The shop button and the shop text further down use the same condition, so they are shown
        // or hidden together.
        if(AppConfig.supportShop && shopEnabled && cameraInfo.supportsPurchase()) {
            shopButton.setOnClickListener(new VendorClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_shop).setVisibility(View.GONE);
        }
        helpButton = (ImageButton) root.findViewById(R.id.player1bar_ib_help);
        if(!AppConfig.supportHelp){
            root.findViewById(R.id.player1bar_help).setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(new HelpClickListener(this));
        }
        if ((AppConfig.supportVoice && cameraInfo.supportsAudio()) || AppConfig.supportScreenshot
                || AppConfig.supportManualRecord || AppConfig.supportDial
                || (AppConfig.supportPtz && cameraInfo.getCapability() > 0)) {
        } else {
            // This writes shared AppConfig state when no toolbar feature applies. Nothing here
            // sets it back to true, so the value persists for later controllers. Any nonzero
            // capability counts as PTZ in this check.
            AppConfig.showToolbar=false;
        }

        // 1.6 init action bar right
        titleText = (TextView) root.findViewById(R.id.player1bar_tv_maintitle);
        titleText.setText(cameraInfo.getName());
        titleText.setOnClickListener(new TitleClickListener(this));

        if (isMobileCarrierEdition()) {
            changeConfigIcon = (ImageView) root.findViewById(R.id.player1bar_ib_change_config);
            changeConfigIcon.setOnClickListener(new FlipClickListener(this));

        }

        arrowImage = (ImageView) root.findViewById(R.id.player1bar_ib_setting);
		// The settings arrow is hidden when events are disabled, when settings are unsupported, or
		// for an offline camera under PrivarexAli.
		arrowImage.setVisibility((eventDisabled || !AppConfig.supportSetting || (AppConfig.productType == ProductType.PrivarexAli && !isOnline)) ? View.GONE : View.VISIBLE);

        if (AppConfig.productType == ProductType.PrivarexAli) {
            ImageView addDeviceImage = (ImageView) root.findViewById(R.id.player1bar_iv_add_device);
            addDeviceImage.setVisibility(View.VISIBLE);
            addDeviceImage.setOnClickListener(new AddDeviceClickListener(this));
        }

        if (AppConfig.useSettingMenu) {

            // A pending firmware update switches the menu icon to its update variant.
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
        fadeView(managerTitleText, 0, 0);
        detailText = (TextView) root.findViewById(R.id.tv_surface_zoom);
        detailText.setVisibility(View.INVISIBLE);
        // current time of surface
        currentTimeText = (TextView) root.findViewById(R.id.player1bar_text_time);

        // The ChangXing time view is looked up for every product but shown only for ChangXing,
        // where it replaces the normal time text.
        changxingTimeView = root.findViewById(R.id.changxing_player1bar_text_time);

        changxingTimeText = (TextView) root.findViewById(R.id.changxing_player1bar_text_time_time);

        changxingCourseText = (TextView) root.findViewById(R.id.changxing_player1bar_text_time_course);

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
        centerButtonsLayout.setOnClickListener(new StopFlowSaverClickListener(this));
        bottomPanel = root.findViewById(R.id.player1bar_ll_turnon);
        settingsSwitch = (SettingsSwitch) root.findViewById(R.id.player1bar_ss_turnon);
        // The turn-on panel starts hidden.
        bottomPanel.setVisibility(View.GONE);
        settingsSwitch.setOnCheckedChangeListener(new TurnOnCheckedListener(this));

        // 4. Init replay controller
        bottomControls = (LinearLayout) root.findViewById(R.id.player1bar_ll_replay);
        bottomControls.findViewById(R.id.player_replay)
                .setOnClickListener(new ReplayClickListener(this));// Replay
        bottomControls.findViewById(R.id.player_play)
                .setOnClickListener(new DataClickListener(this));

        // 5. Bottom bar
        timeLabel = (TextView) root.findViewById(R.id.current_day); // Time Label
        // Unit 0 is pixels. getDimension already returns pixels, so any other unit would scale the
        // size a second time.
        timeLabel.setTextSize(0, activity.getResources().getDimension(
              active ? R.dimen.testSize12 : R.dimen.testSize20));
        // The label starts with today's date, taken from the current system time.
        String date = TimeFormatUtils.formatDate(activity, System.currentTimeMillis());
        timeLabel.setText(date);
        timeLabel.setOnClickListener(new TimelineDateClickListener(this));

        eventButton = (ImageButton) root.findViewById(R.id.goto_live); // Go to Live
        // Go-to-live starts disabled until something else enables it.
        eventButton.setEnabled(false);
        eventButton.setOnClickListener(new TimelineNowClickListener(this));

        eventPanel = root.findViewById(R.id.player1bar_eventplay);
        eventPanel.setVisibility(eventDisabled ? View.GONE : View.VISIBLE);
        eventPanel.setOnClickListener(new TimelineRefreshClickListener(this));

        favoritesView = root.findViewById(R.id.player1bar_favorites); // Favorites
        favoritesView.setVisibility(View.VISIBLE);
        favoritesView.setOnClickListener(new TimelineReloadClickListener(this));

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

        frButton = (ImageButton) root.findViewById(R.id.player1bar_fr);
        if(AppConfig.productType == ProductType.ChangXing || AppConfig.productType == ProductType.PrivarexAli) {
            frButton.setImageResource(R.drawable.btn_player_fr_not_beta);
        } else {
            frButton.setImageResource(FaceManager.getInstance().hasNewFaces() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
        }

        if(AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(cameraInfo.getCapability()) ){
            // In landscape the standard edition hides the face recognition button.
            root.findViewById(R.id.player1bar_rl_fr).setVisibility(landscape && isStandardEdition() ? View.GONE:View.VISIBLE);
            // When face recognition is available, the fullscreen container is hidden even if the
            // fullscreen check above left it visible.
            root.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            frButton.setOnClickListener(new TimelineToggleClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_fr).setVisibility(View.GONE);
        }

        clipButton = (ImageButton) root.findViewById(R.id.player1bar_ib_save);
      	if (AppConfig.supportEventSave) {
            // Saving starts disabled until something else enables it.
            clipButton.setEnabled(false);
            clipButton.setOnClickListener(new PlaybackToggleClickListener(this));
        } else {
            root.findViewById(R.id.player1bar_rl_event_save).setVisibility(View.GONE);
        }

        back15sButton = (ImageButton) root.findViewById(R.id.player1bar_ib_back15s); // Back15s
        actionsLayout = (LinearLayout) root.findViewById(R.id.player1bar_ll_playpause);
        // The play/pause row starts hidden whether or not back-15s is supported.
        actionsLayout.setVisibility(View.GONE);
        if (AppConfig.supportBack15s) {
            // Back-15s starts disabled until something else enables it.
            back15sButton.setEnabled(false);
            back15sButton.setOnClickListener(new RewindClickListener(this));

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
        ptzButton.setOnClickListener(new ZoomInClickListener(this));
        // The mobile carrier edition has no magnifier button.
        if(isMobileCarrierEdition()) {
            ptzButton.setVisibility(View.GONE);
        }
        if (AppConfig.supportBitrate) {
            root.findViewById(R.id.player1_rl_hd_mask).setOnClickListener(new TimelinePanelClickListener(this));
            TextView hd = (TextView) root.findViewById(R.id.player1_tv_current_biterate);
            hd.setOnClickListener(new TimelineOverlayClickListener(this));

            root.findViewById(R.id.player1_tv_sd).setOnClickListener(new RecordModeOffClickListener(this));
            root.findViewById(R.id.player1_tv_auto).setOnClickListener(new RecordModeAutoClickListener(this));
            root.findViewById(R.id.player1_tv_hd).setOnClickListener(new RecordModeOnClickListener(this));
            // The selection is taken from the camera's stored bitrate before the label is shown.
            updateBitrateSelection(cameraInfo.getBitrate());
            showBitrateLabel();
        } else {
            root.findViewById(R.id.player1_rl_biterate).setVisibility(View.GONE);
        }

        if(AppConfig.supportFaceRecognition && !CameraCapability.isFaceRecognitionUnsupported(cameraInfo.getCapability())){
            // bitrateContainer is assigned only when face recognition is supported and left null
            // otherwise, so users must check for null.
            bitrateContainer = (LinearLayout) root.findViewById(R.id.player1bar_ll_person_list);
        }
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

        applyPortraitButtons();
        applySuiteButtons();

        bindPtzControls(root);
        bindActionButtons(root);

        // Update overlay
        updateBanner();

    }// End initViews


    // Updates orientation handling and the audio talk tips layout, then shows the tips or starts talking
    final void updateTalkLayout(){
        // The orientation helper is touched only when active is true.
        if (active) {
            // Anything other than the main timeline is forced to portrait orientation handling.
            if (!isMainTimeline()) {
                orientationListener.setLandscape(false);
            } else {
                orientationListener.setLandscape(landscape);
            }
            // Only the mobile carrier edition keeps orientation listening enabled; all other
            // editions disable it here.
            if (!isMobileCarrierEdition()) {
                orientationListener.disable();

            }else{
                orientationListener.enable();
            }
        }
        if(landscape){
        	RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) actionBar2.getLayoutParams();
            // Setting the params again requests a new layout pass.
            actionBar2.setLayoutParams(params);
            View audioTip = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) audioTip.getLayoutParams();
            // Places the landscape tips above the action bar. location[1] is a vertical screen
            // position and 20 * density is a gap in pixels. For example, location[1] = 900, a bar
            // height of 120 and density 2.0 give 900 - 120 - 40 = 740.
            mParams.topMargin = location[1] - actionBar2.getHeight() - (int)(20 * displayMetrics.density);
            audioTip.setLayoutParams(mParams);

            // This returns the same object just set as mParams, so the topMargin above is kept
            // while the rules below are changed.
            params = (RelativeLayout.LayoutParams) audioTip.getLayoutParams();
            //set to the stable position
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Passing 0 to addRule clears that rule, leaving the tips anchored only to the parent
            // bottom.
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            //set height and width
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            audioTip.setLayoutParams(params);

        }

        if (!isMobileCarrierEdition()) {
            // With fisheyeEnabled false the tips view is shown first; otherwise talking starts at
            // once. Its default comes from AppConfig.directAudioTalk.
            if (!fisheyeEnabled) {
                showTalkButton(audioTalkTipsView);
            } else {
                if(audioTalkMsgText != null){
                    uiHandler.removeMessages(31);
                    audioTalkMsgText.setText(activity.getResources().getString(R.string.audio_talk_start));
                        audioTalkMsgText.setVisibility(View.VISIBLE);
                }
                // The flag is set before the request is sent, so calls made while it is still set
                // send no second request.
                if (!connectingFlag) {
                    connectingFlag = true;
                    sendTalkRequest(true);
                }
            }
        }
    }
}
