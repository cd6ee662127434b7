/*
 * Hosts the main screen's camera list and keeps it in step with the local database, the cloud and
 * broadcast events. onCreate reads the account credentials, starts a thumbnail HandlerThread,
 * builds either two expandable lists (ProductType.PrivarexSMB) or a sortable list with a footer,
 * registers the action receiver, and loads cameras from the database and then from the server or
 * the business account. Every fresh list of CameraInfo goes through syncCameraSlots into mCameras,
 * which several alias fields share. scheduleRefresh then posts MSG_REFRESH_LIST to mPreviewHandler
 * to redraw the adapters. registerPreviewStreams and updatePreviewTask hand the visible online
 * cameras to the stream cache and the PreviewManager. onResume registers the network receiver that
 * onPause unregisters, and onClose releases the receivers, preview manager, thread, database
 * thread and slots in a fixed order before an optional logout.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.base.page.BasePage;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsTracker;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryEvent;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.camera2.HemuStoreManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.CameraRef;
import com.arcsoft.closeli.data.SmbInfo;
import com.arcsoft.closeli.database.CameraComparator;
import com.arcsoft.closeli.database.CameraDao;
import com.arcsoft.closeli.database.CameraDbThread;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.database.UserDataDbAdapter;
import com.arcsoft.privarex.discovery.AddNewDeviceActivity;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.discovery.DiscoveryActivity;
import com.arcsoft.closeli.discovery.DiscoveryUtils;
import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.dragsort.DragScrollProfile;
import com.arcsoft.closeli.dragsort.DropListener;
import com.arcsoft.closeli.dragsort.FloatViewController;
import com.arcsoft.closeli.dragsort.RemoveListener;
import com.arcsoft.closeli.dragsort.SortableListView;
import com.arcsoft.closeli.event.EventMessage;
import com.arcsoft.closeli.friend.PreviewManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseApi;
import com.arcsoft.closeli.qrscan.CaptureActivity;
import com.arcsoft.closeli.service.ServiceHandle;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.smb.CameraCursors;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.upns.UpnsManager;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.LinkServiceUtil;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.closeli.utils.UpdateListener;
import com.arcsoft.closeli.websocket.ImageTask;
import com.arcsoft.closeli.websocket.ModuleCleaner;
import com.arcsoft.closeli.websocket.StreamConfig;
import com.arcsoft.closeli.websocket.StreamManager;
import com.arcsoft.closeli.widget.CameraExpandableListView;
import com.arcsoft.closeli.widget.CameraListListener;
import com.arcsoft.closeli.widget.CameraListView;
import com.arcsoft.closeli.widget.MultiDirectionSlidingDrawer;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppSender;
import com.arcsoft.homelink.LinkService;
import com.privarex.privarex.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Camera list page. PrivarexSMB uses two expandable lists (all cameras and followed cameras). Other
 * products use a sortable list with an add-camera footer, and HemuPro adds a focus list. The page
 * owns the thumbnail thread, both receivers and the preview manager, and releases them in onClose.
 */
public class MainPhonePage extends BasePage {

    /**
     * Log tag passed to every AppLog call on this page.
     */
    private final String TAG = "MainPhonePage";

    /**
     * Message codes for the page's handlers. In this class only MSG_REFRESH_LIST is dispatched, by
     * mPreviewHandler, and MSG_CHECK_ADD is only removed from mMainHandler in onPause.
     */
    private final int MSG_REFRESH_LIST = 1;
    private final int MSG_UPDATE_THUMBNAIL = 3;
    private final int MSG_NOTIFY_CHANGE = 4;
    private final int MSG_LOAD_CAMERAS = 5;
    private final int MSG_UPDATE_PREVIEW = 6;
    private final int MSG_SHOW_FOOTER = 7;
    private final int MSG_REFRESH_PREVIEW = 7;
    private final int MSG_CAMERA_OFFLINE = 8;
    private final int MSG_HIDE_LIST = 9;
    private final int MSG_SHOW_LIST = 10;
    private final int MSG_CHECK_STATUS = 11;
    private final int MSG_UPDATE_STATUS = 12;
    private final int MSG_REFRESH_STATUS = 13;
    private final int MSG_CHECK_ADD = 14;

    /**
     * Binding returned by ServiceLocator.bind in onCreate; onClose hands the same handle back to
     * ServiceLocator.unbind.
     */
    private ServiceHandle serviceHandle = null;
    /**
     * The one tracked loading dialog. showLoadingDialog dismisses any current one before making a
     * new one, so at most one is referenced here.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Credentials copied from AccountManager in onCreate. onResume reuses them for the P2P and
     * cloud re-logins, database queries are keyed by mUsername, and device-setup intents carry
     * them.
     */
    String mUsername = null;
    String mPassword = null;
    String mCloudUid = null;
    String mCameraCloudToken = null;
    boolean suppressExit = false;

    /**
     * The page's camera slots in display order. syncCameraSlots reconciles it with each fresh list
     * by case-insensitive source id, the drag and remove listeners reorder it, and onClose
     * releases each slot's camera before clearing it.
     */
    ArrayList<CameraSlot> mCameras = new ArrayList<CameraSlot>();
    /** The same list under the names that the adapters, listeners and tasks use. */
    final ArrayList<CameraSlot> cameras = mCameras, mSlots = mCameras, mCameraSlots = mCameras;
    /** Sort mode copied onto each camera when a row is drawn; set by setSortOrder. */
    int mSortMode = 0;
    String mAccountId;
    boolean needReload = false;
    /**
     * Start code from the launching intent. onNewIntent replaces it and, when the new value is 1,
     * sets it to -1 once the event jump has been handled.
     */
    public int mStartResult = 0;
    /**
     * When true, the next onResume skips marking slots for refresh. It is set whenever this page
     * opens another screen and by setBackgroundState, and it is always cleared at the end of
     * onResume. showUpdateDialog also returns early while it is set.
     */
    boolean skipResumeRefresh = false;
    /**
     * Becomes true only after a server camera list has been applied in loadCameraListFromServer.
     */
    boolean mInitialized = false;

    /**
     * Background looper started in onCreate. onClose removes all pending work from
     * mThumbnailHandler and quits the thread, so work posted after close never runs.
     */
    private HandlerThread mThumbnailThread;
    Handler mThumbnailHandler;

    /**
     * Source id of the camera last opened in the player; onResume clears it.
     */
    private String lastPlayedId = null;

    /**
     * Set by onAddCamera. The next onResume consumes it once: it reloads previews from the
     * database and, if configured, runs CameraRefreshTask.
     */
    boolean needRefresh = false;

    /**
     * Notification rows. Both clear actions empty this list before recounting, and
     * updateNotificationCount sizes the drawer's list from the adapter.
     */
    NotificationListAdapter mNotificationAdapter = new NotificationListAdapter(this);
    final ArrayList<NotificationItem> mNotificationItems = new ArrayList<NotificationItem>();
    final ArrayList<NotificationItem> notifications = mNotificationItems, mNotifications = mNotificationItems;

    /**
     * Sortable-list adapter and view. Both exist only outside ProductType.PrivarexSMB; most
     * callers null-check mCameraAdapter to tell the two layouts apart.
     */
    CameraListAdapter mCameraAdapter;
    CameraListView mCameraListView;
    /**
     * Followed-camera adapter and list, created only for ProductType.HemuPro. setFocusMode swaps
     * between this list and the main list.
     */
    CameraListAdapter mFocusAdapter;
    CameraListView mFocusCameraListView;
    /**
     * Overlay that swallows every touch, so views beneath it receive none while it is shown.
     */
    private View mFreezeView;
    View mFooterView;
    /**
     * Shared slot for most of the page's dialogs: exit, connect failure, load failure, update,
     * trouble-shoot and delete. Most show methods dismiss whatever it holds first, so a new dialog
     * replaces the previous one.
     */
    AlertDialog mDialog;
    AlertDialog mPromptDialog;
    /**
     * Each of these dialogs has its own slot; its show method dismisses and nulls the old instance
     * before building a new one.
     */
    private AlertDialog mDvrExpiredDialog = null;
    private AlertDialog mAutoTurnDialog = null;
    AlertDialog mUpgradeFailedDialog = null;
    private AlertDialog mUpdateFailedDialog = null;

    /**
     * Expandable lists and adapters for ProductType.PrivarexSMB only: the full camera list and the
     * followed list, one of which is visible at a time.
     */
    CameraExpandableListView mCameraExpandableListView;
    CameraListAdapter3 mCameraExpandAdapter;
    CameraExpandableListView mFollowExpandableListView;
    CameraListAdapter2 mFollowExpandAdapter;

    /**
     * Store id for ProductType.HemuPro, read from the launch intent in onCreate and replaced by
     * loadHemuStoreCameras.
     */
    String hemuSmbStoreId;

    /**
     * Database worker singleton; onClose shuts it down.
     */
    CameraDbThread mCameraDatabase;

    /**
     * Camera cache singleton. getCameraById and getHemuCameraById read it, not the slots.
     */
    CameraManager mCameraCache;
    /**
     * Preview manager. onCreate creates it; onResume and the network receiver start it, onPause
     * pauses it, and onClose stops it and sets it to null, which is what makes isPageInvalid
     * return true.
     */
    PreviewManager mDeviceManager;
    private SlideshowHelper mSlideshowHelper;

    /**
     * Handler bound to the looper of the thread that builds the page, which for a page built by
     * its activity is the main thread.
     */
    Handler mMainHandler = new Handler();
    /**
     * Aliases for mMainHandler, plus mCheckHandler, a separate MessageHandler that holds this
     * page.
     */
    final Handler mUiHandler = mMainHandler, mHandler = mMainHandler, mCheckHandler = new MessageHandler(this);
    /** Set when an update result arrives while results are held back; shown later. */
    boolean mPendingUpdateResult = false;
    /** The thumbnail thread's handler, for work that must stay off the main thread. */
    Handler mWorkHandler;

    /**
     * Main-thread handler that redraws the lists. MSG_REFRESH_LIST notifies whichever adapters
     * exist, and 10013 is the periodic list-parameter update that onResume schedules 1800000 ms
     * (30 minutes) ahead.
     */
    final Handler mPreviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Each adapter is null-checked because only one layout's adapters exist, so a single
            // message serves both layouts.
            case MSG_REFRESH_LIST: {
                if (mCameraAdapter != null) {
                    mCameraAdapter.notifyDataSetChanged();
                }
                if (mFocusAdapter != null) {
                    mFocusAdapter.notifyDataSetChanged();
                }
                // The expandable lists exist only for ProductType.PrivarexSMB, so this branch runs
                // only there.
                if (mCameraExpandableListView != null) {
                    refreshExpandableList();
                }
                break;
            }
            // msg.what is passed as the reason and is only logged; the update reads the visible
            // range itself.
            case 10013: {
                updateCameraListParams(msg.what);
                break;
            }
            }
        }
    };

    /**
     * Entries that onNewIntent scans; a matching entry stops the event jump.
     */
    final ArrayList<SettingItem> mSettingItems = new ArrayList<SettingItem>();
    /**
     * mCameraStreams keeps the ImageTasks between calls, and mCachedStreams is the working set
     * that cacheItemsTcpBuffer fills. startPlayer stops a camera's task from mCameraStreams, and
     * clearTcpBufferCache releases them.
     */
    final HashMap<String, ImageTask> mCameraStreams = new HashMap<String, ImageTask>();
    final HashMap<String, ImageTask> mCachedStreams = new HashMap<String, ImageTask>();
    /**
     * Alias names for the two stream maps: mActiveLoaders and mImageTasks share mCameraStreams,
     * and mPendingLoaders and mVisibleImageTasks share mCachedStreams.
     */
    final HashMap<String, ImageTask> mPendingLoaders = mCachedStreams, mActiveLoaders = mCameraStreams,
            mVisibleImageTasks = mCachedStreams, mImageTasks = mCameraStreams;

    /**
     * Drag settings read by buildController: sortMode becomes the drag-init mode, dragMode the
     * remove mode, showDragHandle enables removal and floatEnabled enables sorting. dragEnabled is
     * combined with mEditMode when the list is built.
     */
    public int sortMode = 2;
    public boolean showDragHandle = false;
    public int dragMode = 1;
    public boolean floatEnabled = true;
    public boolean dragEnabled = true;

    /**
     * Both fields hold the activity passed to the constructor.
     */
    final Activity mActivity;
    final Context mContext;
    /** Set when the events screen is opened from a row; update dialogs wait while it is true. */
    boolean mEventsOpened = false;

    /**
     * Stores the start code and reads the first-show flag from preferences; all view and service
     * setup waits for onCreate.
     */
    public MainPhonePage(Activity activity, View view, int startResult) {
        super(activity, view);

        mStartResult = startResult;
        mActivity = activity;
        mContext = activity;
        firstShow = isFirstShow(activity);
    }

    /**
     * Set after a server list is applied. onResume then runs checkBindPhone when both bind-phone
     * config flags are on.
     */
    boolean shouldCheckBindPhone = false;

    /**
     * The order matters: views exist before the preview manager, the receivers and the
     * asynchronous loads, because their callbacks touch the adapters. The database load is started
     * before the server or business-account load.
     */
    @Override
    protected void onCreate() {
        // Starts the first-thumbnail timing; the analytics back end depends on the product's
        // analytics name.
        EventTracker.track(EventType.GetFirstThumbnail, EventStep.Step1);
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.begin(FlurryEvent.GetFirstThumbnail);
        } else {
            AnalyticsTracker.begin(AnalyticsEvent.GetFirstThumbnail);
        }

        AppLog.verbose(TAG, "TimeTest MainPhonePage onCreated end: " + System.currentTimeMillis());

        super.onCreate();

        mUsername = AccountManager.username;
        mPassword = AccountManager.password;
        mCloudUid = AccountManager.getCloudToken();
        // The camera2 manager receives the same cloud token before any list is loaded.
        com.arcsoft.closeli.camera2.CameraManager.setCloudToken(mCloudUid);
        mCameraCloudToken = AccountManager.unifiedId;

        // HandlerThread.getLooper returns null for a thread that was never started, so start must
        // come before the Handler is built.
        mThumbnailThread = new HandlerThread("UpdateThumbnailThread");
        mThumbnailThread.start();
        mThumbnailHandler = new Handler(mThumbnailThread.getLooper());
        mWorkHandler = mThumbnailHandler;

        mCameraDatabase = CameraDbThread.getInstance();
        mCameraCache = CameraManager.getInstance();

        if (AppConfig.productType == ProductType.HemuPro) {
            // Only ProductType.HemuPro reads a store id from the launch intent.
            hemuSmbStoreId = activity.getIntent().getStringExtra("com.privarex.privarex.HemuSmbStoreId");
        }

        initCameraViews();

        mDeviceManager = new PreviewManager(activity);

        serviceHandle = ServiceLocator.bind(activity, null);

        // Actions that mActionReceiver does not handle by name fall through to scheduleRefresh, so
        // most of these only redraw the rows.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.SetDeviceName");
        filter.addAction("com.privarex.privarex.SetDeviceTimeZone");
        filter.addAction("com.privarex.privarex.GetDevicePreview");
        filter.addAction("com.privarex.privarex.DeleteCamera");
        filter.addAction("com.privarex.privarex.AddCamera");
        filter.addAction("com.privarex.privarex.logincompleted");
        filter.addAction("init.cameralist.completed");
        filter.addAction("com.privarex.privarex.close.activities");
        filter.addAction("com.privarex.privarex.UpdateCameraStubStatus");
        filter.addAction("com.privarex.privarex.UpdateCameraFirmware");
        filter.addAction("com.privarex.privarex.NetworkStateChanged");
        filter.addAction("com.privarex.privarex.DeviceStatusChange");
        filter.addAction("com.privarex.privarex.SmbFollowChanged");
        filter.addAction("com.privarex.privarex.InvalidToken");
        filter.addAction("com.privarex.privarex.RefreshCamearList");
        // Notification broadcasts are received only when the config enables them.
        if (AppConfig.receiveNotifications == true) {
            filter.addAction("com.privarex.privarex.ReceivedNotification");
        }
        // This receiver lives for the whole page; onClose unregisters it.
        registerAppReceiver(mActionReceiver, filter);

        // The database list is shown first, while the remote load is still pending.
        loadCameraListFromDb();

        // use smb server to get camera list.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            P2pManager.addListener(mCameraListener);

            // Reads the first user-data row; with no row the account id stays -1.
            Cursor cursor = CameraCursors.query(activity.getContentResolver(), 0);
            int activeAccountId = cursor.getCount() > 0 && cursor.moveToFirst()
                    ? UserDataDbAdapter.cursorToUserData(cursor).getAccountId() : -1;
            cursor.close();

            // With no saved account, the business list loads only when exactly one store exists;
            // with a saved account it always loads.
            if (activeAccountId < 0) {
                if (com.arcsoft.closeli.smb.AccountManager.getInstance().getStores().size() == 1) {
                    reloadSmbCameras(true);
                }

            } else {
                reloadSmbCameras(true);
            }

        } else {
            P2pManager.addListener(mCameraListener);
            // ProductType.HemuPro skips the server load here and loads through
            // loadHemuStoreCameras or loadHemuCameras instead.
            if (AppConfig.productType != ProductType.HemuPro) {
                this.loadCameraListFromServer();

                if (AppConfig.enableBackgroundSync == true) {
                    startBackgroundTask();
                }
            }
        }

        // Paired with the unregister call in onClose.
        AppLifecycleManager.getInstance().register(mLifecycleCallback);

        // Any earlier helper is stopped before a new one starts, so only one slideshow runs.
        if (AppConfig.enableSlideshow == true) {
            if (mSlideshowHelper != null) {
                mSlideshowHelper.stop();
                mSlideshowHelper = null;
            }
            mSlideshowHelper = new SlideshowHelper(this);
            mSlideshowHelper.start();
        }
    }

    /**
     * From API 33 a receiver registered at run time must declare whether it is exported.
     * RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * For PrivarexSMB, mCameraAdapter, mCameraListView and mFooterView stay null. For other
     * products, the expandable lists and their adapters stay null. Callers must respect this
     * split.
     */
    private void initCameraViews() {
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            // The sortable list is hidden; both expandable lists share the same listener and click
            // handling.
            findView(R.id.main_dslv_camera_list).setVisibility(View.GONE);

            mCameraExpandAdapter = new CameraListAdapter3(this);// 展开设备列表的Adapter
            mCameraExpandableListView = (CameraExpandableListView) findView(R.id.main_celv_camera_list);
            // Inflated against the container for its layout params but not attached, because the
            // list draws it as a pinned header.
            View firstView = LayoutInflater.from(activity).inflate(R.layout.camera_list_item_group, (ViewGroup) findView(R.id.main_container), false);
            mCameraExpandableListView.setPinnedHeaderView(firstView);
            mCameraExpandableListView.setAdapter(mCameraExpandAdapter);
            mCameraExpandableListView.setCameraListListener(mCameraListListener);
            mCameraExpandableListView.setOnScrollListener(mCameraExpandAdapter);
            // A tap on a child row opens the player for that slot's camera; a null slot is ignored
            // and the click still counts as handled.
            mCameraExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                    CameraSlot slot = mCameraExpandAdapter.getChildItem(group, child);
                    if (slot != null) {
                        startPlayer(slot.camera);
                    }

                    return true;
                }
            });
            // Accordion behaviour: expanding one group collapses every other.
            mCameraExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    int cnt = mCameraExpandAdapter.getGroupCount();

                    for (int i = 0; i < cnt; i++) {
                        if (i != groupPosition) {
                            mCameraExpandableListView.collapseGroup(i);
                        }
                    }
                }
            });
            // If the collapse leaves no group open, group 0 is expanded again. For example, with
            // three groups where only group 1 was open, collapsing it reopens group 0.
            mCameraExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    int cnt = mCameraExpandAdapter.getGroupCount();

                    boolean allClosed = true;
                    for (int i = 0; i < cnt; i++) {
                        if (mCameraExpandableListView.isGroupExpanded(i)) {
                            allClosed = false;
                            break;
                        }
                    }

                    if (allClosed == true) {
                        mCameraExpandableListView.expandGroup(0);
                    }
                }
            });

            // The followed list is built the same way but starts hidden; showFollowList swaps it
            // in.
            mFollowExpandAdapter = new CameraListAdapter2(this);// 展开关注设备列表的Adapter
            mFollowExpandableListView = (CameraExpandableListView) findView(R.id.main_celv_camera_follow_list);
            mFollowExpandableListView.setVisibility(View.GONE);
            View firstView2 = LayoutInflater.from(activity).inflate(R.layout.camera_list_item_group, (ViewGroup) findView(R.id.main_container), false);
            mFollowExpandableListView.setPinnedHeaderView(firstView2);
            mFollowExpandableListView.setAdapter(mFollowExpandAdapter);
            mFollowExpandableListView.setCameraListListener(mCameraListListener);
            mFollowExpandableListView.setOnScrollListener(mFollowExpandAdapter);
            mFollowExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                    CameraSlot slot = mFollowExpandAdapter.getChildAt(group, child);
                    if (slot != null) {
                        startPlayer(slot.camera);
                    }

                    return true;
                }
            });
            mFollowExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    int cnt = mFollowExpandAdapter.getGroupCount();

                    for (int i = 0; i < cnt; i++) {
                        if (i != groupPosition) {
                            mFollowExpandableListView.collapseGroup(i);
                        }
                    }
                }
            });
            mFollowExpandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    int cnt = mFollowExpandAdapter.getGroupCount();

                    boolean allClosed = true;
                    for (int i = 0; i < cnt; i++) {
                        if (mFollowExpandableListView.isGroupExpanded(i)) {
                            allClosed = false;
                            break;
                        }
                    }

                    if (allClosed == true) {
                        mFollowExpandableListView.expandGroup(0);
                    }
                }
            });
        } else {
            // Outside ProductType.PrivarexSMB both expandable lists stay hidden and their fields
            // stay null.
            findView(R.id.main_celv_camera_list).setVisibility(View.GONE);
            findView(R.id.main_celv_camera_follow_list).setVisibility(View.GONE);

            // Inflated without a parent and hidden until updateNoFollowedView sees at least one
            // camera.
            mFooterView = activity.getLayoutInflater().inflate(R.layout.cameralist_footer_add_camera, null);
            if (AppConfig.productType == ProductType.PrivarexAli) {
                mFooterView.findViewById(R.id.iv_rl_footer_add).setBackgroundResource(0);
            }
            mFooterView.setVisibility(View.GONE);
            // A ProductType.HemuPro store whose canAddCamera is false hides the footer's add
            // button.
            if (AppConfig.productType == ProductType.HemuPro && HemuStoreManager.getCurrentStore() != null
                    && !HemuStoreManager.getCurrentStore().canAddCamera()) {
                mFooterView.findViewById(R.id.iv_footer_add).setVisibility(View.GONE);
            }
            (mFooterView.findViewById(R.id.iv_footer_add)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddCamera();
                }
            });

            if (AppConfig.showBuyEntry && AppConfig.productType != ProductType.ChinaMobile) {
                mFooterView.findViewById(R.id.iv_footer_rl_buy).setVisibility(View.VISIBLE);
                mFooterView.findViewById(R.id.iv_footer_tv_buy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSimplicamStore();
                    }
                });
            }

            // The banner flag defaults to true. The close button writes false, so the banner stays
            // hidden in later sessions.
            final SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
            boolean showExperenceVideo = prefs.getBoolean("com.privarex.privarex.ExperienceHemuRecordedVideo", true);
            if (AppConfig.showExperienceVideo && showExperenceVideo) {
                mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.VISIBLE);
                mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(activity, DrawerMainActivity.class);
                                intent.putExtra("com.privarex.privarex.ExperienceHemuRecordedVideo", true);
                                activity.startActivity(intent);
                            }
                        });

                mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_btn_close).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
                                prefs.putBoolean("com.privarex.privarex.ExperienceHemuRecordedVideo", false).commit();
                            }
                        });
            } else {
                mFooterView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
            }

            // The focus list shares the row listener, but its taps read from mFocusAdapter.
            if (AppConfig.productType == ProductType.HemuPro) {
                mFocusAdapter = new CameraListAdapter(this);
                mFocusAdapter.setFollowMode(true);
                mFocusCameraListView = (CameraListView) findView(R.id.hemu_smb_main_dslv_special_focus_camera_list);
                mFocusCameraListView.setAdapter(mFocusAdapter);
                mFocusCameraListView.setCameraListListener(mCameraListListener);
                mFocusCameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CameraSlot slot = mFocusAdapter.getEntry(position);
                        if (slot != null) {
                            startPlayer(slot.camera);
                        }
                    }
                });

            }

            // The footer is added before setAdapter because older ListView versions accept footers
            // only before an adapter is set.
            mCameraAdapter = new CameraListAdapter(this);
            mCameraListView = (CameraListView) findView(R.id.main_dslv_camera_list);
            mCameraListView.addFooterView(mFooterView, null, false);
            mCameraListView.setAdapter(mCameraAdapter);
            // The controller serves as both the float-view manager and the touch listener, so
            // drags start from touches on the row's handle view.
            FloatViewController floatManager = buildController(mCameraListView);
            mCameraListView.setFloatViewManager(floatManager);
            mCameraListView.setOnTouchListener(floatManager);
            mCameraListView.setDragEnabled(dragEnabled && mEditMode); // a long press deletes until Edit is on
            mCameraListView.setDropListener(new CameraReorderListener(this));
            mCameraListView.setRemoveListener(new CameraRemoveListener(this));
            mCameraListView.setDragScrollProfile(mDragScrollProfile);
            mCameraListView.setCameraListListener(mCameraListListener);
            // Previews are updated only when scrolling settles, not on every scroll frame.
            mCameraListView.setOnScrollListener(mScrollListener);
            mCameraListView.setOnItemLongClickListener(mDeleteLongClickListener);
            mCameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A null entry is ignored, so only camera rows open the player.
                    CameraSlot slot = mCameraAdapter.getEntry(position);
                    if (slot != null) {
                        startPlayer(slot.camera);
                    }
                }

            });
        }

        // The notification drawer is built the same way for every product.
        initNotificationViews();

        if (AppConfig.productType == ProductType.PrivarexAli) {
            findView(R.id.add_new_camera).setBackgroundResource(0);
        }

        // The header's add button leads to the same flow as the footer's.
        findView(R.id.add_new_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddCamera();
            }
        });
        if (AppConfig.showBuyEntry && AppConfig.productType != ProductType.ChinaMobile) {
            findView(R.id.rl_buy_simplicam).setVisibility(View.VISIBLE);
            findView(R.id.rl_buy_simplicam).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSimplicamStore();
                }
            });
        }

        // Consumes every touch, so nothing beneath the freeze view reacts while it is visible.
        mFreezeView = findView(R.id.main_freeze_view);
        mFreezeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Notification drawer views, found once in initNotificationViews and resized by
     * updateNotificationCount.
     */
    private LinearLayout mNotificationLayout;
    private TextView mNotificationTitle;
    private LinearLayout mNotificationCloseLayout;
    private ImageView mNotificationDeleteView;
    private RelativeLayout mNotificationTopBar;
    MultiDirectionSlidingDrawer mNotificationDrawer;
    private ListView mNotificationList;

    /**
     * The top bar toggles the drawer, and the list's visibility is set opposite to the drawer's
     * new state.
     */
    private void initNotificationViews() {
        mNotificationLayout = (LinearLayout) findView(R.id.ll_main_notification);
        mNotificationLayout.setVisibility(View.GONE);
        mNotificationTitle = (TextView) findView(R.id.tv_notification_title);
        mNotificationCloseLayout = (LinearLayout) findView(R.id.ll_notification_close);
        // Close-all empties the items, hides the layout through a zero count, and refreshes the
        // adapter.
        mNotificationCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mNotificationItems.clear();
                updateNotificationCount(0);
                refreshNotifications();

            }
        });
        mNotificationDrawer = (MultiDirectionSlidingDrawer) findView(R.id.notification_sliding);

        mNotificationTopBar = (RelativeLayout) findView(R.id.main_notification_top_bar);
        mNotificationTopBar.setVisibility(View.GONE);
        mNotificationTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mNotificationDrawer.isOpened()) {
                    mNotificationDrawer.close();
                    mNotificationList.setVisibility(View.VISIBLE);
                } else {
                    mNotificationDrawer.open();
                    mNotificationList.setVisibility(View.GONE);
                }

            }
        });

        mNotificationDeleteView = (ImageView) findView(R.id.iv_notification_delete);
        mNotificationDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteNotificationsDialog();
            }
        });

        mNotificationList = (ListView) findView(R.id.notification_list);
        mNotificationList.setAdapter(mNotificationAdapter);
        // A tap on any notification only broadcasts JumpToEventsList; the position is not passed.
        mNotificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent("com.privarex.privarex.JumpToEventsList");
                activity.sendBroadcast(intent);
            }
        });
    }

    /**
     * Chooses the layout by count: 0 or less hides everything, 1 shows the row without the bar, 2
     * to 4 show the bar and title, and 5 or more also show close-all. The list is then sized to at
     * most five measured rows; for example, three 60 px rows with a 1 px divider give 60*3 + 1*2 =
     * 182 px.
     */
    void updateNotificationCount(int items) {
        if (items <= 0) {
            mNotificationLayout.setVisibility(View.GONE);
        } else {
            mNotificationLayout.setVisibility(View.VISIBLE);
            if (items == 1) {
                mNotificationTopBar.setVisibility(View.GONE);
                mNotificationCloseLayout.setVisibility(View.GONE);
            } else if (items > 1 && items < 5) {
                mNotificationTitle.setText(Integer.toString(items) + " Warnings!");
                mNotificationTopBar.setVisibility(View.VISIBLE);
                mNotificationCloseLayout.setVisibility(View.GONE);
            } else if (items >= 5) {
                mNotificationTitle.setText(Integer.toString(items) + " Warnings!");
                mNotificationTopBar.setVisibility(View.VISIBLE);
                mNotificationCloseLayout.setVisibility(View.VISIBLE);
            }

            // A new count always opens the drawer if it is closed.
            if (!mNotificationDrawer.isOpened()) {
                mNotificationDrawer.open();
            }

            int count = mNotificationAdapter.getCount();
            if (count > 5) {
                count = 5;
            }

            // Calculate ListView height
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
                // natural height.
                View listItem = mNotificationAdapter.getView(i, null, mNotificationList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = mNotificationList.getLayoutParams();
            params.height = totalHeight + (mNotificationList.getDividerHeight() * (count - 1));
            mNotificationList.setLayoutParams(params);
        }
    }

    /**
     * Not cancelable, so the dialog closes only through Delete, which clears every notification,
     * or Cancel, which does nothing.
     */
    @SuppressLint("NewApi")
    protected void showDeleteNotificationsDialog() {
        AlertDialog dialog = DialogBuilder.from(activity).setTitle(activity.getResources().getString(R.string.btn_delete))
                .setMessage(activity.getResources().getString(R.string.delete_clip_confirm))
                .setPositiveButton(activity.getResources().getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNotificationItems.clear();
                        updateNotificationCount(0);
                        refreshNotifications();
                    }

                })
                .setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Clears each camera's loaded and loading flags so the rows fetch fresh previews on the
     * redraw. Without refreshImmediately nothing changes.
     */
    protected void resetPreviews(boolean refreshImmediately) {
        if (refreshImmediately && mCameras != null) {
            for (int i = 0; i < mCameras.size(); i++) {
                CameraSlot cs = mCameras.get(i);
                if (cs != null) {
                    cs.camera.setPreviewLoaded(false);
                    cs.camera.setPreviewLoading(false);
                }
            }

            scheduleRefresh();
        }
    }

    protected void refreshNotifications() {
        // The size is read now, so the posted runnable uses the count at call time even if the
        // list changes before it runs.
        final int newCount = mNotificationItems.size();

        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                updateNotificationCount(newCount);
            }
        });
        if (mNotificationAdapter != null) {
            mNotificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * PrivarexSMB only. The empty view depends on the reloaded camera adapter; the followed list
     * never shows it.
     */
    public void showCameraList() {
        // Rebuilding the groups before the isEmpty check makes the check see the reloaded data.
        mCameraExpandableListView.setVisibility(View.VISIBLE);
        mFollowExpandableListView.setVisibility(View.GONE);
        mCameraExpandAdapter.refreshGroups();
        findView(R.id.main_tv_no_followed_camera).setVisibility(View.GONE);
        if (mCameraExpandAdapter.isEmpty()) {
            findView(R.id.no_device_view).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.no_device_view).setVisibility(View.GONE);
        }
    }

    public void showFollowList() {
        mCameraExpandableListView.setVisibility(View.GONE);
        mFollowExpandableListView.setVisibility(View.VISIBLE);
        // refreshList rebuilds the followed groups from the current slots before the list is
        // shown.
        mFollowExpandAdapter.refreshList();
        findView(R.id.no_device_view).setVisibility(View.GONE);
    }

    /**
     * ProductType.PrivarexSMB only, since both expandable lists exist only there; the same view is
     * added to both.
     */
    public void addFooterView(View view) {
        mCameraExpandableListView.addFooterView(view, null, false);
        mFollowExpandableListView.addFooterView(view, null, false);
    }

    /**
     * Going to the background clears skipResumeRefresh so the next resume refreshes; any other
     * call sets it so the next resume skips the refresh.
     */
    public void setBackgroundState(boolean isGoToBackground) {
        skipResumeRefresh = !isGoToBackground;
        AppLog.debug("testbackground", "set go to background: " + isGoToBackground);
    }

    /**
     * Returns while the activity is finishing or an update check or update is running. Stored
     * client-update info is cleared before a new check, and no check runs without cameras. The
     * camera ids are passed as the excluded list.
     */
    final void checkAppUpdate() {
        if (activity.isFinishing() || AppUpdater.isChecking() || AppUpdater.updating) {
            return;
        }

        clearUpdateInfo();

        ArrayList<String> macIds = getMacIds();
        if (macIds.size() > 0) {
            final String bundleVersion = getAppVersion();
            final String[] excludedIdList = new String[macIds.size()];
            macIds.toArray(excludedIdList);

            AppUpdater.checkClientUpdate(bundleVersion, excludedIdList, new CompatibilityCheckListener(this, excludedIdList, null));
        }
    }

    /**
     * All four client-update keys are removed in one commit.
     */
    private void clearUpdateInfo() {
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        prefs.remove("com.privarex.privarex.ClientNewVersion").remove("com.privarex.privarex.ClientUrl").remove("com.privarex.privarex.ClientChecksum")
                .remove("com.privarex.privarex.ClientUrlType").commit();
    }

    /**
     * Moves one slot: it is removed first, then inserted at the target, or appended when the
     * target lies past the shortened list. For example, with four slots, dropping 0 onto 3 leaves
     * three after the removal, and 3 > 2 appends at the end.
     */
    private final DropListener mDragListener = new DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                CameraSlot cs = mCameras.remove(from);
                if (to > (mCameras.size() - 1)) {
                    mCameras.add(mCameras.size(), cs);
                } else {
                    mCameras.add(to, cs);
                }
                if (mCameraAdapter != null) {
                    mCameraAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Drops the slot at that position and redraws; the camera is neither released nor deleted from
     * the database.
     */
    private final RemoveListener mRemoveListener = new RemoveListener() {
        @Override
        public void remove(int which) {
            mCameras.remove(which);
            if (mCameraAdapter != null) {
                mCameraAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Drag scroll speed is 80% of w with a floor of 5: w = 3 gives 2.4, raised to 5, and w = 20
     * gives 16.
     */
    private final DragScrollProfile mDragScrollProfile = new DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            float ret = w * 0.8f;
            if (ret < 5.0f) {
                ret = 5.0f;
            }
            return ret;
        }

    };

    private final CameraListListener mCameraListListener = new CameraRefreshListener(this);

    /**
     * Only the idle state triggers a preview update, so flings do not restart previews on every
     * frame.
     */
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                updatePreviewTask(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    final UpdateListener mUpdateListener = new MainUpdateCallback(this);

    /**
     * Copies the page's drag settings onto a new controller whose handle is each row's root view.
     */
    public FloatViewController buildController(SortableListView listView) {
        FloatViewController manager = new FloatViewController(listView);
        manager.setHandleId(R.id.camera_item_ll_root);
        manager.setRemoveEnabled(showDragHandle);
        manager.setSortEnabled(floatEnabled);
        manager.setDragInitMode(sortMode);
        manager.setRemoveMode(dragMode);
        return manager;
    }

    /**
     * Releases in a fixed order: dialogs and receivers first, then the service binding and P2P
     * listener, the preview manager, the slot cameras, the adapters, the thumbnail thread, the
     * database thread and the slideshow. A logout may come last.
     */
    @Override
    protected void onClose() {
        AppLog.verbose(TAG, "TimeTest MainPhonePage onClose end: " + System.currentTimeMillis());

        super.onClose();

        dismissLoadingDialog();

        clearUpdateInfo();

        AppLifecycleManager.getInstance().unregister(mLifecycleCallback);

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        activity.unregisterReceiver(mActionReceiver);
        ServiceLocator.unbind(serviceHandle);
        P2pManager.removeListener(mCameraListener);
        // Resets the global update-dialog flag so later pages can show update dialogs.
        AppUpdater.setDialogShowing(false);
        mDeviceManager.stop();
        // With the manager null, isPageInvalid returns true and late results are dropped.
        mDeviceManager = null;

        if (mCameras != null) {
            // Each camera is released before mCameras is cleared below, since the clear drops the
            // only references the page holds.
            for (CameraSlot slot : mCameras) {
                slot.camera.release();
            }
        }

        // Sets the activity-call flag and writes -1 under each camera's per-id key; every put
        // commits separately.
        if (AppConfig.productType == ProductType.ChinaMobile) { // remove cmcc activity.
            if (mCameras != null) {
                SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
                prefs.putBoolean("com.privarex.privarex.CMCCActivityCall", true).commit();
                for (CameraSlot cs : mCameras) {
                    prefs.putInt("com.privarex.privarex.CMCCActivityMacId" + cs.camera.getSrcId(), -1).commit();
                }
            }
        }

        if (mCameraExpandAdapter != null) {
            // Camera updates stop before the groups are cleared.
            mCameraExpandAdapter.stopCameraUpdates();
        }

        if (mFollowExpandAdapter != null) {
            mFollowExpandAdapter.clearGroups();
        }

        if (mCameras != null) {
            mCameras.clear();
        }

        if (mCameraExpandAdapter != null) {
            mCameraExpandAdapter.clearGroups();
        }

        if (mFollowExpandAdapter != null) {
            mFollowExpandAdapter.clearGroups();
        }

        // Passing null removes every pending callback and message before the thread quits.
        if (mThumbnailHandler != null) {
            mThumbnailHandler.removeCallbacksAndMessages(null);
        }

        // quit discards the remaining queue; later posts to mThumbnailHandler are dropped.
        if (mThumbnailThread != null) {
            mThumbnailThread.quit();
        }

        if (mCameraDatabase != null) {
            mCameraDatabase.shutdown();
        }

        if (mSlideshowHelper != null) {
            mSlideshowHelper.stop();
            mSlideshowHelper = null;
        }

        // suppressExit is set when the page is closed by the close.activities broadcast, and
        // mLoggingOut when logoutAndFinish closed it. Either stops logoutAndFinish from logging out
        // again and possibly calling System.exit.
        if (suppressExit == false && mLoggingOut == false && activity.isFinishing() == true) {
            // needExit is true, so logoutAndFinish may end the process with System.exit.
            logoutAndFinish(true);
        }
    }

    /**
     * Fixes stored screen sizes, consumes needRefresh, sets the global page flags, checks the
     * network and logins, schedules the periodic update, redraws the rows and registers the
     * network receiver.
     */
    @Override
    public void onResume() {
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        int deviceWidth = prefs.getInt("com.privarex.privarex.DeviceWidthPixel", -1);
        int deviceHeight = prefs.getInt("com.privarex.privarex.DeviceHeightPixel", -1);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // If the screen is portrait but the stored width exceeds the stored height, the portrait
        // values are stored. For example, a stored 1920x1080 becomes height 1920, width 1080. With
        // both unset (-1), -1 > -1 is false and nothing is written.
        if (metrics.heightPixels > metrics.widthPixels) {
            if (deviceWidth > deviceHeight) {
                prefs.putInt("com.privarex.privarex.DeviceHeightPixel", metrics.heightPixels).commit();
                prefs.putInt("com.privarex.privarex.DeviceWidthPixel", metrics.widthPixels).commit();
            }
        }

        needReload = false;
        // One-shot: cleared before the reload so the next resume skips it.
        if (needRefresh == true) {
            needRefresh = false;
            loadCameraPreviews();
            if (AppConfig.enableRefreshTask) {
                new CameraRefreshTask(this, activity).execute();
            }
        }

        // Global flags that other screens read; playingSrcId is cleared because no player is in
        // front now.
        AppConfig.mainPageResumed = true;
        AppConfig.mainPagePaused = false;
        AppConfig.mainPageVisible = true;
        AppConfig.playingSrcId = null;

        // check network and connect if needed.
        if (!NetworkUtils.isNetworkAvailable()) {
            P2pManager.setConnected(false);
            showConnectFailedDialog();
            mDeviceManager.stop();
        } else {
            // ProductType.HemuPro never starts a P2P login from here.
            if (!P2pManager.isConnected() && AppConfig.productType != ProductType.HemuPro) {
                AppLog.info(TAG, "P2p is now offline, try to login...");
                P2pManager.login(activity, ServiceLocator.getService(), mCloudUid, mUsername, mPassword, mCameraCloudToken);
            }
            if (!AccountManager.isLoggedIn()) {
                AppLog.info(TAG, "cloud is now offline, try to login...");
                AccountManager.login(activity, mUsername, mPassword, mCloudUid, mCameraCloudToken, mAccountCallback);
            }
            mDeviceManager.start();
        }

        AppLog.verbose(TAG, "TimeTest MainPhonePage onResume start: " + System.currentTimeMillis());
        // The old 30-minute message is removed first, so each resume restarts the timer instead of
        // stacking messages.
        mPreviewHandler.removeMessages(10013);
        mPreviewHandler.sendEmptyMessageDelayed(10013, 1800000L);
        // refresh cam list
        if (skipResumeRefresh == false) {
            // Every slot is marked for refresh, the expandable adapters enable all cameras, and
            // one MSG_REFRESH_LIST redraws.
            if (mCameras != null) {
                for (CameraSlot slot : mCameras) {
                    slot.camera.setNeedRefresh(true);
                }
            }

            if (mCameraExpandAdapter != null) {
                mCameraExpandAdapter.enableAllCameras();
            }

            if (mFollowExpandAdapter != null) {
                mFollowExpandAdapter.setAllCamerasEnabled();
            }

            Message msg = Message.obtain();
            msg.what = MSG_REFRESH_LIST;
            msg.arg1 = 1;
            mPreviewHandler.sendMessage(msg);
        }
        skipResumeRefresh = false;

        // check network.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.privarex.NetworkStateChanged");
        // Registered on every resume and unregistered in onPause; the calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerAppReceiver(mNetworkReceiver, filter);
        lastPlayedId = null;

        // Runs only after a server list has been applied and only when binding is both enabled and
        // forced.
        if (shouldCheckBindPhone && AppConfig.bindPhoneEnabled && AppConfig.forceBindPhone) {
            checkBindPhone();
        }

        if (mSlideshowHelper != null) {
            mSlideshowHelper.setPaused(false);
        }

        super.onResume();

        AppLog.verbose(TAG, "TimeTest MainPhonePage onResume end: " + System.currentTimeMillis());

    }

    @Override
    public void onPause() {
        AppLog.verbose(TAG, "TimeTest MainPhonePage onPause end: " + System.currentTimeMillis());
        // Drops any pending MSG_CHECK_ADD on the main handler while the page is hidden.
        mMainHandler.removeMessages(MSG_CHECK_ADD);
        AppConfig.mainPagePaused = true;
        AppConfig.mainPageVisible = false;
        // Paired with the registration in onResume.
        activity.unregisterReceiver(mNetworkReceiver);
        mDeviceManager.pause();
        // Releases the cached streams while the page is hidden; registerPreviewStreams builds them
        // again.
        clearTcpBufferCache();
        // Dismissed here so the dialog's window does not outlive the paused page.
        if (mBindPhoneDialog != null) {
            mBindPhoneDialog.dismiss();
            mBindPhoneDialog = null;
        }

        if (mSlideshowHelper != null) {
            mSlideshowHelper.setPaused(true);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.verbose(TAG, "TimeTest MainPhonePage onStop end: " + System.currentTimeMillis());
        // A loader must not stay up once the page is no longer visible.
        dismissLoadingDialog();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back always opens the exit dialog and is consumed; every other key is left to the
        // caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Start code 1 means jump to an event in the player. The code is set to -1 at once so the
        // jump is treated as handled.
        mStartResult = intent.getIntExtra("com.privarex.privarex.startresult", 0);
        if (mStartResult == 1) {
            mStartResult = -1;
            String cameraMacId = intent.getStringExtra("com.privarex.privarex.src");
            long eventTime = intent.getLongExtra("com.privarex.privarex.EventStartTime", -1L);

            // Looks in the main cache first and, for ProductType.HemuPro, in the special cache
            // next; an unknown id does nothing.
            CameraInfo cam = getCameraById(cameraMacId);
            if (cam == null && AppConfig.productType == ProductType.HemuPro) {
                cam = getHemuCameraById(cameraMacId);
            }

            if (cam != null) {

                for (int i = 0; i < mSettingItems.size(); i++) {
                    final SettingItem item = mSettingItems.get(i);

                    // A setting entry whose title is this camera's id, whose height is 2 and whose
                    // summary version is at least the app version cancels the jump. For example,
                    // summary "2.1.0" with app "2.0.9" is at most, so the player is not opened.
                    if (item != null && TextUtils.equals(item.title, cam.getSrcId()) && item.height == 2
                            && isVersionAtMost(getAppVersion(), item.summary)) {
                        return;
                    }
                }

                startPlayerAtEvent(cam, eventTime);
            }
        }
    }

    /**
     * Queries the database on a background thread. A null or empty result leaves the slots
     * unchanged; otherwise it syncs them and redraws.
     */
    final void loadCameraPreviews() {
        new AsyncTask<Void, Void, List<CameraInfo>>() {
            @Override
            protected List<CameraInfo> doInBackground(Void... params) {
                return CameraDao.queryCameras(activity.getContentResolver(), mUsername);
            }

            @Override
            protected void onPostExecute(List<CameraInfo> cameras) {
                if (cameras != null && cameras.size() > 0) {
                    syncCameraSlots(cameras);
                    scheduleRefresh();
                }
            }
        }.execute();
    }

    /**
     * Called from a background thread inside loadCameraListFromServer. An empty cloud list or
     * empty database list leaves the cloud objects unchanged.
     */
    void mergeWithDatabase(List<CameraInfo> curCameras) {
        if (curCameras != null && curCameras.size() > 0) {
            List<CameraInfo> dbCameras = CameraDao.queryCameras(activity.getContentResolver(), mUsername);
            if (dbCameras.size() > 0) {
                mergeCameraInfo(curCameras, dbCameras);
            }
        }
    }

    // 以数据库时间为准
    private void mergeCameraInfo(List<CameraInfo> cloudCameras, List<CameraInfo> dbCameras) {
        // Indexes the cloud objects by source id; with duplicate ids the last one wins, and only
        // that object receives the database values.
        Map<String, CameraInfo> map = new HashMap<String, CameraInfo>();
        for (CameraInfo camera : cloudCameras) {
            map.put(camera.getSrcId(), camera);
        }

        for (CameraInfo camera : dbCameras) {
            if (map.containsKey(camera.getSrcId())) {
                // The database row's update time and sort order overwrite the cloud values before
                // CameraComparator sorts the cloud list in place.
                map.get(camera.getSrcId()).setUpdateTime(camera.getUpdateTime());
                map.get(camera.getSrcId()).setSortOrder(camera.getSortOrder());
            }
        }
        Collections.sort(cloudCameras, new CameraComparator());
    }

    /**
     * For PrivarexSMB, the followed list is filled from the same database rows before the main list
     * is synced.
     */
    private void loadCameraListFromDb() {
        AppLog.info(TAG, "start GetCameraList from local DB");
        new AsyncTask<Void, Void, List<CameraInfo>>() {

            @Override
            protected List<CameraInfo> doInBackground(Void... params) {
                List<CameraInfo> list = CameraDao.queryCameras(activity.getContentResolver(), mUsername);
                return list;
            }

            @Override
            protected void onPostExecute(final List<CameraInfo> result) {
                // An empty database result registers nothing and leaves the list as it is.
                if (result != null && result.size() > 0) {
                    if (AppConfig.productType == ProductType.PrivarexSMB) {
                        updateFollowCameras(result);
                    }

                    syncCameraSlots(result);
                    // Streams are registered before the redraw so the rows can use them.
                    registerPreviewStreams();
                    scheduleRefresh();
                }
            }
        }.execute();
    }

    private void setHemuSmbStoreId(String storeId) {
        hemuSmbStoreId = storeId;
    }

    /**
     * Resets and reinitialises StreamManager, stores the store id, then fetches the cached camera
     * list in the background. A null result only dismisses the loader.
     */
    public void loadHemuStoreCameras(String storeId) {
        StreamManager.getInstance().reset();
        StreamManager.getInstance().init(activity);
        showLoadingDialog(null, getString(R.string.loading_message), false);

        setHemuSmbStoreId(storeId);

        new AsyncTask<Void, Void, List<CameraInfo>>() {
            @Override
            protected List<CameraInfo> doInBackground(Void... params) {
                return CameraManager.getInstance().getCameras();
            }

            @Override
            protected void onPostExecute(List<CameraInfo> cameras) {
                dismissLoadingDialog();
                if (cameras != null) {
                    syncCameraSlots(cameras);
                    scheduleRefresh();
                }
            }
        }.execute();
    }

    public void loadHemuCameras() {
        // isLoadingFromServer blocks overlapping loads until onPostExecute clears it. This load
        // fills the followed list, not mCameras.
        if (!isLoadingFromServer) {
            isLoadingFromServer = true;
            showLoadingDialog(null, getString(R.string.loading_message), false);
            new AsyncTask<Void, Void, List<CameraInfo>>() {

                @Override
                protected List<CameraInfo> doInBackground(Void... params) {
                    return CameraManager.getInstance().getCameras();
                }

                @Override
                protected void onPostExecute(List<CameraInfo> cameras) {
                    isLoadingFromServer = false;
                    dismissLoadingDialog();
                    if (cameras != null) {
                        updateFollowCameras(cameras);
                        updateNoFollowedView();
                        registerPreviewStreams();
                        scheduleRefresh();
                    }
                }
            }.execute();
        }
    }

    /**
     * The background step asks the server for the list; a null reply becomes a null result, and
     * any other reply returns the manager's list merged with the database.
     */
    final void loadCameraListFromServer() {
        showLoadingDialog(null, getString(R.string.loading_message), false);
        EventTracker.track(EventType.GetCameraList, EventStep.Step1);
        new AsyncTask<Void, Void, List<CameraInfo>>() {
            @Override
            protected List<CameraInfo> doInBackground(Void... params) {
                List<CameraInfo> result = CameraManager.getInstance().loadCamerasFromServer() == null ? null : CameraManager.getInstance().getCameras();
                mergeWithDatabase(result);
                return result;
            }

            @Override
            protected void onPostExecute(final List<CameraInfo> result) {
                dismissLoadingDialog();

                // A failed load shows the failure dialog and stops; the slots keep their earlier
                // contents.
                if (result == null) {
                    showLoadCameraFailedDialog();
                    return;
                }

                // For ProductType.CloseliuCloud the DVR reminder is shown before the list is
                // applied.
                if (AppConfig.productType == ProductType.CloseliuCloud) {
                    String devices = getDvrExpiringDevices(result);
                    showDvrExpiredDialog(devices);
                }

                syncCameraSlots(result);
                // After the list is applied: a firmware check (check only, no update), the empty
                // view, streams and a redraw. The bind-phone and initialised flags are set last.
                checkCameraFirmware(true, false);
                updateNoFollowedView();
                registerPreviewStreams();
                scheduleRefresh();

                shouldCheckBindPhone = true;
                mInitialized = true;
            }

        }.execute();
    }

    /**
     * Lists the names of cameras whose DVR expires within three days, joined with ", ". Plan type
     * 1 and shared cameras are skipped, as is any status other than 1 or 2 or an empty expire
     * time. A server time or expire time that is not a decimal number makes Long.parseLong throw
     * NumberFormatException out of this method.
     */
    String getDvrExpiringDevices(List<CameraInfo> result) {
        ArrayList<String> devices = new ArrayList<String>();
        CameraInfo deviceInfo;
        for (int i = 0; i < result.size(); i++) {
            deviceInfo = result.get(i);

            if (deviceInfo.getPlanType() == 1 || deviceInfo.isShared()) {
                continue;
            }

            boolean needToUpgrade = false;
            if ((deviceInfo.getDvrStatus() == 1 || deviceInfo.getDvrStatus() == 2) && !TextUtils.isEmpty(deviceInfo.getDvrExpireTime())) {
                // Both server fields are seconds since the epoch, multiplied by 1000 for
                // milliseconds.
                Date now = new Date(Long.parseLong(deviceInfo.getServerTime()) * 1000L);
                Calendar between = Calendar.getInstance();
                between.setTime(now);

                Calendar expire = Calendar.getInstance();
                expire.setTimeInMillis(Long.parseLong(deviceInfo.getDvrExpireTime()) * 1000L);
                // The reminder window starts three days before expiry.
                expire.add(Calendar.DATE, -3);

                // A camera is flagged on the first day of the window or any time after it. For
                // example, expiry on day 100 of the year moves the start to day 97, so day 97 or
                // later is flagged and day 96 is not.
                if ((between.get(Calendar.YEAR) == expire.get(Calendar.YEAR) && between.get(Calendar.DAY_OF_YEAR) == expire.get(Calendar.DAY_OF_YEAR))) {
                    needToUpgrade = true;
                } else if (between.after(expire)) {
                    needToUpgrade = true;
                }
            }

            if (needToUpgrade) {
                devices.add(deviceInfo.getName());
            }
        }

        // The separator goes before every name except the first: ["A", "B", "C"] gives "A, B, C",
        // and no names give "".
        String devicesStr = "";
        for (int i = 0; i < devices.size(); i++) {
            if (i != devices.size() - 1) {
                devicesStr += devices.get(i);
                devicesStr += ", ";
            } else {
                devicesStr += devices.get(i);
            }
        }

        return devicesStr;
    }

    /**
     * Shown only when DVR support and the reminder are both configured; an earlier reminder is
     * dismissed first.
     */
    void showDvrExpiredDialog(String devices) {
        if (AppConfig.supportsDvr == true && AppConfig.remindDvrExpired) {
            if (mDvrExpiredDialog != null) {
                mDvrExpiredDialog.dismiss();
                mDvrExpiredDialog = null;
            }

            mDvrExpiredDialog = DialogBuilder
                    .from(activity)
                    .setTitle(R.string.heads_up)
                    .setMessage(String.format(getString(R.string.dvr_expired_reminder_new), devices))
                    .setPositiveButton(R.string.setting_face_got_it, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();

            mDvrExpiredDialog.setCancelable(false);
            mDvrExpiredDialog.show();
        }
    }

    /**
     * Not used for PrivarexSMB. updatePreviewTask(0, 0) reads the visible range from the list
     * itself.
     */
    void updateCameraListParams(final int source) {
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            return;
        }

        AppLog.info(TAG, String.format("Update camera list params: reason [%s]", Integer.valueOf(source)));

        // Posted so the visible positions are read on the main thread when the runnable runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                updatePreviewTask(0, 0);
            }
        });

    }

    /**
     * PrivarexSMB only. Only the visible expandable list is refreshed.
     */
    final void refreshExpandableList() {
        // Only the visible list is notified; with neither visible nothing happens.
        if (mCameraExpandableListView.getVisibility() == View.VISIBLE) {
            mCameraExpandAdapter.notifyDataSetChanged();
        } else if (mFollowExpandableListView.getVisibility() == View.VISIBLE) {
            mFollowExpandAdapter.notifyDataSetChanged();
        }
    }

    /** Rebuilds the visible list's groups from the slots, as switching to its tab does. */
    final void refreshCurrentList() {
        if (mCameraExpandableListView.getVisibility() == View.VISIBLE) {
            mCameraExpandAdapter.refreshGroups();
        } else if (mFollowExpandableListView.getVisibility() == View.VISIBLE) {
            mFollowExpandAdapter.refreshList();
        }
    }

    /**
     * Always shows the loader while the business list loads.
     */
    void reloadSmbCameras(boolean suppressAddDevice) {
        loadSmbCameras(suppressAddDevice, true);
    }

    /**
     * Reads the saved state and country from the first user-data row; with no row the country is
     * -1 and the state 1. The country is set only when the state is not 1 and the country is not
     * -1.
     */
    void loadSmbCameras(boolean suppressAddDevice, boolean showLoading) {
        AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo;
        int countryId;
        int stateId;
        Cursor cursor = CameraCursors.query(activity.getContentResolver(), 0);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            SmbInfo smbInfo = UserDataDbAdapter.cursorToUserData(cursor);
            stateId = smbInfo.getStateId();
            countryId = smbInfo.getCountryId();
        } else {
            countryId = -1;
            stateId = 1;
        }
        cursor.close();
        selectedStoreInfo = new AddressSelectorActivity.SelectedStoreInfo();
        if (stateId != 1 && countryId != -1) {
            selectedStoreInfo.setStateId(stateId);
            selectedStoreInfo.setCountryId(countryId);
        } else {
            selectedStoreInfo.setStateId(stateId);
        }
        requestSmbCameras(selectedStoreInfo, suppressAddDevice, showLoading);
    }

    /**
     * Results arrive through MainPhonePageServerCameraListCallback, which holds this page.
     */
    private void requestSmbCameras(AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo, boolean suppressAddDevice, boolean showLoading) {
        if (showLoading) {
            showLoadingDialog(null, getString(R.string.loading_message), false);
        }

        com.arcsoft.closeli.smb.AccountManager.getInstance().loadCameraList(1, -1, new MainPhonePageServerCameraListCallback(this));
    }

    /** The grid's live view: it opens the player on the first camera of the list that is online. */
    public final void openMultiPlayer(boolean smb) {
        // Opens nothing if no cached camera is online.
        for (CameraInfo cam : CameraManager.getInstance().getCameras()) {
            if (cam.isOnline()) {
                startPlayer(cam);
                return;
            }
        }
    }

    /**
     * Stops the camera's kept stream task before the player opens it. Public cameras open through
     * startActivityForResult with request code 1, which onActivityResult treats as a removal
     * result. ProductType.HongTu opens recorded videos instead, with the camera id moved to the
     * macid extra. Either way the next resume skips the refresh.
     */
    void startPlayer(CameraInfo cam) {
        ImageTask task = mCameraStreams.get(cam.getSrcId());
        if (task != null) {
            task.stop();
        }

        AppConfig.playingSrcId = cam.getSrcId();
        EventTracker.track(EventType.LivePreview, EventStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.privarex.privarex.src", cam.getSrcId());
        if (cam.isPublic() == true) {
            intent.setClass(activity, PublicCameraPlayerActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            if (AppConfig.productType == ProductType.HongTu) {
                // For this product the src extra is overwritten with a fixed cloud source name,
                // and the camera is identified by the macid extra.
                intent.putExtra("com.privarex.privarex.src", "ArcSoftCloud");
                intent.putExtra("com.privarex.privarex.iscloud", true);
                intent.putExtra("com.privarex.privarex.fromplayer", true);
                intent.putExtra("com.privarex.privarex.macid", cam.getSrcId());
                intent.putExtra("com.privarex.privarex.did", cam.getDeviceId());
                intent.putExtra("com.privarex.privarex.devicename", cam.getName());
                intent.putExtra("com.privarex.privarex.dvrserviceid", cam.getDvrServiceId());
                intent.setClass(activity, RecordedVideosWithModeActivity.class);
            } else {
                intent.setClass(activity, Player1Activity.class);
            }
            activity.startActivity(intent);

        }

        skipResumeRefresh = true;
        lastPlayedId = cam.getSrcId();
    }

    /**
     * Like startPlayer, but always opens the live player with the event start time and has no
     * public-camera branch.
     */
    void startPlayerAtEvent(CameraInfo cam, long eventTime) {
        ImageTask task = mCameraStreams.get(cam.getSrcId());
        if (task != null) {
            task.stop();
        }

        AppConfig.playingSrcId = cam.getSrcId();
        EventTracker.track(EventType.LivePreview, EventStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.privarex.privarex.src", cam.getSrcId());
        intent.putExtra("com.privarex.privarex.EventStartTime", eventTime);
        intent.setClass(activity, Player1Activity.class);
        activity.startActivity(intent);

        skipResumeRefresh = true;
        lastPlayedId = cam.getSrcId();
    }

    /**
     * Marks the page so the next resume skips the slot refresh but reloads previews.
     * Product-specific add screens are looked up by class name; a missing class is only logged and
     * nothing opens.
     */
    final void onAddCamera() {
        skipResumeRefresh = true;
        needRefresh = true;

        if (AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPCInternational || AppConfig.productType == ProductType.PrivarexAli) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(TAG, "Not found AddCameraActivity class");
            }
        } else if (AppConfig.productType == ProductType.PuJiangHuaShu) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(TAG, "Not found AddCameraActivity class");
            }
        } else if (AppConfig.productType == ProductType.HongTu) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.arcsoft.closeli.discovery.ScanQrcodeActivity"));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(TAG, "Not found ScanQrcodeActivity class");
            }
        } else if (AppConfig.productType == ProductType.ChinaMobile) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(TAG, "Not found AddCameraActivity class");
            }
        } else if (AppConfig.productType == ProductType.HemuPro) {
            try {
                Intent intent = new Intent(activity, Class.forName("com.privarex.hemu_pro.discovery.AddCameraActivity"));
                intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", true);
                intent.putExtra("com.privarex.privarex.AddHeMuCameraType", 2);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } catch (ClassNotFoundException e) {
                AppLog.debug(TAG, "Not found AddCameraActivity class");
            }
        } else {
            if (AppConfig.chooseCameraType) {
                Intent intent = new Intent(activity, HemuAddCameraChooseTypeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_up_in, 0);
            } else {
                String username, password, cloudToken, unifiedID;
                // With no username in memory, the saved credentials are read and a login starts
                // with no callback while the setup screen opens.
                if (TextUtils.isEmpty(AccountManager.username) == true) {
                    SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
                    username = prefs.getString("com.privarex.privarex.username", "");
                    password = prefs.getString("com.privarex.privarex.password", "");
                    cloudToken = prefs.getString("com.privarex.privarex.cloudtoken", "");
                    unifiedID = prefs.getString("com.privarex.privarex.unifiedID", "");
                    AccountManager.login(activity, username, password, cloudToken, unifiedID, null);
                } else {
                    username = AccountManager.username;
                    password = AccountManager.password;
                    cloudToken = AccountManager.getCloudToken();
                    unifiedID = AccountManager.unifiedId;
                }

                Intent intent = new Intent();
                // Setup mode 2 opens discovery and mode 1 a QR or add-device screen. Any other
                // mode opens device setup, preset to the only camera type when exactly one exists.
                if (AppConfig.productType.getSetupMode() == 2) {
                    intent.setClass(activity, DiscoveryActivity.class);
                } else if (AppConfig.productType.getSetupMode() == 1) {
                    if (AppConfig.productType == ProductType.Panodic) {
                        intent.setClass(activity, CaptureActivity.class);
                    } else {
                        intent.setClass(activity, AddNewDeviceActivity.class);
                    }
                } else {
                    intent.setClass(activity, DeviceSetupActivity.class);

                    if (DiscoveryUtils.getCameraTypes().length == 1) {
                        intent.putExtra("com.privarex.privarex.AddHeMuCameraType", DiscoveryUtils.getCameraTypes()[0]);
                    }
                }

                intent.putExtra("com.privarex.privarex.username", username);
                intent.putExtra("com.privarex.privarex.password", password);
                intent.putExtra("com.privarex.privarex.cloudtoken", cloudToken);
                intent.putExtra("com.privarex.privarex.unifiedID", unifiedID);
                intent.putExtra("com.privarex.privarex.FromMain", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Opens the store through the host's menu; a host other than DrawerMainActivity makes the cast
     * throw ClassCastException.
     */
    final void openSimplicamStore() {
        ((DrawerMainActivity) activity).onMenuItemSelected("simplicam_store");
    }

    /**
     * Opens setup for an existing camera (qrcodeisforaddcamera false) with the page's stored
     * credentials and that camera's type; the next resume skips the refresh.
     */
    void startDeviceSetup(CameraInfo cam) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceSetupActivity.class);
        intent.putExtra("com.privarex.privarex.username", mUsername);
        intent.putExtra("com.privarex.privarex.password", mPassword);
        intent.putExtra("com.privarex.privarex.src", cam.getSrcId());
        intent.putExtra("com.privarex.privarex.cloudtoken", mCloudUid);
        intent.putExtra("com.privarex.privarex.unifiedID", mCameraCloudToken);
        intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", false);
        intent.putExtra("com.privarex.privarex.FromMain", true);
        intent.putExtra("com.privarex.privarex.AddHeMuCameraType", cam.getCameraType());
        activity.startActivity(intent);
        skipResumeRefresh = true;
    }

    /**
     * Synchronized because it is called from the scroll listener and from posted runnables. It
     * collects online, preview-enabled cameras from positions itemAt through at least 7 and hands
     * them to the preview manager as camera-to-preview-key pairs. Any exception is caught and
     * printed, so a bad position does not break the caller.
     */
    synchronized void updatePreviewTask(int itemAt, int lastVisibleViewIndex) {
        try {
            int lastIndex = 7;
            AppLog.info(TAG, String.format("updateGetDevicePreviewTask start: %s, %s", Integer.valueOf(itemAt),
                    Integer.valueOf(lastVisibleViewIndex)));
            Map<CameraInfo, String> vhs = new HashMap<CameraInfo, String>();
            if (mCameraAdapter != null) {
                // A last index of 0 or less means the caller did not know the range
                // (updateCameraListParams passes 0, 0), so the list is asked.
                if (lastVisibleViewIndex <= 0 && mCameraListView != null) {
                    itemAt = mCameraListView.getFirstVisiblePosition();
                    lastVisibleViewIndex = mCameraListView.getLastVisiblePosition();
                    AppLog.info(TAG, String.format("updateGetDevicePreviewTask gv index: %s, %s", Integer.valueOf(itemAt),
                            Integer.valueOf(lastVisibleViewIndex)));
                }
                // The scan always reaches position 7: visible 0 to 4 scans 0 to 7, while visible 3
                // to 12 scans 3 to 12.
                if (lastVisibleViewIndex > 7) {
                    lastIndex = lastVisibleViewIndex;
                }
                AppLog.info(TAG, String.format("updateGetDevicePreviewTask index inited: %s, %s", Integer.valueOf(itemAt),
                        Integer.valueOf(lastIndex)));
                if (mCameraAdapter != null) {
                    for (int i = itemAt; i <= lastIndex; i++) {
                        CameraSlot vh = mCameraAdapter.getEntry(i);
                        if (vh != null && vh.camera.isOnline() && vh.camera.isPreviewEnabled()) {
                            vhs.put(vh.camera, vh.camera.getPreviewKey());
                        }
                    }
                }
            } else if (mCameraExpandableListView.getVisibility() == View.VISIBLE) {
                if (lastVisibleViewIndex <= 0) {
                    itemAt = mCameraExpandableListView.getFirstVisiblePosition();
                    lastVisibleViewIndex = mCameraExpandableListView.getLastVisiblePosition();
                }
                if (lastVisibleViewIndex > 7) {
                    lastIndex = lastVisibleViewIndex;
                }

                for (int i = itemAt; i <= lastIndex; i++) {
                    long package_position = mCameraExpandableListView.getExpandableListPosition(i);
                    if (ExpandableListView.getPackedPositionType(package_position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int groupPosition = ExpandableListView.getPackedPositionGroup(package_position);
                        int childPosition = ExpandableListView.getPackedPositionChild(package_position);
                        CameraSlot cs = mCameraExpandAdapter.getChildItem(groupPosition, childPosition);

                        if (cs != null && cs instanceof CameraSlot) {
                            CameraInfo info = ((CameraSlot) cs).camera;
                            if (info != null && info.isOnline() && info.isPreviewEnabled()) {
                                vhs.put(info, info.getPreviewKey());
                            }
                        }

                    }
                }
            } else if (mFollowExpandableListView.getVisibility() == View.VISIBLE) {
                if (lastVisibleViewIndex <= 0) {
                    itemAt = mFollowExpandableListView.getFirstVisiblePosition();
                    lastVisibleViewIndex = mFollowExpandableListView.getLastVisiblePosition();
                }
                if (lastVisibleViewIndex > 7) {
                    lastIndex = lastVisibleViewIndex;
                }

                for (int i = itemAt; i <= lastIndex; i++) {
                    long package_position = mFollowExpandableListView.getExpandableListPosition(i);
                    if (ExpandableListView.getPackedPositionType(package_position) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int groupPosition = ExpandableListView.getPackedPositionGroup(package_position);
                        int childPosition = ExpandableListView.getPackedPositionChild(package_position);
                        CameraSlot cs = mFollowExpandAdapter.getChildAt(groupPosition, childPosition);

                        if (cs != null && cs instanceof CameraSlot) {
                            CameraInfo info = ((CameraSlot) cs).camera;
                            if (info != null && info.isOnline() && info.isPreviewEnabled()) {
                                vhs.put(info, info.getPreviewKey());
                            }
                        }
                    }
                }
            }
            // An empty map is still passed on when no list matched or no camera qualified.
            mDeviceManager.updatePreviews(vhs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same scan for the focus list, except that the last index itself is raised to 7: visible
     * 2 to 4 scans 2 to 7.
     */
    synchronized void updateFocusPreviewTask(int itemAt, int lastVisibleViewIndex) {
        try {
            AppLog.info(TAG, String.format("updateHemuSMBSpecialFocusGetDevicePreviewTask start: %s, %s", Integer.valueOf(itemAt),
                    Integer.valueOf(lastVisibleViewIndex)));
            Map<CameraInfo, String> vhs = new HashMap<CameraInfo, String>();
            if (mFocusAdapter != null) {
                if (lastVisibleViewIndex <= 0 && mFocusCameraListView != null) {
                    itemAt = mFocusCameraListView.getFirstVisiblePosition();
                    lastVisibleViewIndex = mFocusCameraListView.getLastVisiblePosition();
                    AppLog.info(TAG, String.format("updateHemuSMBSpecialFocusGetDevicePreviewTask gv index: %s, %s",
                            Integer.valueOf(itemAt), Integer.valueOf(lastVisibleViewIndex)));
                }
                if (lastVisibleViewIndex <= 7) {
                    lastVisibleViewIndex = 7;
                }
                AppLog.info(TAG, String.format("updateHemuSMBSpecialFocusGetDevicePreviewTask index inited: %s, %s",
                        Integer.valueOf(itemAt), Integer.valueOf(lastVisibleViewIndex)));
                if (mFocusAdapter != null) {
                    for (int i = itemAt; i <= lastVisibleViewIndex; i++) {
                        CameraSlot vh = mFocusAdapter.getEntry(i);
                        if (vh != null && vh.camera.isOnline() && vh.camera.isPreviewEnabled()) {
                            vhs.put(vh.camera, vh.camera.getPreviewKey());
                        }
                    }
                }
            }
            mDeviceManager.updatePreviews(vhs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the camera everywhere the page knows of: the preview manager, the slots, the shared
     * camera list and the database, then schedules a redraw. Returns false when no slot matches.
     */
    synchronized boolean removeCamera(String srcId) {
        boolean deleted = true;
        AppLog.info(TAG, "remove item by srcId begin: " + srcId);

        CameraSlot cs = findSlot(srcId);
        if (cs != null) {
            AppLog.info(TAG, String.format("item found and removed by srcId=[%s], name=[%s]", srcId, cs.camera.getName()));
            mDeviceManager.removeCamera(srcId);
            if (mCameras != null) {
                mCameras.remove(cs);
            }
            CameraManager.getInstance().getCameras().remove(cs.camera);
            scheduleRefresh();
            CameraDao.deleteCamera(activity.getContentResolver(), mUsername, cs.camera.getSrcId());
        } else {
            AppLog.info(TAG, "can not target srcId: " + srcId);
            deleted = false;
        }

        return deleted;
    }

    /**
     * Returns the first slot whose source id matches ignoring case; a null id matches nothing.
     */
    private CameraSlot findSlot(String srcId) {
        CameraSlot cs = null;
        for (CameraSlot slot : mCameras) {
            if (slot.camera.getSrcId().equalsIgnoreCase(srcId)) {
                cs = slot;
                break;
            }
        }
        return cs;
    }

    /**
     * Coalesces redraws: while a refresh message is still queued no second one is added, so many
     * calls in one main-loop turn give a single redraw.
     */
    final void scheduleRefresh() {
        if (!mPreviewHandler.hasMessages(MSG_REFRESH_LIST)) {
            mPreviewHandler.sendEmptyMessage(MSG_REFRESH_LIST);
        }
    }

    /**
     * The first pass updates matching slots in place and appends new cameras, so existing slots
     * keep their positions. For example, slots [A, B, C] with a new list [C, D] become [A, B, C,
     * D], with C updated.
     */
    void syncCameraSlots(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            boolean found = false;
            for (CameraSlot cs : mCameras) {
                if (camera.getSrcId().equalsIgnoreCase(cs.camera.getSrcId())) {
                    cs.camera = camera;
                    found = true;
                    break;
                }
            }

            if (!found) {
                mCameras.add(new CameraSlot(this, camera));
            }
        }

        // The sizes differ only when stale slots remain, so the second pass drops slots whose id
        // is absent: [A, B, C, D] against [C, D] becomes [C, D].
        if (mCameras.size() != cameras.size()) {
            List<CameraSlot> slots = new ArrayList<CameraSlot>();
            for (CameraSlot cs : mCameras) {
                boolean found = false;
                for (CameraInfo camera : cameras) {
                    if (camera.getSrcId().equalsIgnoreCase(cs.camera.getSrcId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    slots.add(cs);
                }
            }
            mCameras.removeAll(slots);
        }

        // The new count is posted on the default EventBus, but only when the sortable-list adapter
        // exists.
        if (mCameraAdapter != null) {
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(2, Integer.valueOf(mCameraAdapter.getCount())));
        }
    }

    /**
     * An activity id of 1 marks the camera active and anything else inactive; for
     * ProductType.HemuPro the special-cache copy gets the same state.
     */
    void updateDeviceState(String srcId, int activityId) {
        CameraInfo cam = getCameraById(srcId);
        if (cam != null) {
            cam.setActive(activityId == 1);
            if (AppConfig.productType == ProductType.HemuPro) {
                CameraInfo hemuCam = getHemuCameraById(srcId);
                if (hemuCam != null) {
                    hemuCam.setActive(activityId == 1);
                }
            }
            scheduleRefresh();
        }
    }

    /**
     * A null store is ignored. The reload runs in onPostExecute on the main thread, after an empty
     * background step.
     */
    public void onStoreSelected(AddressSelectorActivity.SelectedStoreInfo selectedStoreInfo) {
        if (selectedStoreInfo == null) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                reloadSmbCameras(false);
            }
        }.execute();
    }

    public void refreshSmbCameraList() {
        // With no slots the business list reloads at once.
        if (mCameras.size() == 0) {
            reloadSmbCameras(false);
        } else {
            if (mCameraExpandableListView.getVisibility() == View.VISIBLE) {
                Cursor cursor = CameraCursors.query(activity.getContentResolver(), 0);
                int actId = -1;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    actId = UserDataDbAdapter.cursorToUserData(cursor).getAccountId();
                }
                cursor.close();
                int count = 0;
                // Counts the slots that belong to the saved account; none means the slots belong
                // to another account, so the list reloads. For example, saved account 7 with only
                // account-3 slots reloads.
                for (CameraSlot cs : mCameras) {
                    if (cs.camera.getStoreInfo().getAccountId() == actId) {
                        count++;
                    }
                }
                if (count == 0) {
                    reloadSmbCameras(false);
                }
                // The groups are rebuilt from the current slots right away, before any reload
                // finishes.
                mCameraExpandAdapter.refreshGroups();
            } else if (mFollowExpandableListView.getVisibility() == View.VISIBLE) {
                Cursor cursor = CameraCursors.query(activity.getContentResolver(), 0);
                int actId = -1;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    actId = UserDataDbAdapter.cursorToUserData(cursor).getAccountId();
                }
                cursor.close();
                int count = 0;
                for (CameraSlot cs : mCameras) {
                    if (cs.camera.getStoreInfo().getAccountId() == actId) {
                        count++;
                    }
                }
                if (count == 0) {
                    reloadSmbCameras(false);
                }
                mFollowExpandAdapter.refreshList();
            }
        }
    }

    /**
     * mLoggingOut is set first so onClose does not start a second logout when finish runs.
     */
    void logoutAndFinish(boolean needExit) {
        mLoggingOut = true;
        clearUpdateInfo();

        IPCamApplication.release();

        // When the link service should stop or is not kept alive, it is stopped and the process
        // may end with System.exit, after which nothing further runs. Otherwise the same logout
        // runs without stopping the service or exiting.
        if (LinkServiceUtil.shouldStop(activity) || !AppConfig.keepServiceAlive) {
            Intent i = new Intent(activity, LinkService.class);
            activity.stopService(i);
            AccountManager.logout();
            UpnsManager.stop();
            CameraManager.destroy();
            activity.finish();
            if (needExit) {
                System.exit(0);
            }
        } else {
            AccountManager.logout();
            UpnsManager.stop();
            CameraManager.destroy();
            activity.finish();
        }
    }

    /**
     * Exit stops the link service under the same condition as logoutAndFinish and finishes the
     * activity, so onClose handles the logout. Cancel sets skipResumeRefresh so the next resume
     * skips the slot refresh.
     */
    private void showExitDialog() {
        if (!activity.isFinishing()) {
            mDialog = DialogBuilder.from(activity).setTitle(getResources().getString(R.string.careful))
                    .setMessage(getResources().getString(R.string.confirm_exit2))
                    .setPositiveButton(getResources().getString(R.string.Exit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (LinkServiceUtil.shouldStop(activity) || !AppConfig.keepServiceAlive) {
                                Intent i = new Intent(activity, LinkService.class);
                                activity.stopService(i);
                                activity.finish();
                            } else {
                                activity.finish();
                            }
                        }
                    }).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            skipResumeRefresh = true;
                        }
                    }).create();

            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });

            mDialog.show();
        }
    }

    /**
     * Replaces any current loader. Touches outside cannot cancel it, but Back dismisses it and
     * opens the exit dialog.
     */
    void showLoadingDialog(String subject, String message, boolean indetermiate) {
        dismissLoadingDialog();
        progressDialog = ProgressDialog.show(activity, subject, message, true, true);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissLoadingDialog();
                    showExitDialog();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Nothing is dismissed once the activity is destroyed, and progressDialog keeps its reference
     * in that case.
     */
    final void dismissLoadingDialog() {

        // The isDestroyed check prevents dismissing a dialog whose window is already gone.
        if (activity != null && !activity.isDestroyed() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Replaces mDialog with a notice naming the app; it can be closed only with OK.
     */
    private void showConnectFailedDialog() {
        if (!activity.isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = DialogBuilder
                    .from(activity)
                    .setTitle(getResources().getString(R.string.could_not_connect))
                    .setMessage(
                            formatString(R.string.wifi_3g_invalid,
                                    new Object[]{ScreenUtils.getAppName(activity)}))
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();

            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    /**
     * Replaces mDialog. Unlike the other notices it is cancelable, and both buttons just close it.
     */
    final void showLoadCameraFailedDialog() {
        if (!activity.isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            mDialog = DialogBuilder.from(activity).setTitle(getResources().getString(R.string.info_title))
                    .setMessage(getString(R.string.load_camera_failed))
                    .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();

            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /**
     * Returns while the activity is finishing, another update dialog is showing, or the page has
     * just opened another screen. The caller's stack is logged. The dialog offers the cameras that
     * have new firmware; with total true only forced updates count. For example, with three
     * cameras, two having firmware and one of them forced, total true lists one camera.
     */
    void showUpdateDialog(final CameraInfo info, final boolean total) {
        if (!activity.isFinishing() && !AppUpdater.isDialogShowing()) {
            if (skipResumeRefresh == true) {
                return;
            }

            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

            try {
                StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
                if (stackTraces != null) {
                    StringBuilder traces = new StringBuilder();
                    traces.append("showUpdateDialog:");
                    for (StackTraceElement frame : stackTraces) {
                        traces.append(String.format("\n    %s, %s, %s", frame.getClassName(), frame.getFileName(),
                                Integer.valueOf(frame.getLineNumber())));
                    }
                    AppLog.debug(TAG, traces.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // get needed update camera list
            final ArrayList<CameraInfo> cameraList = new ArrayList<CameraInfo>();
            if (mCameras != null) {
                for (CameraSlot cs : mCameras) {
                    if (cs.camera.hasNewFirmware() && (total == false || cs.camera.isForceUpdate() == true)) {
                        cameraList.add(cs.camera);
                    }
                }
            }

            // Without a specific camera, the dialog appears only if some camera qualifies.
            if (info == null) {
                if (cameraList.size() > 0) {
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.update_camera_dialog, null);
                    ((TextView) layout.findViewById(R.id.update_camera_tv_tip)).setText(AppUpdater.getUpdateTip(activity));

                    mDialog = DialogBuilder.from(activity).setTitle(getResources().getString(R.string.update_camera)).setView(layout).create();

                    TextView allTv = (TextView) layout.findViewById(R.id.tv_update_all);
                    allTv.setText(cameraList.size() > 1 ? R.string.update_all : R.string.update_this);
                    allTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                                mDialog = null;
                            }
                            checkCameraFirmware(false, true);
                        }
                    });

                    // When the account has exactly one camera and it must update, Later is hidden
                    // so the update cannot be put off.
                    if (CameraManager.getInstance().getCameraCount() == 1 && cameraList.size() == 1 && cameraList.get(0).isForceUpdate()) {
                        layout.findViewById(R.id.tv_update_later).setVisibility(View.GONE);
                        layout.findViewById(R.id.v_update_divide1).setVisibility(View.GONE);
                    } else {
                        layout.findViewById(R.id.tv_update_later).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                                AppUpdater.setDialogShowing(false);
                            }
                        });
                    }

                    layout.findViewById(R.id.tv_update_this).setVisibility(View.GONE);
                    layout.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);

                    mDialog.setCancelable(false);
                    mDialog.show();
                    // Marks the dialog as showing so no second update dialog opens until Later
                    // clears the flag.
                    AppUpdater.setDialogShowing(true);
                }

            } else {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.update_camera_dialog, null);
                ((TextView) layout.findViewById(R.id.update_camera_tv_tip)).setText(AppUpdater.getUpdateTip(activity));

                mDialog = DialogBuilder.from(activity).setTitle(getResources().getString(R.string.update_camera)).setView(layout)
                        .create();

                // With a specific camera, Update all appears only when more than one camera
                // qualifies; both update buttons start the same update for all listed cameras.
                if (cameraList.size() > 1) {
                    layout.findViewById(R.id.tv_update_all).setVisibility(View.VISIBLE);
                } else {
                    layout.findViewById(R.id.tv_update_all).setVisibility(View.GONE);
                    layout.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);
                }

                layout.findViewById(R.id.tv_update_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        checkCameraFirmware(false, true);
                    }
                });
                layout.findViewById(R.id.tv_update_this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        checkCameraFirmware(false, true);
                    }
                });
                layout.findViewById(R.id.tv_update_later).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                            mDialog = null;
                        }
                        AppUpdater.setDialogShowing(false);
                    }
                });

                ((TextView) layout.findViewById(R.id.tv_update_this)).setText(R.string.update_this_simplicam);

                mDialog.setCancelable(false);
                mDialog.show();
                AppUpdater.setDialogShowing(true);
            }
        }
    }

    /**
     * A cancelable success notice; touching outside also closes it.
     */
    void showUpdateSuccess(CameraInfo info) {
        AlertDialog dialog = DialogBuilder.from(activity).setTitle(R.string.update_success_title).setMessage(R.string.update_success_desc)
                .setPositiveButton(getString(R.string.update_success_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    AlertDialog mBindPhoneDialog;

    /**
     * Shows the bind-phone dialog when the account's phone is empty, after writing NoticeBindPhone
     * false. The Later button is added only when binding is not forced. Returns whether the dialog
     * was shown.
     */
    final boolean checkBindPhone() {
        boolean itShowed = false;

        AccountBean account = new AccountBean(AccountManager.username, null);
        if (TextUtils.isEmpty(account.getPhone())) {
            SecurePreferences.getInstance(activity, "GeneralInfo")
                    .putBoolean("NoticeBindPhone", false).commit();

            mBindPhoneDialog = DialogBuilder
                    .from(getActivity())
                    .setTitle(R.string.bind_phone)
                    .setMessage(
                            !AppConfig.forceBindPhone && AppConfig.productType == ProductType.CloseliuCloud ? R.string.bind_phone_notice_xupuyi
                                    : R.string.bind_phone_notice)
                    .setPositiveButton(R.string.bind_phone_immediate, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();

            if (AppConfig.forceBindPhone == false) {
                mBindPhoneDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.bind_phone_later),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }

            mBindPhoneDialog.setCancelable(false);
            mBindPhoneDialog.show();

            itShowed = true;
        }
        return itShowed;
    }

    /**
     * Prompts at most once every 604800000 ms (7 days). The timestamp defaults to -1, so the first
     * check passes; a check 6 days after the last one returns false.
     */
    final boolean checkRateAmazon() {
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        long lastcheckts = prefs.getLong("RateInAmazon", -1L);
        long ts = System.currentTimeMillis();
        if (lastcheckts + 604800000L > ts) {
            return false;
        }

        CameraInfo camera = null;
        for (CameraSlot slot : mCameras) {
            if (!slot.camera.canRate()) {
                continue;
            }

            // Picks the ratable camera with the earliest activation time; with none, nothing is
            // shown and no timestamp is written.
            if (camera == null || slot.camera.getActivateTime() < camera.getActivateTime()) {
                camera = slot.camera;
            }
        }

        if (camera != null) {
            DialogBuilder.from(activity).setTitle(R.string.rate_amazon)
                    .setMessage(R.string.rate_content).setCancelable(true)
                    .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(R.string.rate_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();

            prefs.putLong("RateInAmazon", ts).commit();
            return true;
        }

        return false;
    }

    /**
     * A one-time prompt: the flag is cleared before the dialog shows, so it never appears twice.
     */
    final boolean checkVipPrompt() {
        boolean itPop = false;
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        if (prefs.getBoolean("ShowVipPrompt", true)) {
            prefs.putBoolean("ShowVipPrompt", false).commit();

            DialogBuilder.from(activity).setTitle(R.string.vip_surprise).setMessage(R.string.vip_section_available)
                    .setCancelable(false).setPositiveButton(R.string.vip_go_look, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showVipArea();
                        }
                    }).setNegativeButton(R.string.vip_not_now, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();

            itPop = true;
        }

        return itPop;
    }

    /**
     * The area lives in the activity's layout and is found there; its OK button hides it again.
     */
    final void showVipArea() {
        final View vipArea = activity.findViewById(R.id.main_rl_vip_area);
        vipArea.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.main_btn_vip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipArea.setVisibility(View.GONE);
            }
        });

    }

    final void showVipNoProblem() {
        DialogBuilder.from(activity).setMessage(R.string.vip_no_problem).setCancelable(false)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Opens the drawer activity for this camera in onPostExecute on the main thread, after an
     * empty background step.
     */
    void openCameraDetail(final CameraInfo info) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Intent intent = new Intent();
                intent.setClass(activity, DrawerMainActivity.class);
                intent.putExtra("com.privarex.privarex.src", info.getSrcId());
                activity.startActivity(intent);
            }
        }.execute();
    }

    /**
     * Collects source ids in slot order, skipping null slots.
     */
    public ArrayList<String> getMacIds() {
        ArrayList<String> macids = new ArrayList<String>();
        if (mCameras != null) {
            for (int i = 0; i < mCameras.size(); i++) {
                CameraSlot cameraSlot = mCameras.get(i);
                if (cameraSlot != null) {
                    macids.add(cameraSlot.camera.getSrcId());
                }
            }
        }
        return macids;
    }

    /**
     * Returns the app's versionName, or null if the package lookup fails; isVersionAtMost treats
     * null as false.
     */
    protected String getAppVersion() {
        String currVesion = null;
        try {
            String packageName = getActivity().getPackageName();
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            currVesion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currVesion;
    }

    /**
     * Returns true when version1 is not greater than version2, part by part; false if either is null.
     */
    protected boolean isVersionAtMost(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return false;
        }

        // Parts made of digits compare as numbers, so "1.9" is below "1.10"; other parts compare
        // as text. A missing part counts as less, so "1.2" is below "1.2.0".
        String[] parts1 = version1.split("\\."), parts2 = version2.split("\\.");
        for (int i = 0; i < parts1.length && i < parts2.length; i++) {
            int c = parts1[i].matches("\\d+") && parts2[i].matches("\\d+")
                    ? new BigInteger(parts1[i]).compareTo(new BigInteger(parts2[i]))
                    : parts1[i].compareTo(parts2[i]);
            if (c != 0) {
                return c < 0;
            }
        }
        // When the shared parts are equal, the first version is at most the second only if it has
        // no more parts: "1.2" against "1.2" gives true, and "1.2.0" against "1.2" gives false.
        boolean isCan = parts1.length <= parts2.length;
        return isCan;
    }

    /**
     * Guards loadHemuCameras against overlapping loads.
     */
    private boolean isLoadingFromServer;

    /**
     * Needs the focus list, so it is for ProductType.HemuPro only. mFocusMode is set before
     * loadHemuCameras finishes, so its onPostExecute and the posted stream registration both see
     * the new mode.
     */
    public void setFocusMode(boolean focusMode) {
        if (focusMode) {
            mFocusCameraListView.setVisibility(View.VISIBLE);
            mCameraListView.setVisibility(View.GONE);
            loadHemuCameras();
        } else {
            mFocusCameraListView.setVisibility(View.GONE);
            mCameraListView.setVisibility(View.VISIBLE);
        }
        mFocusMode = focusMode;
        scheduleRefresh();
        registerPreviewStreams();
    }

    /**
     * Rebuilds the followed list from scratch with new slots that are not shared with mCameras.
     */
    void updateFollowCameras(List<CameraInfo> dbCameras) {
        mFollowCameras.clear();
        for (CameraInfo camera : dbCameras) {
            if (camera.isFollowed()) {
                mFollowCameras.add(new CameraSlot(this, camera));
            }
        }
    }

    ArrayList<CameraSlot> mFollowCameras = new ArrayList<CameraSlot>();
    final ArrayList<CameraSlot> followCameras = mFollowCameras;

    /**
     * The followed-list message embeds a drawable resource id in HTML, and the image getter parses
     * it back with Integer.valueOf. mFooterView exists only for non-PrivarexSMB products.
     */
    final void updateNoFollowedView() {
        TextView message = (TextView) findView(R.id.main_tv_no_followed_camera);
        message.setVisibility(View.GONE);
        if (mFocusMode) {
            findView(R.id.no_device_view).setVisibility(View.GONE);
            if (mFollowCameras.size() <= 0) {
                message.setVisibility(View.VISIBLE);
                message.setText(Html.fromHtml(
                        formatString(R.string.smb_home_no_followed_camera, new Object[]{Integer.valueOf(R.drawable.add_favorite_n)}),
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String resId) {
                                Drawable d = getResources().getDrawable(Integer.valueOf(resId));
                                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                                return d;
                            }
                        }, null));
            } else {
                mFocusCameraListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCameras.size() <= 0) {
                findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                mFooterView.setVisibility(View.GONE);
            } else {
                findView(R.id.no_device_view).setVisibility(View.GONE);
                mFooterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the camera manager's cache, not the slots.
     */
    CameraInfo getCameraById(String srcId) {
        return mCameraCache.getCamera(srcId);
    }

    CameraInfo getHemuCameraById(String srcId) {
        return mCameraCache.getSpecialCamera(srcId);
    }

    /**
     * Matches the device id ignoring case and returns the first hit; an empty id gives null.
     */
    final CameraInfo findCameraByUid(String uid) {
        if (TextUtils.isEmpty(uid) || mCameras == null) {
            return null;
        }

        for (CameraSlot slot : mCameras) {
            if (uid.equalsIgnoreCase(slot.camera.getDeviceId())) {
                return slot.camera;
            }
        }
        return null;
    }

    // 强制退出
    final void onPasswordChanged() {
        AppLog.info(TAG, "process change password message sent by xmpp");
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        prefs.putString("com.privarex.privarex.password", null);
        prefs.remove("com.privarex.privarex.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.putString("com.privarex.privarex.cloudtoken", null);
        prefs.remove("com.privarex.privarex.shorttoken");
        prefs.putLong("RateTimestamp", -1L);
        prefs.commit();
        AppLog.info(TAG, "quitToLoginPageWhenPasswordChanged editor token null");

        AccountManager.logout();
        P2pManager.logout((Context) null, ServiceLocator.getService());
        UpnsManager.stop();
        ModuleCleaner.cleanUp();
        CameraManager.destroy();
        ActivityRegistry.clear(activity.getApplicationContext());
        activity.sendBroadcast(new Intent("com.privarex.privarex.close.activities"));

        Intent intent = new Intent();
        intent.putExtra("com.privarex.privarex.passwordchanged", true);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        skipResumeRefresh = true;
    }

    // 强制退出[注销账号]
    final void onAccountRemoved() {
        AppLog.info(TAG, "process account removed message sent by xmpp");
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        prefs.putString("com.privarex.privarex.password", null);
        prefs.remove("com.privarex.privarex.SmbLoginPassword");
        prefs.remove("VipNumber");
        prefs.remove("NeedSetVip");
        prefs.putString("com.privarex.privarex.cloudtoken", null);
        prefs.remove("com.privarex.privarex.shorttoken");
        prefs.putLong("RateTimestamp", -1L);
        prefs.commit();
        AppLog.info(TAG, "quitToLoginPageWhenAccountRemoved editor token null");

        AccountManager.logout();
        P2pManager.logout((Context) null, ServiceLocator.getService());
        UpnsManager.stop();
        ModuleCleaner.cleanUp();
        CameraManager.destroy();
        CameraDao.deleteCameras(activity.getContentResolver(), mUsername);

        ActivityRegistry.clear(activity.getApplicationContext());
        activity.sendBroadcast(new Intent("com.privarex.privarex.close.activities"));

        Intent intent = new Intent();
        intent.putExtra("com.privarex.privarex.DeleteAccountSuccess", true);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        skipResumeRefresh = true;
    }

    final void startBackgroundTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Posted to mPreviewHandler, so it runs on the main thread after the current work and sees the
     * current focus mode. For example, with mCameraStreams holding A and cameras A and B online, A
     * moves into the cache, B gets a new task, and both end up in mCameraStreams.
     */
    final void registerPreviewStreams() {
        mPreviewHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<CameraSlot> dataset = mFocusMode ? mFollowCameras : mCameras;
                List<CameraInfo> cameras = new ArrayList<CameraInfo>();
                for (CameraSlot cs : dataset) {
                    cameras.add(cs.camera);
                }
                cacheItemsTcpBuffer(cameras);
                // The streams are kept where the next call and clearTcpBufferCache look for them.
                mCameraStreams.putAll(mCachedStreams);
            }
        });
    }

    /**
     * mCachedStreams is emptied without releasing, because registerPreviewStreams copies every
     * cached task into mCameraStreams and each task there is released below.
     */
    private void clearTcpBufferCache() {
        AppLog.info(TAG, "will clearTcpBufferCache ");
        mCachedStreams.clear();
        for (ImageTask task : mCameraStreams.values()) {
            task.release(false);
        }
        mCameraStreams.clear();
    }

    /**
     * Reuses a camera's kept task when one exists and obtains a new one otherwise. Offline or
     * preview-disabled cameras are skipped, and their old tasks stay in mCameraStreams.
     */
    void cacheItemsTcpBuffer(List<CameraInfo> cameras) {
        Activity context = getActivity();
        for (CameraInfo info : cameras) {
            if (info.isOnline() && info.isPreviewEnabled()) {
                ImageTask oldTask = mCameraStreams.remove(info.getSrcId());
                if (oldTask == null) {
                    oldTask = ModuleCleaner.obtain(StreamConfig.create(context, info), false,
                            "MainPhonePage cacheItemsTcpBuffer");
                }
                mCachedStreams.put(info.getSrcId(), oldTask);
            }
        }
    }

    /**
     * Any earlier instance is dismissed and the camera's update state is reset before the dialog
     * shows. Get-help appears only for the Privarex product.
     */
    void showMandatoryUpgradeFailed(final CameraInfo cam) {
        if (mUpgradeFailedDialog != null) {
            mUpgradeFailedDialog.dismiss();
            mUpgradeFailedDialog = null;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        // Nothing shows when the camera is null. Try again reopens the update dialog for this
        // camera, and Later only closes this one.
        if (layout != null && cam != null) {
            cam.resetUpdateState();
            mUpgradeFailedDialog = DialogBuilder.from(activity)
                    .setTitle(getString(R.string.camera_setting_motionregion_more_tile)).setView(layout).create();
            mUpgradeFailedDialog.setCancelable(false);
            mUpgradeFailedDialog.show();

            if (ProductType.Privarex == AppConfig.productType) {
                Button btnGetHelp = (Button) layout.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp);
                btnGetHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUpgradeFailedDialog != null) {
                            mUpgradeFailedDialog.dismiss();
                            mUpgradeFailedDialog = null;
                        }
                    }
                });
            } else {
                layout.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                layout.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }

            Button btnTryAgain = (Button) layout.findViewById(R.id.mandatory_upgrade_failed_btn_try_again);
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUpgradeFailedDialog != null) {
                        mUpgradeFailedDialog.dismiss();
                        mUpgradeFailedDialog = null;
                    }
                    showUpdateDialog(cam, false);
                }
            });

            Button btnLater = (Button) layout.findViewById(R.id.mandatory_upgrade_failed_btn_later);
            btnLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUpgradeFailedDialog != null) {
                        mUpgradeFailedDialog.dismiss();
                        mUpgradeFailedDialog = null;
                    }
                }
            });
        }
    }

    /**
     * A null camera is ignored. The update state is reset before the dialog shows, and Try again
     * reopens the update dialog for this camera.
     */
    void showUpdateFailed(final CameraInfo info) {
        if (info != null) {
            if (mUpdateFailedDialog != null) {
                mUpdateFailedDialog.dismiss();
                mUpdateFailedDialog = null;
            }

            info.resetUpdateState();
            mUpdateFailedDialog = DialogBuilder.from(activity).setTitle(getString(R.string.camera_setting_motionregion_more_tile))
                    .setMessage(getString(R.string.update_camera_failed))
                    .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showUpdateDialog(info, false);
                        }
                    })
                    .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            mUpdateFailedDialog.setCancelable(false);
            mUpdateFailedDialog.show();
        }
    }

    /**
     * One queued task per camera id, rebuilt on every firmware check.
     */
    HashMap<String, QueuedTask> mCameraTasks = new HashMap<String, QueuedTask>();

    /**
     * Rebuilt for each check and sized to the slot count; empty ids are skipped, and no check runs
     * without slots. It is called with (true, false) after a server load and (false, true) from
     * the update buttons.
     */
    void checkCameraFirmware(boolean isCheck, boolean isUpdate) {
        AppLog.verbose(TAG, "----------------------------");
        int count = (mCameras == null ? 0 : mCameras.size());
        mCameraTasks = new HashMap<String, QueuedTask>(count);
        if (count > 0) {
            ArrayList<String> macids = new ArrayList<String>();
            for (CameraSlot cs : mCameras) {
                if (!TextUtils.isEmpty(cs.camera.getSrcId())) {
                    macids.add(cs.camera.getSrcId());
                    mCameraTasks.put(cs.camera.getSrcId(), new QueuedTask(this, cs.camera.getSrcId()));
                }
            }
            AppUpdater.checkCameraUpdates(macids, mCameraCheckListener, isCheck, isUpdate);
        }
    }

    final CameraCheckListener mCameraCheckListener = new CameraCheckCallback(this);

    private final CameraListener mCameraListener = new CameraMessageListener(this);

    boolean mFocusMode = false;

    /**
     * Runs only when Wi-Fi change is supported and the setup mode is 3; otherwise only the tip
     * dialog shows. The target screen depends on the product and is looked up by class name where
     * it lives in a product module. Credentials come from the saved preferences.
     */
    private void changeWifi(CameraInfo info) {
        if (AppConfig.supportsChangeWifi && AppConfig.productType.getSetupMode() == 3) {
            Intent intent = new Intent();
            if (AppConfig.productType != ProductType.IPC && AppConfig.productType != ProductType.IPCInternational
                    && AppConfig.productType != ProductType.PrivarexAli) {
                if (AppConfig.productType == ProductType.PuJiangHuaShu) {
                    try {
                        intent.setClass(activity, Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.debug(TAG, "Not found AddCameraActivity class");
                    }
                } else if (AppConfig.productType == ProductType.ChinaMobile) {
                    try {
                        intent.setClass(activity, Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                    } catch (ClassNotFoundException e) {
                        AppLog.debug(TAG, "Not found AddCameraActivity class");
                    }
                } else if (AppConfig.productType == ProductType.HemuPro) {
                    try {
                        intent.setClass(activity, Class.forName("com.privarex.hemu_pro.discovery.AddCameraActivity"));
                        intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", true);
                        intent.putExtra("com.privarex.privarex.AddHeMuCameraType", 2);
                    } catch (ClassNotFoundException e) {
                        AppLog.debug(TAG, "Not found AddCameraActivity class");
                    }
                } else {
                    intent.setClass(activity, DeviceSetupActivity.class);
                }
            } else {
                try {
                    intent.setClass(activity, Class.forName("com.privarex.ipc.discovery.ChooseCameraTypeActivity"));
                } catch (ClassNotFoundException e) {
                    AppLog.debug(TAG, "Not found AddCameraActivity class");
                }
            }
            SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
            String username = prefs.getString("com.privarex.privarex.username", "");
            String unifiedID = prefs.getString("com.privarex.privarex.unifiedID", "");
            String password = prefs.getString("com.privarex.privarex.password", "");
            String cloudToken = prefs.getString("com.privarex.privarex.cloudtoken", "");
            intent.putExtra("com.privarex.privarex.username", username);
            intent.putExtra("com.privarex.privarex.password", password);
            intent.putExtra("com.privarex.privarex.src", info.getSrcId());
            intent.putExtra("com.privarex.privarex.cloudtoken", cloudToken);
            intent.putExtra("com.privarex.privarex.unifiedID", unifiedID);
            intent.putExtra("com.privarex.privarex.qrcodeisforaddcamera", false);
            intent.putExtra("com.privarex.privarex.AddHeMuCameraType", info.getCameraType());
            activity.startActivity(intent);
            skipResumeRefresh = true;
        } else {
            showChangeWifiTip();
        }
    }

    /**
     * A cancelable tip listing three numbered steps after the intro text.
     */
    private void showChangeWifiTip() {
        AlertDialog dialog = DialogBuilder.from(activity)
                .setTitle(getResources().getString(R.string.change_wifi_network))
                .setMessage(getString(R.string.change_wifi_network_tip) + "\n1."
                        + getString(R.string.change_wifi_network_tip1) + "\n2."
                        + getString(R.string.change_wifi_network_tip2) + "\n3."
                        + getString(R.string.change_wifi_network_tip3))
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Replaces mDialog. The reconnect button closes the dialog and starts the Wi-Fi change. For
     * the last four product types the content block is hidden; for the others it is kept, but a
     * camera without Wi-Fi swaps in the no-Wi-Fi messages and hides the reconnect button.
     */
    private void showTroubleShoot(final CameraInfo info) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.trouble_shoot_view, null);
        view.findViewById(R.id.re_adding_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                changeWifi(info);
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        mDialog = DialogBuilder.from(activity).setTitle(null).setView(view).create();
        mDialog.setCancelable(false);
        mDialog.show();

        if (AppConfig.productType != ProductType.IPCInternational && AppConfig.productType != ProductType.IPC
                && AppConfig.productType != ProductType.PuJiangHuaShu && AppConfig.productType != ProductType.PrivarexAli) {
            if (!info.supportsWifi()) {
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg1)).setText(R.string.trouble_shoot_no_wifi_msg1);
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg2)).setText(R.string.trouble_shoot_no_wifi_msg2);
                ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg3)).setText(R.string.trouble_shoot_no_wifi_msg3);
                view.findViewById(R.id.trouble_shoot_v_divide1).setVisibility(View.GONE);
                view.findViewById(R.id.re_adding_wifi).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.trouble_shoot_view_rl_content).setVisibility(View.GONE);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // Phone widths are clamped: 481 to 719 px gives 480, 721 to 1079 px gives 720, and other
        // widths are used as they are; 1000 px gives 720, 1080 gives 1080. Tablets get 510 or 465
        // dp depending on the SDK level.
        if (ScreenUtils.isPhone(activity)) {
            attributes.width = metrics.widthPixels;
            if (metrics.widthPixels < 720 && metrics.widthPixels > 480) {
                attributes.width = 480;
            }
            if (metrics.widthPixels < 1080 && metrics.widthPixels > 720) {
                attributes.width = 720;
            }
        } else {
            attributes.width = (int) ((ScreenUtils.getSdkVersion() < 15 ? 510 : 465) * metrics.density);
        }
        mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Gravity 17 is Gravity.CENTER; the attributes apply to the window even though it is
        // already showing.
        mDialog.getWindow().setGravity(17);
        mDialog.getWindow().setAttributes(attributes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 comes only from the public-camera player; the returned source id is
        // removed, and a null id changes nothing.
        if (requestCode == 1 && intent != null) {
            removeCamera(intent.getStringExtra("com.privarex.privarex.src"));
        }
    }

    /**
     * Posted to the parent so it runs after layout, when the hit rect is valid. The bounds grow by
     * the given pixels on each side, and the parent's earlier touch delegate is replaced.
     */
    public void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Shows the loader and sends the camera's off command, through the purchase channel when
     * configured and over XMPP otherwise.
     */
    private void turnOffCamera(final CameraInfo info, final SwitchCallback callback) {
        showLoadingDialog(null, activity.getString(R.string.connecting_message), false);
        if (AppConfig.usePurchaseChannel) {
            PurchaseApi.sendCommand(info.getSrcId(), 1815, -1, Integer.valueOf(1), new PurchaseApi.Callback() {
            });
        } else {
            XmppSender.send(info.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new XmppSender.Callback() {
            });
        }
    }

    void confirmTurnOffCamera(final CameraInfo info, final SwitchCallback callback, boolean confirm) {
        // Does nothing unless the camera and callback are present and the user confirmed.
        if (info != null && callback != null && confirm) {
            if (!AppConfig.supportsSchedule) {
                turnOffCamera(info, callback);
            } else {
                if (mAutoTurnDialog != null) {
                    mAutoTurnDialog.dismiss();
                    mAutoTurnDialog = null;
                }
                // A camera with a stored schedule first gets a warning that a manual turn-off
                // conflicts with it; Got it sends the command and Cancel does nothing.
                if (!TextUtils.isEmpty(SecurePreferences.getInstance(activity, "GeneralInfo")
                        .getString(info.getSrcId() + "com.privarex.privarex.ScheduleListString", ""))) {
                    mAutoTurnDialog = DialogBuilder.from(activity).create();
                    mAutoTurnDialog.setTitle(activity.getString(R.string.heads_up));
                    mAutoTurnDialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    mAutoTurnDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.setting_face_got_it),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    turnOffCamera(info, callback);
                                }
                            });
                    mAutoTurnDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    mAutoTurnDialog.show();
                } else {
                    turnOffCamera(info, callback);
                }
            }
        }
    }

    /**
     * mCameraAdapter exists only for non-PrivarexSMB products.
     */
    public int getCameraCount() {
        return mCameraAdapter.getCount();
    }

    /**
     * An empty group id or null list returns the input list itself. A missing group or empty
     * references give an empty list. Otherwise each reference adds the first camera with a
     * matching id, in the group's order.
     */
    public List<CameraInfo> filterByGroup(String grouid, List<CameraInfo> cameraInfos) {
        List<CameraInfo> showCamInfos = new ArrayList<CameraInfo>();

        if (TextUtils.isEmpty(grouid) || cameraInfos == null) {
            return cameraInfos;
        }

        CameraGroup group = GroupDao.queryGroup(getActivity().getContentResolver(), grouid);
        if (group != null) {
            ArrayList<CameraRef> cameraRefs = group.getCameraRefs();
            if (cameraRefs != null && cameraRefs.size() > 0) {
                for (CameraRef cf : cameraRefs) {
                    for (CameraInfo info : cameraInfos) {
                        if (cf.getSrcId().equalsIgnoreCase(info.getSrcId())) {
                            showCamInfos.add(info);
                            break;
                        }
                    }
                }
            }
        }

        return showCamInfos;
    }

    /**
     * Remembers the group. A non-empty id with references syncs the slots to the group's cameras,
     * so slots outside it are dropped; a missing group or empty references leave the slots
     * unchanged. An empty id clears the slots and rebuilds them from the whole cache.
     */
    public void showGroup(String grouid) {
        mGroupId = grouid;
        ArrayList<CameraInfo> infos = CameraManager.getInstance().getCameras();
        if (!TextUtils.isEmpty(grouid)) {
            CameraGroup group = GroupDao.queryGroup(getActivity().getContentResolver(), grouid);
            if (group != null) {
                ArrayList<CameraRef> cameraRefs = group.getCameraRefs();
                if (cameraRefs != null && cameraRefs.size() > 0) {
                    List<CameraInfo> showCamInfos = new ArrayList<CameraInfo>();
                    for (CameraRef cf : cameraRefs) {
                        for (CameraInfo info : infos) {
                            if (cf.getSrcId().equalsIgnoreCase(info.getSrcId())) {
                                showCamInfos.add(info);
                                break;
                            }
                        }
                    }

                    syncCameraSlots(showCamInfos);
                    mCameraAdapter.notifyDataSetChanged();
                }
            }
        } else {
            if (mCameras != null) {
                mCameras.clear();
            }

            syncCameraSlots(infos);
            mCameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Defaults to true when the key was never written.
     */
    private boolean isFirstShow(Context context) {
        return SecurePreferences.getInstance(context, "GeneralInfo").getBoolean(
                "com.privarex.privarex.FirstShow", true);
    }

    private void setFirstShow(Context context, boolean isFirst) {
        SecurePreferences prefs = SecurePreferences.getInstance(context, "GeneralInfo");

        // The write and commit are skipped if no preferences object is returned.
        if (prefs != null) {
            prefs.putBoolean("com.privarex.privarex.FirstShow", isFirst);
            prefs.commit();
        }
    }

    private AppLifecycleCallback mLifecycleCallback = new AppLifecycleListener(this);

    /**
     * Passed to every AccountManager.login call from this page.
     */
    AccountCallback mAccountCallback = new AccountCallback() {
    };

    /**
     * Registered only between onResume and onPause: a restored network restarts previews, and a
     * lost one marks P2P disconnected.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable()) {
                mDeviceManager.start();
            } else {
                P2pManager.setConnected(false);
            }
        }
    };

    private final BroadcastReceiver mActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared ignoring case; every registered action not named here only
            // schedules a redraw.
            String action = intent.getAction();
            String srcId = intent.getStringExtra("com.privarex.privarex.src");

            if ("com.privarex.privarex.DeleteCamera".equalsIgnoreCase(action)) {
                removeCamera(srcId);
            } else if ("com.privarex.privarex.DeviceStatusChange".equalsIgnoreCase(action)) {
                updateDeviceState(srcId, intent.getIntExtra("devicestate", 0));
            } else if ("com.privarex.privarex.close.activities".equalsIgnoreCase(action)) {
                dismissLoadingDialog();
                // suppressExit stops onClose from logging out again when this finish closes the
                // page.
                suppressExit = true;
                activity.finish();
            } else if ("com.privarex.privarex.InvalidToken".equalsIgnoreCase(action)) {
                logoutAndFinish(true);
            } else {
                scheduleRefresh();
            }
        }
    };

    boolean firstShow = false;

    /**
     * Reloads the list from the cloud on the main thread's queue; the task ends the list's
     * pull-to-refresh when it is done.
     */
    final void postRefresh() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                new CameraRefreshTask(MainPhonePage.this, activity).execute();
            }
        });
    }

    /**
     * Applies a fresh camera list: slots keep their order, the empty view follows the list and
     * the previews are registered again.
     */
    final void updateCameraList(List<CameraInfo> cameras) {
        syncCameraSlots(cameras);
        // updateNoFollowedView touches mFooterView, which exists only with the sortable list, so
        // it runs only when that adapter exists.
        if (mCameraAdapter != null) {
            updateNoFollowedView();
        }
        registerPreviewStreams();
        scheduleRefresh();
    }

    /**
     * The host's reload (MyCamerasFragment.refreshCameras) loads the list from the cloud again;
     * PrivarexSMB reloads the business list.
     */
    @Override
    public void refresh() {
        // ProductType.PrivarexSMB reloads the business list; every other product reloads from the
        // cloud.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            refreshSmbCameraList();
            return;
        }
        postRefresh();
    }

    /**
     * A forced refresh reloads from the cloud; otherwise the rows are only redrawn.
     */
    public void refreshCameras(boolean force) {
        if (force) {
            postRefresh();
        } else {
            scheduleRefresh();
        }
    }

    /**
     * Shows the loader while the host reloads; false hides it and ends the list's pull-to-refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            showLoadingDialog(null, getString(R.string.loading_message), false);
        } else {
            dismissLoadingDialog();
            if (mCameraListView != null) {
                mCameraListView.onRefreshComplete();
            }
        }
    }

    /**
     * Edit mode lets rows be dragged into a new order.
     */
    public void setEditMode(boolean edit) {
        // Drag follows the edit flag alone here, while initCameraViews combines it with
        // dragEnabled.
        mEditMode = edit;
        if (mCameraListView != null) {
            mCameraListView.setDragEnabled(edit);
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /**
     * Read when the sortable list is built; setEditMode changes it later.
     */
    private boolean mEditMode = false;

    /**
     * True once the page is closed (onClose drops the preview manager) or its activity finishes;
     * late results are then dropped.
     */
    final boolean isPageInvalid() {
        // Also true while the activity is finishing, so late results are dropped during close.
        return mDeviceManager == null || activity.isFinishing();
    }

    /**
     * The signed-in account, under which client update notices are remembered.
     */
    final String getCurrentUid() {
        return mUsername;
    }

    /**
     * A client version is announced to an account once, and only when it is newer than the app.
     */
    final boolean shouldNotifyUpdate(String uid, String version) {
        // The key is per account. An empty version, one not newer than the app, or one already
        // stored gives false; otherwise the version is stored and true returned. For example, app
        // 2.0.0 and version 2.1.0 give true once and false after that. A null app version makes
        // isVersionAtMost false, so only the stored value can stop the notice.
        SecurePreferences prefs = SecurePreferences.getInstance(activity, "GeneralInfo");
        String key = "com.privarex.privarex.NotifiedClientVersion" + uid;
        if (TextUtils.isEmpty(version) || isVersionAtMost(version, getAppVersion())
                || version.equals(prefs.getString(key, null))) {
            return false;
        }
        prefs.putString(key, version).commit();
        return true;
    }

    /**
     * A long press on a camera row asks whether to delete that camera.
     */
    private final AdapterView.OnItemLongClickListener mDeleteLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            CameraSlot slot = mCameraAdapter.getEntry(position);
            // A null entry leaves the long press unhandled.
            if (slot == null) {
                return false;
            }
            showDeleteCameraDialog(slot.camera, slot.viewFor(mCameraListView.getCameraListType() == 0));
            return true;
        }
    };

    final void showDeleteCameraDialog(CameraInfo camera, CameraViewHolder holder) {
        // The old dialog is dismissed and the reference replaced. Cancel has no listener, so it
        // only closes the dialog; Delete hands the camera and row holder to
        // DeleteCameraConfirmListener.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = DialogBuilder.from(activity).setTitle(getString(R.string.btn_delete))
                .setMessage(activity.getString(R.string.delete_camera_confirm, camera.getName()))
                .setPositiveButton(getString(R.string.btn_delete), new DeleteCameraConfirmListener(this, camera, holder))
                .setNegativeButton(getString(R.string.btn_cancel), null).create();
        mDialog.show();
    }

    /**
     * Takes the camera off the account in the cloud, then out of the list, the shared camera list
     * and the database. The row shows its loader meanwhile; a failure keeps the camera.
     */
    final void deleteCamera(final CameraInfo camera, final CameraViewHolder holder) {
        // The row's loader is shown while the background step unregisters the device by its device
        // id and source id.
        if (holder != null && holder.loadingView != null) {
            holder.loadingView.setVisibility(View.VISIBLE);
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return PurchaseApi.unregisterDevice(camera.getDeviceId(), camera.getSrcId(), true);
            }

            @Override
            protected void onPostExecute(Boolean deleted) {
                if (holder != null && holder.loadingView != null) {
                    holder.loadingView.setVisibility(View.GONE);
                }
                // Only a successful unregister removes the camera locally; a failure shows a short
                // toast and keeps it.
                if (deleted) {
                    removeCamera(camera.getSrcId());
                    if (mCameraAdapter != null) {
                        updateNoFollowedView();
                    }
                } else {
                    android.widget.Toast.makeText(activity, R.string.delete_camera_failed, android.widget.Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Deletes without a row holder, so no loader is shown.
     */
    final void deleteCamera(CameraInfo camera) {
        deleteCamera(camera, null);
    }

    /** PrivarexSMB loads the chosen store; elsewhere the group dialog's choice, kept by CameraGroupManager, shows. */
    public void setSelectedStore(AddressSelectorActivity.SelectedStoreInfo store) {
        // Elsewhere the store is ignored and the saved group filter is applied again.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            onStoreSelected(store);
        } else {
            applyFilter();
        }
    }

    /**
     * Shows the cameras of the chosen store.
     */
    public void filterCameras(String storeId) {
        // Loads the store's cameras through the same path as a store change.
        loadHemuStoreCameras(storeId);
    }

    /**
     * Shows the cameras of the group, in the group's order; an empty id shows them all.
     */
    public void setSortOrder(String groupId) {
        // Delegates to showGroup.
        showGroup(groupId);
    }

    /**
     * Applies the group that the menu saved last.
     */
    public void applyFilter() {
        // Reads the last saved group id and shows that group.
        showGroup(com.arcsoft.closeli.camera.CameraGroupManager.getGroupId(activity));
    }

    /** PrivarexSMB's camera tab shows its camera list and its follow tab the followed cameras. */
    public void showList() {
        // On ProductType.PrivarexSMB the list tab shows the camera list; on other products the
        // list type becomes 0.
        if (mCameraExpandableListView != null) {
            showCameraList();
        }
        setListType(0);
    }

    public void showGrid() {
        // On ProductType.PrivarexSMB the grid tab shows the followed list; on other products the
        // list type becomes 1.
        if (mFollowExpandableListView != null) {
            showFollowList();
        }
        setListType(1);
    }

    private void setListType(int type) {
        // Only the sortable list has a list type; the redraw applies the new type to every row.
        if (mCameraListView != null) {
            mCameraListView.setCameraListType(type);
            mCameraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clicks the host routes to the page: adding a camera and the store entry.
     */
    public void handleClick(View view) {
        // Both the header and footer add buttons lead to onAddCamera, and both buy entries to the
        // store.
        if (view.getId() == R.id.add_new_camera || view.getId() == R.id.iv_footer_add) {
            onAddCamera();
        } else if (view.getId() == R.id.rl_buy_simplicam || view.getId() == R.id.iv_footer_tv_buy) {
            openSimplicamStore();
        }
    }

    public void playTargetCamera(CameraInfo camera) {
        // Goes through startPlayer, so the camera's stream is stopped and the next resume skips
        // the refresh.
        startPlayer(camera);
    }

    public void logout() {
        // Logs out and finishes without System.exit.
        logoutAndFinish(false);
    }

    String formatString(int resId, Object[] args) {
        // Formats the resource string with args through Context.getString.
        return activity.getString(resId, args);
    }

    void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose params are not margin params are left unchanged.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /** The group whose cameras the list shows (showGroup); empty for all cameras. */
    String mGroupId;
    /** Set once logout starts; network and login broadcasts are then ignored. */
    boolean mLoggingOut = false;
    /** A login that waits until the camera status is reset (message 9). */
    boolean mPendingRelogin = false;
    /** True until the first camera list is applied. */
    boolean mIsFirstLoad = true;
    /** Whether each loaded camera's nickname is remembered as the last name used. */
    boolean mShowLastName = false;
    /** The row's pop-up menu (new issue, offline confirmation). */
    android.widget.PopupWindow mPopup;

    /**
     * Logs in again with the page's account; a null token uses the cloud token kept at start.
     */
    void login(String token, boolean showLoading) {
        // A null token uses the cloud token captured in onCreate; results go to mAccountCallback.
        if (showLoading) {
            showLoadingDialog(null, getString(R.string.loading_message), false);
        }
        AccountManager.login(activity, mUsername, mPassword, token == null ? mCloudUid : token, mCameraCloudToken, mAccountCallback);
    }

    /**
     * Stores a camera's stub status (from UpdateCameraStubStatus), on the Hemu copy too, and
     * redraws the rows.
     */
    void setCameraStubStatusBySrcid(String srcId, int status) {
        // An unknown id changes nothing; the ProductType.HemuPro special copy receives the same
        // status.
        CameraInfo camera = getCameraById(srcId);
        if (camera != null) {
            camera.setStatus(status);
            CameraInfo hemuCamera = AppConfig.productType == ProductType.HemuPro ? getHemuCameraById(srcId) : null;
            if (hemuCamera != null) {
                hemuCamera.setStatus(status);
            }
            scheduleRefresh();
        }
    }

    /**
     * The rating prompt was answered for this camera: the answer goes to the analytics.
     */
    void onRatePromptAnswered(CameraInfo camera) {
        // The event goes to the tracker chosen by the product's analytics name.
        AppLog.info(TAG, "rate prompt answered for " + camera.getSrcId());
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.logEvent("rate in amazon");
        } else {
            com.arcsoft.closeli.analytics.EventTracker2.logEvent("rate_in_amazon");
        }
    }

    /**
     * Shows the update result that arrived while results were held back.
     */
    void showPendingDialogs(Activity context, boolean force) {
        // The flag is cleared before the dialog shows, so a held result appears once. With no
        // specific camera, the dialog appears only if some camera has firmware.
        if (mPendingUpdateResult && !context.isFinishing()) {
            mPendingUpdateResult = false;
            showUpdateDialog(null, force);
        }
    }

    /**
     * The page's menu button opens the main window's left menu.
     */
    void onMenuClicked() {
        // Hosts other than DrawerMainActivity ignore the menu button.
        if (activity instanceof DrawerMainActivity) {
            ((DrawerMainActivity) activity).drawerLayout.openDrawer(((DrawerMainActivity) activity).leftDrawerView);
        }
    }
}
