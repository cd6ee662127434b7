package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.callback.PlayerCallback;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.schedule.ScheduleItem;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.ui.ControlPanel;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.DeviceOrientationHelper;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.websocket.AudioLevel;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.ipcameratablet.common.TabletController;
import com.privarex.privarex.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MediaPlayerController implements PlayerCallback
{
    Timeline timeline;
    TextView currentTimeText;
    View scheduleTimeView;
    private TextView scheduleTimeText;
    private TextView scheduleCourseText;
    ImageView alarmIcon;
    ImageView faceEventIcon;
    ImageView liveIndicator;
    TextView timeLabel;
    private ImageButton eventButton;
    private View helpView;
    private TextView magicZoomLabel;
    private View statusView;
    private View eventPanel;
    private ImageButton frButton;
    private ImageButton quickAccessButton;
    private TabletController tabletController;
    private TextView managerTitleText;
    private TextView titleText;
    ControlPanel controlPanel;
    PlayerPage overlayPanel;
    SettingsSwitch settingsSwitch;
    View bottomPanel;
    LinearLayout currentTimeView;
    private ImageButton qrButton;
    private ViewPager viewPager;
    ImageButton ptzButton;
    ImageView arrowImage;
    private View infoView;
    Dialog addDeviceDialog;
    AddDeviceDialog actionMenu;
    ControlListener controlListener;
    private View bottomBarView;
    private View sideBarView;
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    private ImageButton ptzUpButton;
    private ImageButton ptzDownButton;
    private ImageView changeConfigIcon;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;
    private ViewGroup timeInfoLayout;
    private ToggleButton fullscreenToggle;
    ImageButton screenshotButton;
    private ToggleButton liveToggle;
    public boolean landscape = false;
    public boolean waiting = false;
    private float zoomScale = 1.0F;
    int location[] = new int[2];
    boolean managerMode = false;
    boolean fullscreen = false;
    int mode = 0;
    private View adBanner = null;
    private AlertDialog scheduleDialog = null;
    Handler uiHandler = new TimelineMessageHandler(this);
    View.OnClickListener addSensorClickListener = new AddSensorClickListener(this);
    Activity activity;
    CameraInfo cameraInfo;
    PlaybackController callbackHost;
    private boolean isOnline;
    final View playerBarRootView;
    WindowManager windowManager;
    DeviceOrientationHelper orientationListener;

    /**
     * Command 1815 with value 1 goes out through the purchase server when usePurchaseServer is
     * set, and through XMPP otherwise. Each path has its own response callback.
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
     * Nothing happens when settingsSwitch is null. When schedules are disabled, the command is
     * sent without asking.
     */
    final void checkScheduleThenConnect(boolean flag)
    {
        if (settingsSwitch != null)
        {
            if (!AppConfig.scheduleEnabled)
            {
                requestConnect();
                return;
            }
            // Any earlier prompt is dismissed first, so at most one schedule dialog is open at a
            // time.
            if (scheduleDialog != null)
            {
                scheduleDialog.dismiss();
                scheduleDialog = null;
            }
            // The schedule list is stored per device under the device id plus a fixed suffix. Any
            // non-empty value makes the user confirm before the command is sent.
            if (!TextUtils.isEmpty(SecurePreferences.getInstance(activity, "GeneralInfo").getString((new StringBuilder()).append(cameraInfo.getDeviceId()).append("com.privarex.privarex.ScheduleListString").toString(), "")))
            {
                scheduleDialog = DialogBuilder.newBuilder(activity).create();
                scheduleDialog.setTitle(activity.getString(R.string.heads_up));
                scheduleDialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                // -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. The cancel listener gets the
                // caller's flag.
                scheduleDialog.setButton(-1, activity.getString(R.string.setting_face_got_it), new ScheduleConfirmListener(this));
                scheduleDialog.setButton(-2, activity.getString(R.string.cancel), new ScheduleCancelListener(this, flag));
                scheduleDialog.show();
            } else
            {
                requestConnect();
            }
        }
    }

    final void showUpgradeFailedDialog()
    {
        LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (view != null && cameraInfo != null)
        {
            AlertDialog alertdialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(view).create();
            // The dialog is not cancelable, so it closes only through its buttons.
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
                view.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(8);
                view.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(8);
            }
            Button button1 = (Button)view.findViewById(R.id.mandatory_upgrade_failed_btn_try_again);
            button1.setOnClickListener(new RetryClickListener(this, alertdialog));
            Button button2 = (Button)view.findViewById(R.id.mandatory_upgrade_failed_btn_later);
            button2.setOnClickListener(new DismissDialogListener(this, alertdialog));
        }
    }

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

    private void updateCurrentTime(long l)
    {
        currentTimeText.setVisibility(8);
        scheduleTimeView.setVisibility(0);
        String s = (new SimpleDateFormat("HH:mm:ss")).format(new Date(l));
        scheduleTimeText.setText(s);
        String currentTime = (new SimpleDateFormat("HH:mm")).format(new Date(l));
        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("current_time is ").append(currentTime).toString());
        Date date = new Date(l);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.get(7) is DAY_OF_WEEK, where Sunday is 1 and Saturday is 7. Sunday maps to
        // schedule index 6 and the other days to dayOfWeek - 2, so Monday is 0. For example,
        // Wednesday (4) reads index 2.
        int dayOfWeek = calendar.get(7);
        ArrayList list;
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
                        // The current time and both schedule bounds are parsed with the same
                        // "HH:mm" pattern, so all three land on the same base day and compare as
                        // minutes of the day. A range whose end is earlier than its start matches
                        // no time.
                        long l1 = simpledateformat.parse(currentTime).getTime();
                        long l2 = simpledateformat.parse(s1).getTime();
                        long l3 = simpledateformat.parse(s2).getTime();
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("curTime is ").append(l1).toString());
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("startTime is ").append(l2).toString());
                        AppLog.debug("MediaPlayerController", (new StringBuilder()).append("endTime is ").append(l3).toString());
                        // Both bounds are inclusive, and the first matching item wins. With a
                        // range of 08:00-09:00, both 08:00 and 09:00 show that item.
                        if (l1 >= l2 && l1 <= l3)
                        {
                            String s3;
                            // Names of up to 4 characters are shown whole. Longer names keep their
                            // first 3 characters plus "...", so "Physics" becomes "Phy...".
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

    final void adjustTimeTextMargin()
    {
        int i = 0;
        if (faceEventIcon.getVisibility() == 0)
            i = 1;
        if (alarmIcon.getVisibility() == 0)
            i++;
        if (liveIndicator.getVisibility() == 0)
            i++;
        int j = activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        String s = (new StringBuilder()).append("motion width is ").append(j).toString();
        AppLog.debug("MediaPlayerController", s);
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)scheduleTimeText.getLayoutParams();
        // Each visible icon adds its own width plus a density-scaled gap. The gap is 8 per slot
        // for one or two icons, 5 per slot for three, and 10 with no icons. For example, at
        // density 2 with 48 px icons, two icons give 2*48 + 2*8*3 = 144 px.
        if (i != 0)
            if (i < 3)
                marginlayoutparams.leftMargin = i * j + (int)ScreenUtils.getDensity(activity) * 8 * (i + 1);
            else
                marginlayoutparams.leftMargin = i * j + (int)ScreenUtils.getDensity(activity) * 5 * (i + 1);
        else
            marginlayoutparams.leftMargin = (int)ScreenUtils.getDensity(activity) * 10;
        scheduleTimeText.setLayoutParams(marginlayoutparams);
    }

    final void enterManagerMode()
    {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry"))
            FlurryTracker.logEvent("Timeline manager enter");
        else
            EventTracker2.logEvent("Timeline_manager_enter");
        timeline.setManagerMode(true);
        // The selection starts 100 ms after the timeline's centre time.
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100L);
        titleText.setText(R.string.recorded_video_manager);
        timeLabel.setVisibility(4);
        timeInfoLayout.setVisibility(4);
        ptzButton.setVisibility(8);
        eventButton.setVisibility(8);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(0);
        playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(8);
        playerBarRootView.findViewById(R.id.player1bar_bottombtns).setVisibility(8);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        playerBarRootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        // Message 3 stays cancelled while in manager mode. leaveManagerMode schedules it again
        // after 6000 ms.
        uiHandler.removeMessages(3);
        layoutManagerActions();
        restartSelection();
    }

    public void leaveManagerMode()
    {
        if (AppConfig.productType.getAnalyticsType().equals("Flurry"))
            FlurryTracker.logEvent("Timeline manager leave");
        else
            EventTracker2.logEvent("Timeline_manager_leave");
        timeline.setManagerMode(false);
        titleText.setText(cameraInfo.getName());
        timeLabel.setVisibility(0);
        timeInfoLayout.setVisibility(0);
        // The PTZ button stays hidden for PrivarexAli.
        if (AppConfig.productType != ProductType.PrivarexAli)
            ptzButton.setVisibility(0);
        eventButton.setVisibility(0);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(8);
        // On PrivarexAli, settings are shown only while the camera is online.
        if (AppConfig.productType == ProductType.PrivarexAli && !isOnline)
            playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(8);
        else
            playerBarRootView.findViewById(R.id.player1bar_ib_setting).setVisibility(0);
        playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(8);
        if (!landscape && AppConfig.productType != ProductType.PrivarexAli)
            playerBarRootView.findViewById(R.id.player1bar_bottombtns).setVisibility(0);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        playerBarRootView.findViewById(R.id.player1_ll_current_time).setBackgroundColor(activity.getResources().getColor(R.color.clr_grey_19));
        // This restores message 3, which enterManagerMode cancelled.
        uiHandler.sendEmptyMessageDelayed(3, 6000L);
        orientationListener.enable();
        showTimelineSelector(false);
        // Leaving manager mode re-enables orientation tracking, hides the range selector and stops
        // playback.
        stopPlayback();
    }

    /**
     * This does nothing until the timeline is ready. Landscape on a phone uses the inline action
     * row; portrait and tablets use the bottom row.
     */
    private void layoutManagerActions()
    {
        if (timeline.isReady())
            if (landscape && !ScreenUtils.isTablet(activity))
            {
                playerBarRootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(0);
                playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(8);
                View view = playerBarRootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                // In RelativeLayout, verb 0 is LEFT_OF, 1 is RIGHT_OF and 11 is
                // ALIGN_PARENT_RIGHT. -1 is RelativeLayout.TRUE.
                layoutparams.addRule(0, R.id.player1bar_iv_manager_play);
                view.setLayoutParams(layoutparams);
                // This moves the horizontal padding to the side facing the play button. The zero
                // check keeps repeated calls from swapping it back.
                if (view.getPaddingRight() == 0)
                    view.setPadding(0, view.getPaddingTop(), view.getPaddingLeft(), view.getPaddingBottom());
                view = playerBarRootView.findViewById(R.id.player1bar_tv_manager_end_time);
                layoutparams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                layoutparams.addRule(1, R.id.player1bar_iv_manager_play);
                layoutparams.addRule(11, -1);
                view.setLayoutParams(layoutparams);
                if (view.getPaddingLeft() == 0)
                    view.setPadding(view.getPaddingRight(), view.getPaddingTop(), 0, view.getPaddingBottom());
            } else
            {
                playerBarRootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(8);
                playerBarRootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(0);
                View view1 = playerBarRootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)view1.getLayoutParams();
                layoutparams1.addRule(0, -1);
                view1.setLayoutParams(layoutparams1);
                // This is the reverse swap for the bottom-row layout. It is guarded the same way,
                // so it runs once per orientation change.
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

    final void showTimelineSelector(boolean show)
    {
        // The selector window is created and added only once. Its position comes from where the
        // timeline was at that first call, and later calls only toggle its visibility.
        if (infoView == null)
        {
            infoView = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            infoView.findViewById(R.id.selector_ll_from).setOnClickListener(new SelectorFromClickListener(this));
            infoView.findViewById(R.id.selector_tv_to).setOnClickListener(new SelectorToClickListener(this));
            int ai[] = new int[2];
            timeline.getLocationOnScreen(ai);
            windowManager = (WindowManager)activity.getSystemService("window");
            // This is a wrap-content, application-type window with FLAG_NOT_FOCUSABLE (8) and a
            // translucent format (-3). Touches outside it still reach the activity.
            android.view.WindowManager.LayoutParams layoutparams = new android.view.WindowManager.LayoutParams(-2, -2, 2, 8, -3);
            // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so y is measured up from the screen
            // bottom.
            layoutparams.gravity = 81;
            // This puts the selector's bottom edge 2 dp above the top of the timeline. For
            // example, on a 1920 px screen with the timeline top at 1500 and density 3, y = 420 +
            // 6 = 426.
            layoutparams.y = ScreenUtils.getScreenHeight(activity) - ai[1] + (int)(2.0F * ScreenUtils.getDensity(activity));
            windowManager.addView(infoView, layoutparams);
        }
        View view = infoView;
        int i;
        if (show)
            i = 0;
        else
            i = 8;
        view.setVisibility(i);
    }

    public void updateBanner()
    {
        // All four config conditions and a cloud plan are needed, or the banner and timeline area
        // are left untouched.
        if (AppConfig.adsEnabled && AppConfig.expiredBannerEnabled && cameraInfo.hasCloudPlan() && !AppConfig.bannerDisabled)
        {
            View view;
            if (AppConfig.useTimelineBanner)
                adBanner = findBarView(R.id.player1bar_bottom_rl_timeline_banner);
            else
                adBanner = playerBarRootView.findViewById(R.id.player1bar_expired_ads);
            view = playerBarRootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            // With an expired plan, the timeline area is replaced by the banner. Otherwise the
            // timeline is shown and reloaded.
            if (cameraInfo.isPlanExpired())
            {
                if (timeline == null)
                    return;
                view.setVisibility(8);
                if (adBanner != null)
                    adBanner.setOnClickListener(new BannerClickListener(this));
                adBanner.setVisibility(0);
            } else
            {
                adBanner.setVisibility(8);
                if (AppConfig.productType == ProductType.PrivarexAli && !isOnline)
                    view.setVisibility(8);
                else
                    view.setVisibility(0);
                eventButton.setVisibility(0);
                if (!isMobileCarrierEdition() && AppConfig.productType != ProductType.PrivarexAli)
                    ptzButton.setVisibility(0);
                refreshTimeline2();
                forceLoadTimeline();
            }
            // This runs last, so HemuPro and landscape always end with the banner hidden, whatever
            // was set above.
            if (AppConfig.productType == ProductType.HemuPro || landscape)
                adBanner.setVisibility(8);
        }
    }

    /**
     * With no callbackHost, the delegating getters return false, null or -1, and the actions do
     * nothing.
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

    final void pausePlayback()
    {
        if (callbackHost != null)
            callbackHost.pausePlayback();
    }

    final long getPlaybackPosition()
    {
        // -1 means there is no host to ask.
        if (callbackHost != null)
            return callbackHost.getPlaybackPosition();
        else
        return -1L;
    }

    private void reportEvent(String s, String s1)
    {
        if (callbackHost != null)
            callbackHost.reportEvent(s, s1);
    }

    public void showZoomLevel(float scale)
    {
        // A pending hide (36) is removed first, so a hide scheduled earlier cannot blank the value
        // just shown.
        uiHandler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        // The value is shown with one decimal in the default locale, so 2.0 shows as "2.0x", and
        // some locales use a decimal comma.
        message.obj = String.format("%.1f", Float.valueOf(scale)) + "x";
        uiHandler.sendMessage(message);
    }

    public void hideZoomLevel(int delay)
    {
        // The delay is in milliseconds, as with Handler.sendEmptyMessageDelayed.
        uiHandler.sendEmptyMessageDelayed(36, delay);
    }

    public void showBottomPanel()
    {
        // The bottom panel's visibility follows controlPanel.isShowing(), not its own state.
        if (controlPanel.isShowing())
        {
            hideBottomPanel();
        } else
        {
            // The settings switch is unchecked before the panel appears.
            settingsSwitch.setChecked(false, false);
            bottomPanel.setVisibility(0);
        }
    }

    public void hideBottomPanel()
    {
        bottomPanel.setVisibility(8);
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

    public void setLayoutSize(android.view.ViewGroup.MarginLayoutParams marginlayoutparams)
    {
        // This applies only on tablets; there the panel takes the caller's width and height.
        if (bottomPanel != null && ScreenUtils.isTablet(activity))
        {
            android.view.ViewGroup.MarginLayoutParams marginlayoutparams1 = (android.view.ViewGroup.MarginLayoutParams)bottomPanel.getLayoutParams();
            marginlayoutparams1.width = marginlayoutparams.width;
            marginlayoutparams1.height = marginlayoutparams.height;
            bottomPanel.setLayoutParams(marginlayoutparams1);
        }
    }

    public boolean isTimelineReady()
    {
        return timeline.isReady();
    }

    public void onRequestPermissionsResult(int i, String as[], int ai[])
    {
        // Request code 3 starts talk only when every permission is granted, and never for
        // ChinaMobile. Any denial goes to handleDenied for every request code.
        if (PermissionUtils.isAllGranted(ai))
        {
            switch (i)
            {
            default:
                break;

            case 3: // '\003'
                if (ProductType.ChinaMobile != AppConfig.productType)
                    startTalk();
                break;
            }
        } else
        {
            PermissionUtils.handleDenied(activity, as, i);
        }
    }

    final void startUiRefreshThread()
    {
        // The mobile carrier edition never starts the refresh thread.
        if (!isMobileCarrierEdition())
            (new Thread(new UiRefreshRunnable(this))).start();
    }

    final void runUiRefreshLoop()
    {
        // Posts a UI update about every 60 ms, less the time the post itself took.
        while (waiting)
        {
            // Only the time spent posting is subtracted, not the time the posted work takes. If
            // posting took 5 ms, the thread sleeps 55 ms, and it never sleeps a negative amount.
            long l = 60L - measureRunOnUi();
            try
            {
                Thread.sleep(Math.max(0L, l));
            }
            catch (InterruptedException interruptedexception) { }
        }
    }

    private void bindAddDeviceButtons(View view)
    {
        view.findViewById(R.id.dialog_tv_add_gateway).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(addSensorClickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(addSensorClickListener);
    }

    private void openAddSensor(String s)
    {
        Intent intent;
        try
        {
            intent = new Intent(activity, Class.forName("com.privarex.ipc.discovery.AddSensorActivity"));
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            classnotfoundexception.printStackTrace();
            intent = null;
        }
        intent.putExtra("com.privarex.privarex.sceneid", cameraInfo.getSceneId());
        intent.putExtra("com.privarex.privarex.sensorType", s);
        activity.startActivity(intent);
    }

    private void showAddDeviceDialog()
    {
        // The window is adjusted after show(), and the content is set last. Gravity 48 is TOP, and
        // y drops the dialog just below the top bar.
        addDeviceDialog = new android.app.AlertDialog.Builder(activity, R.style.PopupDialog).create();
        addDeviceDialog.setCanceledOnTouchOutside(true);
        addDeviceDialog.show();
        Window window = addDeviceDialog.getWindow();
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        window.setGravity(48);
        layoutparams.y = topBar.getHeight();
        window.setAttributes(layoutparams);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_add_device_dialog, null);
        bindAddDeviceButtons(view);
        // The content spans the full display width.
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new android.widget.RelativeLayout.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), -2);
        addDeviceDialog.setContentView(view, layoutparams1);
    }

    public boolean isAddDeviceDialogShowing()
    {
        return addDeviceDialog != null ? addDeviceDialog.isShowing() : false;
    }

    public void dismissAddDeviceDialog()
    {
        if (addDeviceDialog != null)
            addDeviceDialog.dismiss();
    }

    public boolean isSelectorShowing()
    {
        return overlayPanel != null && overlayPanel.isShowing();
    }

    public void dismissSelector()
    {
        if (overlayPanel != null && overlayPanel.isShowing())
            overlayPanel.dismiss();
    }

    private long measureRunOnUi()
    {
        long l = System.currentTimeMillis();
        postToMainThread();
        long l1 = System.currentTimeMillis();
        return l1 - l;
    }

    private void postToMainThread()
    {
        activity.runOnUiThread(new AudioLevelRunnable(this));
    }

    public void onEventMainThread(EventMessage eventmessage)
    {
        // Only type-1 events update the icon. The icon shows the "new" drawable while FaceManager
        // reports a new face.
        if (eventmessage.getType() == 1 && frButton != null)
            if (FaceManager.getInstance().hasNewFace())
                frButton.setImageResource(R.drawable.btn_player_fr_new);
            else
                frButton.setImageResource(R.drawable.btn_player_fr);
    }
}
