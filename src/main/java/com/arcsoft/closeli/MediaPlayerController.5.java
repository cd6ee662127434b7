package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.cloud.CameraSession;
import com.arcsoft.closeli.cloud.ExportVideoTask;
import com.arcsoft.closeli.cloud.PlayerCallback;
import com.arcsoft.closeli.cloud.SaveVideoTask;
import com.arcsoft.closeli.cloud.TimelineQueryTask;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.DeviceServiceInfo;
import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.face.FaceRecognitionManagerActivity;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.setting.EventSaveEditActivity;
import com.arcsoft.closeli.support.SupportActivity;
import com.arcsoft.closeli.ui.PlayerPage;
import com.arcsoft.closeli.utils.CameraCapability;
import com.arcsoft.closeli.utils.ClickCounter;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.AddDeviceDialog;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.database.RecordVideoPaths;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.CameraHelper;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.event.EventRecordHelper;
import com.privarex.privarex.R;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Player screen controller. It wires PTZ, manager and fisheye controls to the shown camera, sizes
 * the PTZ panel, and starts playback, timeline loads and the related screens.
 */
public class MediaPlayerController implements PlayerCallback {
    private static final String TAG = "MediaPlayerController";
    final View rootView;
    DisplayMetrics displayMetrics;
    private EventRecordHelper playerBar;
    Activity activity;
    CameraInfo cameraInfo;
    PlayerPage overlayPanel;
    ClickCounter imageLoader;
    PlaybackController callbackHost;
    CameraSession cameraSession;
    private View actionBar;
    private ImageButton shopButton;
    View archLoaderView;
    AddDeviceDialog actionMenu;
    Timeline timeline;
    TextView statusText;
    SettingsSwitch settingsSwitch;
    MiddleBanner bannerController;
    private ViewPager viewPager;
    private View ptzControlsView;
    private LinearLayout buttonContainer;
    // PTZ
    private ImageButton ptzLeftButton;
    private ImageButton ptzRightButton;
    private ImageButton ptzUpButton;
    private ImageButton ptzDownButton;
    private View currentTimeView;
    final int[] screenSize = AppConfig.productType.getScreenSize();
    public boolean landscape = false;
    public boolean controlsLocked = false;
    private float zoomScale = 1.0f;
    ImageButton reverseCamButton;
    boolean active = true;
    int[] location = new int[2];
    boolean connectingFlag = false;
    boolean fisheyeEnabled = AppConfig.defaultFisheyeEnabled;
    boolean timelineLoaded = false;
    boolean magicZoomLocked = false;
    private boolean shopEnabled = true;
    boolean manageState = false;
    /**
     * Locale.US keeps the digits in log output independent of the device locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat(
            "MM-dd HH:mm:ss ", Locale.US);
    boolean landscapeFlag;

    private void bindPtzControls(View rootView) {
        rootView.findViewById(R.id.player1bar_ll_ptz_back_logo)
                .setOnClickListener(new PtzBackLogoClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_reset)
                .setOnClickListener(new PtzResetClickListener(this));
        rootView.findViewById(R.id.player1bar_ll_ptz_patrol)
                .setOnClickListener(new PtzPatrolClickListener(this));

        // Flip and mirror hide their whole container when unsupported, while the pan arrows hide
        // only the button itself.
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

        if (CameraCapability.supportsPan(cameraInfo.getModelId())) {
            // One listener takes click, long click and touch for the same arrow, so a press and
            // its release reach the same object.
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
        // Shared cameras get no favorite row. actionBar still references that row, possibly
        // hidden.
        if(!cameraInfo.isSharedCamera()){
            rootView.findViewById(R.id.tv_ptz_favorite).setOnClickListener(new PtzFavoriteClickListener(this, rootView));
        } else{
            rootView.findViewById(R.id.ll_favorite_ptz).setVisibility(View.GONE);
        }
        actionBar = rootView.findViewById(R.id.ll_favorite_ptz);

        currentTimeView = rootView.findViewById(R.id.player1_ptz_ll_current_time);

        ptzLeftButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_left);
        ptzRightButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_right);
        ptzUpButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_up);
        ptzDownButton = (ImageButton) rootView.findViewById(R.id.player1bar_ib_ptz_down);

        // The panel is built on the bottom PTZ container, the same view updatePtzLayout resizes.
        overlayPanel = new PlayerPage(activity, rootView.findViewById(R.id.bottom_ll_ptz_control), cameraInfo);
    }
    final void hidePtzArrows() {
        findBarView(R.id.player1bar_iv_ptz_left).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_right).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_up).setVisibility(View.GONE);
        findBarView(R.id.player1bar_iv_ptz_down).setVisibility(View.GONE);
    }
    private void updatePtzLayout() {
        // Tablets count as portrait for the size math, but the tips and background below follow
        // the raw landscape flag, so a tablet in landscape hides the tips while still subtracting
        // the video height.
        boolean isLandscape = landscape && !ScreenUtils.isTablet(activity);
        findBarView(R.id.ll_ptz_tips_controlor)
                .setVisibility(landscape ? View.GONE : View.VISIBLE);
        findBarView(R.id.bottom_ll_ptz_control).setBackgroundResource(
                landscape ? R.color.transparent : R.color.clr_white);
        int height = ScreenUtils.getStatusBarHeight(activity);

        View view = findBarView(R.id.bottom_ll_ptz_control);
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        // min(ratio, 1/ratio) is at most 1 whatever order screenSize holds its sides in. For
        // example, 1920x1080 gives 0.5625 either way.
        float ratio = (float) screenSize[0] / (float) screenSize[1];
        // The control panel gets what is left of location[0] after the status bar, the video area
        // and 73dp. For example, location[0]=1920, status bar 72, location[1]=1080, ratio 0.5625
        // and density 3 give 1920 - 72 - (607 + 219) = 1022 px. In phone landscape the video term
        // is 0.
        int bodyHeight = location[0] - height
                - (int) ((isLandscape ? 0 : (int) (location[1] * Math.min(ratio, 1.0f / ratio)))
                + 73 * displayMetrics.density);
        layout.height = bodyHeight;
        view.setLayoutParams(layout);
        View tipView = findBarView(R.id.ll_ptz_tips_controlor);
        ViewGroup.MarginLayoutParams layoutTip = (ViewGroup.MarginLayoutParams) tipView
                .getLayoutParams();
        layoutTip.height = (int) (location[1] * Math
                .min(ratio, 1.0f / ratio));
        tipView.setLayoutParams(layoutTip);

        View favoriteView = findBarView(R.id.prl_favorite_list);
        ViewGroup.MarginLayoutParams headerFavorite = (ViewGroup.MarginLayoutParams) favoriteView
                .getLayoutParams();

        // In phone landscape the favorite list is pinned to 540dp wide; otherwise it fills its
        // parent.
        headerFavorite.width = isLandscape ? (int) (540 * displayMetrics.density)
                : ViewGroup.LayoutParams.MATCH_PARENT;

        favoriteView.setLayoutParams(headerFavorite);
    }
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
     * Only a non-empty selection with start strictly before end is exported. Equal or inverted
     * bounds do nothing and show nothing.
     */
    private void exportSelectedRange(int flag) {
        long start = timeline.getSelectedStartTime();
        long end = timeline.getSelectedEndTime();
        if (start < end) {

            // The connecting message is reported before the task starts, so it is visible while
            // the export runs.
            reportEvent(null,
                    activity.getString(R.string.connecting_message));
            new ExportVideoTask(activity, cameraInfo, start, end, true, new ExportCallback(this, flag)).execute();
        }
    }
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
        // Both back and an outside tap dismiss the dialog without deleting.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Same range rule as export: start must be strictly before end, otherwise the call is silently
     * ignored.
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
    private void loadTimelineData(long start, boolean calcuFlag){
        new TimelineQueryTask(cameraInfo, start, new ShareVideoCallback(this, calcuFlag)).execute();
    }
    private void downloadVideo(RecordVideoInfo info) {
        // The download folder is checked first; if it is absent, a toast is shown and nothing is
        // queued, even for a null info.
        if (!DownloadService.getDownloadDir().exists()) {
            ScreenUtils.showToast(activity,
                    activity.getString(R.string.no_sdcard_img));
            return;
        }

        if (null != info) {
            String filePath = RecordVideoPaths.getPath(AccountManager.getCurrentAccount(),
                    info, true);
            String imagePath = RecordVideoPaths.getPath(AccountManager.getCurrentAccount(),
                    info, false);
            String fileName = info.getName();
            // TextUtils.isEmpty covers both null and "", and either falls back to the camera's own
            // source id.
            String storageName = TextUtils.isEmpty(info.getSrc()) ? cameraInfo.getSrcId() : info.getSrc();
            // Record type 100 maps to download type 1; every other type maps to 0.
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

    private void openEventEditor(long position) {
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
    private void showErrorDialog(String error) {
        AlertDialog alertDialog = DialogBuilder.newBuilder(activity)
                .setTitle(activity.getString(R.string.uh_oh)).setMessage(error)
                .setPositiveButton(activity.getString(R.string.btn_ok),
                        new DismissDialogListener2(this)).create();
        // The error dialog can be dismissed by back or by an outside tap as well as by OK.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }

    /**
     * The EventRecordHelper is built once, on the first event opened, and reused afterwards. Later
     * events therefore go through the helper created with the first event's download server.
     */
    private void showRecordDetail(long position) {
        EventInfo info = timeline.findEvent(
                cameraInfo.getSrcId(), position);
        // findEvent yields null when no event matches the position; the user then only sees a
        // failure toast.
        if (info != null) {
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

    final void openMyService() {
        try {
            // The activity is resolved by name at run time. If the class cannot be found, the tap
            // only logs an error and nothing opens.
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

        // Service details are attached only when device info is available; the target must cope
        // with their absence.
        if (info != null) {
            DeviceServiceInfo serviceInfo = new DeviceServiceInfo(
                    info.iServiceID, info.sStartTime, info.sEndTime,
                    info.iAutoPayment);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.privarex.privarex.deviceinfo",
                    serviceInfo);
            i.putExtras(bundle);
        }

        // Request code 0 is what the host activity sees when this screen returns.
        activity.startActivityForResult(i, 0);
    }

    final void openSupport() {
        Intent i = new Intent(activity, SupportActivity.class);
        i.putExtra("com.privarex.privarex.src",
                cameraInfo.getSrcId());
        activity.startActivity(i);
    }

    final void openFaceRecognition() {
        // Offline cameras get the upgrade dialog instead of face recognition.
        if (cameraInfo.isOffline()) {
            showUpgradeDialog();
        } else {
            Intent i = new Intent(activity, FaceRecognitionManagerActivity.class);
            i.putExtra("com.privarex.privarex.src",
                    cameraInfo.getSrcId());
            activity.startActivity(i);
        }
    }

    final void openRecordedVideos() {
        Intent i = new Intent();

        // The src extra is fixed to the cloud source here; the camera's own source id travels as
        // macid instead.
        i.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
        i.putExtra("com.privarex.privarex.iscloud", true);
        i.putExtra("com.privarex.privarex.fromplayer", true);
        i.putExtra("com.privarex.privarex.macid",
                cameraInfo.getSrcId());
        i.putExtra("com.privarex.privarex.did", cameraInfo.getDeviceId());
        i.putExtra("com.privarex.privarex.devicename",
                cameraInfo.getDeviceName());
        DeviceInfo info = getDeviceInfo();
        // -1 marks "no device info" for the receiving screen.
        int serviceId = (info == null) ? -1 : info.iServiceID;
        i.putExtra("com.privarex.privarex.dvrserviceid", serviceId);
        // The active flag chooses which recorded-videos activity opens.
        i.setClass(activity, active?RecordedVideosWithModeActivity.class:RecordedVideosWithModeActivityEx.class);
        activity.startActivity(i);
    }

    public void openEvents() {
        Map<String, String> params = new HashMap<>();
        // Only a tracker named exactly "Flurry" uses FlurryTracker; any other name goes to
        // EventTracker2, whose event names use underscores.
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

    final void showFisheyeModes() {
        if (AppConfig.fisheyeFeatureEnabled) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.popupwindow_fisheye_modes, null, false);
            // A new popup, anchored to shopButton, replaces actionMenu on each call; the previous
            // one is not dismissed here.
            actionMenu = new AddDeviceDialog(
                    activity, shopButton, view, landscape);
            ImageView roundImage= (ImageView) view.findViewById(R.id.fisheye_mode_round);
            ImageView rectangleImage= (ImageView) view.findViewById(R.id.fisheye_mode_rectangle);
            ImageView splitImage= (ImageView) view.findViewById(R.id.fisheye_mode_split);

            // Landscape swaps in the landscape icon set; portrait keeps the layout's defaults.
            if (landscape){
                roundImage.setImageResource(R.drawable.suite_camera_round_land);
                rectangleImage.setImageResource(R.drawable.suite_camera_rectangle_land);
                splitImage.setImageResource(R.drawable.suite_camera_grid_land);
            }


            roundImage.setOnClickListener(new PlaybackModeClickListener(
                    this));
            rectangleImage.setOnClickListener(new PlaybackModeToggleClickListener(
                    this));
            splitImage.setOnClickListener(new FisheyeSplitClickListener(
                    this));
            actionMenu.show();
        }
    }

    private void dismissFisheyeModes() {
        if (AppConfig.fisheyeFeatureEnabled) {
            // Clearing the reference makes a second dismiss a no-op.
            if (actionMenu != null) {
                actionMenu.dismiss();
                actionMenu = null;
            }
        }
    }


    private void playRange(long start, long end, boolean high) {
        // The loader is shown only for high-quality requests and is not hidden here.
        if (high) {
            archLoaderView.setVisibility(View.VISIBLE);
        }

        // The offline flag is forwarded only when the cloud timeline is enabled; otherwise it is
        // always false.
        cameraSession.play(start, end, 3000, high,
                (AppConfig.cloudTimelineEnabled ? cameraInfo.isOffline() : false));
    }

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
     * playback is paused and no timeline is loaded at all; only the remaining cases query the
     * server.
     */
    private void reloadTimeline(boolean showTip, boolean useAlarm) {
        if ((isLiveAllowed() && (!AppConfig.cloudTimelineEnabled))
                || cameraInfo.isSleeping()
                || cameraInfo.isExpired()) {
            pausePlayback();
        } else {
            long value = timeline.getCameraTime();

            AppLog.debug(TAG, "forceLoadTimeline current time stamp : "
                    + timeFormat.format(value) + " raw data : " + value);

            // The first step of the GetTimeLine event is only tracked until a timeline has loaded;
            // later reloads skip it.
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
}
