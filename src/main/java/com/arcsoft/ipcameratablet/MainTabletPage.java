/*
 * Runs the tablet camera grid. create must come first: it reads the account fields, starts
 * uiHandler and the worker thread behind refreshHandler, wires the grid to cameraAdapter and
 * registers both receivers. It then shows the cached cameras and starts the cloud load, at once
 * when a P2P session exists or otherwise after login. cameraItems is the shared state that the
 * adapter, the lookups and the status poll read, and setCameraList replaces it together with urls.
 * Grid work from other threads goes through numbered messages to uiHandler, and destroy undoes
 * what create registered and started.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.arcsoft.base.page.SetupController;
import com.arcsoft.closeli.account.AccountCallback;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraDbThread;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.service.ServiceLocator;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main page on tablets: the cameras of the current group as a grid of thumbnails with their
 * names and online state; a tap opens the live player. App broadcasts reach it through
 * MainTabletBroadcastReceiver and NetworkStateReceiver, UI work goes through MainTabletHandler,
 * and thumbnails are decoded on a worker thread (refreshHandler).
 */
public class MainTabletPage extends SetupController {
    /** Told when the network is lost and when it is back. */
    interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /** Keeps a camera's changed time zone in the camera database. */
    static class TimeZoneStore {
        /**
         * Writes only this one camera through the shared database thread; when getInstance returns
         * null, the change is not stored.
         */
        void saveTimeZone(CameraInfo camera) {
            CameraDbThread db = CameraDbThread.getInstance();
            if (db != null) {
                db.updateCameras(Collections.singletonList(camera));
            }
        }
    }

    final Activity activity;
    private final View rootView;
    final CameraManager cameraManager = CameraManager.getInstance();
    /**
     * Rebuilt by setCameraList. The adapter reads it by position, so after a rebuild the grid
     * needs notifyDataSetChanged, as updateCameraItemLayout calls, before its cells match.
     */
    final List<CameraItem> cameraItems = new ArrayList<CameraItem>();
    final List<ClientUpdateInfo> clientUpdates = new ArrayList<ClientUpdateInfo>();
    final List<NotificationItem> notifications = new ArrayList<NotificationItem>();
    final TimeZoneStore timeZoneStore = new TimeZoneStore();
    /**
     * Assigned in create, so every method that posts to it, including the callbacks below, needs
     * create to have run.
     */
    Handler uiHandler;
    Handler refreshHandler;
    private HandlerThread refreshThread;
    private MainTabletBroadcastReceiver actionReceiver;
    private NetworkStateReceiver networkReceiver;
    private GridView gridView;
    View topBar;
    View bottomBar;
    String userId;
    String password;
    String token;
    String serverUrl;
    /** The srcIds of the cameras, for the client update check. */
    String[] urls = new String[0];
    boolean paused;
    boolean finishing;
    boolean suppressToast;
    boolean livePreviewPending;
    /**
     * Starts true, and startCameraStatusPoll sets it true again when the running version cannot be
     * read.
     */
    boolean pendingUpdateCheck = true;
    /**
     * Set only by destroy; loginCallback reads it so that a login finishing afterwards posts
     * nothing.
     */
    private boolean stopped;

    final AccountCallback loginCallback = new AccountCallback() {
        @Override
        public void onResult(int errcode, AccountBean account) {
            // Only a zero errcode on a live page posts message 1; any error is dropped here.
            if (errcode == 0 && !stopped) {
                uiHandler.sendEmptyMessage(1);
            }
        }
    };

    final CameraCheckListener statusCallback = new CameraCheckListener() {
        @Override
        public void onCameraCheckResult(List<String> ids, CheckCameraRet[] results, boolean showDialog, boolean forceUpdate) {
            // The ids and results are not read; every cell is redrawn by message, whatever thread
            // this callback runs on.
            refreshCameraViews();
        }
    };

    final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onConnected() {
            // Reconnecting hides the offline banner and reloads the list; losing the network only
            // shows the banner.
            findView(R.id.tb_offline).setVisibility(View.GONE);
            refresh();
        }

        @Override
        public void onDisconnected() {
            findView(R.id.tb_offline).setVisibility(View.VISIBLE);
        }
    };

    final BaseAdapter cameraAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cameraItems.size();
        }

        @Override
        public Object getItem(int position) {
            return cameraItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids do not follow a camera when the list is rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Only a fresh view is inflated and gets a holder as its tag. A recycled convertView
            // keeps its holder, and bind repoints that holder at this position's item, so
            // isViewReady turns false for the item it showed before.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.tb_camera_item, parent, false);
                view.setTag(new CameraViewHolder(view));
            }
            ((CameraViewHolder) view.getTag()).bind(cameraItems.get(position));
            return view;
        }
    };

    public MainTabletPage(Activity activity, View rootView, int startResult) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void create() {
        userId = AccountManager.username;
        password = AccountManager.password;
        token = AccountManager.getCloudToken();
        serverUrl = AccountManager.unifiedId;
        uiHandler = new MainTabletHandler(this);
        // The thread must be started before getLooper, which refreshHandler needs.
        refreshThread = new HandlerThread("TabletThumbnailThread");
        refreshThread.start();
        refreshHandler = new Handler(refreshThread.getLooper());
        topBar = findView(R.id.tb_top_bar);
        bottomBar = findView(R.id.tb_bottom_bar);
        gridView = (GridView) findView(R.id.tb_camera_grid);
        gridView.setAdapter(cameraAdapter);
        gridView.setOnItemClickListener(new CameraItemClickListener(this, 0));

        IntentFilter filter = new IntentFilter();
        // Each short name gets the app prefix, e.g. "AddCamera" becomes
        // "com.privarex.privarex.AddCamera"; "init.cameralist.completed" is added as is.
        for (String action : new String[] {"SetDeviceName", "GetDevicePreview", "DeleteCamera", "AddCamera",
                "logincompleted", "close.activities", "UpdateCameraStubStatus", "UpdateCameraFirmware",
                "SetDeviceTimeZone", "DeviceStatusChange", "ReceivedNotification", "InvalidToken", "RefreshCamearList"}) {
            filter.addAction("com.privarex.privarex." + action);
        }
        filter.addAction("init.cameralist.completed");
        actionReceiver = new MainTabletBroadcastReceiver(this);
        activity.registerReceiver(actionReceiver, filter);
        networkReceiver = new NetworkStateReceiver(this);
        activity.registerReceiver(networkReceiver, new IntentFilter("com.privarex.privarex.NetworkStateChanged"));

        // The cameras CameraManager already holds are shown first, so the grid fills before the
        // cloud answers.
        setCameraList(cameraManager.getCameras());
        refresh();
        // Without a session, the "logincompleted" broadcast of this login loads the cameras.
        if (P2pManager.isConnected()) {
            loadCamerasFromServer();
        } else {
            P2pManager.loginP2p(activity, ServiceLocator.getService(), token, userId, password, serverUrl);
        }
    }

    /** Fetches the account's cameras from the cloud, then shows them. */
    void loadCamerasFromServer() {
        // The fetch runs in doInBackground and refresh only in onPostExecute, so the reload starts
        // after CameraManager holds the fetched list.
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                cameraManager.loadCamerasFromServer();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                refresh();
            }
        }.execute();
    }

    @Override
    public void resume() {
        // Both flags are cleared first, then message 9 is queued, so the handler does its part
        // after resume returns.
        paused = false;
        livePreviewPending = false;
        uiHandler.sendEmptyMessage(9);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void destroy() {
        // stopped is set first so that a late login result posts nothing; then queued messages are
        // dropped. destroy must run once per create, since unregisterReceiver throws for a
        // receiver that is not registered.
        stopped = true;
        uiHandler.removeCallbacksAndMessages(null);
        activity.unregisterReceiver(actionReceiver);
        activity.unregisterReceiver(networkReceiver);
        refreshThread.quit();
    }

    /**
     * Each call starts its own CameraListLoadTask.
     */
    @Override
    public void refresh() {
        // The tasks read their parameters as Void[], so they are handed one.
        new CameraListLoadTask(this).execute(new Void[0]);
    }

    public Activity getActivity() {
        return activity;
    }

    View findView(int id) {
        return rootView.findViewById(id);
    }

    String getStringRes(int resId) {
        return activity.getString(resId);
    }

    String getUserId() {
        return userId;
    }

    boolean isStopped() {
        return stopped;
    }

    public void setRefreshing(boolean refreshing) {
        findView(R.id.tb_progress).setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /** Shows the cameras of the given group (empty for all); the group is the one saved. */
    public void setSortOrder(String groupId) {
        // The id is saved before refresh because refreshCameraList reads the saved id, not this
        // argument.
        CameraGroupManager.saveGroupId(activity, groupId);
        refresh();
    }

    public int getCameraCount() {
        return cameraItems.size();
    }

    /** Offers a release when it is not the version running. */
    boolean shouldUpdate(String userId, String version) {
        try {
            // Compares by string equality only: with "2.1" running, both "2.0" and "2.2" give true
            // and "2.1" gives false. A null or empty version, or a failed package lookup, gives
            // false.
            String current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return !TextUtils.isEmpty(version) && !version.equals(current);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds cameraItems and urls in one pass, so urls[i] is the srcId of cameraItems[i]; an empty
     * input leaves both empty. urls gets a new array rather than being changed in place, and the
     * new items have no holder until the adapter binds them.
     */
    synchronized void setCameraList(List<CameraInfo> cameras) {
        cameraItems.clear();
        String[] ids = new String[cameras.size()];
        for (int i = 0; i < ids.length; i++) {
            cameraItems.add(new CameraItem(cameras.get(i)));
            ids[i] = cameras.get(i).getSrcId();
        }
        urls = ids;
    }

    /** Reloads the cameras of the saved group from CameraManager. */
    void refreshCameraList() {
        setCameraList(cameraManager.getCamerasByGroup(activity.getContentResolver(), CameraGroupManager.getGroupId(activity)));
    }

    /** Takes each camera's online state from P2P, unless a change is pending; off the UI thread. */
    void syncCameraList(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            // A camera with a pending status keeps its online flag, so P2P does not overwrite a
            // change still in progress.
            if (!camera.isStatusPending()) {
                camera.setOnline(P2pManager.getOnlineStatus(camera.getSrcId()));
            }
        }
    }

    /** Redraws the cells; safe from any thread. */
    void refreshCameraViews() {
        uiHandler.sendEmptyMessage(2);
    }

    /** Shows the grid or, with no camera, the empty view; toTop scrolls back to the first camera. */
    void updateCameraListView(boolean toTop, boolean smooth) {
        // Which message is sent depends on cameraItems at call time. The scroll below acts on
        // gridView directly, so this must be called on the UI thread.
        uiHandler.sendEmptyMessage(cameraItems.isEmpty() ? 7 : 8);
        if (toTop) {
            if (smooth) {
                gridView.smoothScrollToPosition(0);
            } else {
                gridView.setSelection(0);
            }
        }
    }

    /** After a camera was added: reloads the list and shows the cell at position. */
    void updateCameraItemLayout(int position, int offset) {
        // The list is rebuilt and the adapter notified before setSelection, so the selection
        // counts new positions: position 4 with offset 1 selects cell 5.
        refreshCameraList();
        cameraAdapter.notifyDataSetChanged();
        updateCameraListView(false, false);
        gridView.setSelection(position + offset);
    }

    CameraInfo findCameraById(String srcId) {
        for (CameraItem item : cameraItems) {
            // Case-insensitive match on srcId. The first match wins; null means the camera is not
            // in the current list.
            if (item.info.getSrcId().equalsIgnoreCase(srcId)) {
                return item.info;
            }
        }
        return null;
    }

    void removeCameraById(String srcId) {
        // Keeps every other camera, compared by identity, and rebuilds through setCameraList so
        // that urls shrinks with it; an unknown id changes nothing.
        CameraInfo camera = findCameraById(srcId);
        if (camera != null) {
            List<CameraInfo> cameras = new ArrayList<CameraInfo>();
            for (CameraItem item : cameraItems) {
                if (item.info != camera) {
                    cameras.add(item.info);
                }
            }
            setCameraList(cameras);
            refreshCameraViews();
            updateCameraListView(false, false);
        }
    }

    void updateCameraStubStatus(String srcId, int status) {
        CameraInfo camera = findCameraById(srcId);
        // Redraws only on a real change; a repeated status leaves the cells alone.
        if (camera != null && camera.getStatus() != status) {
            camera.setStatus(status);
            refreshCameraViews();
        }
    }

    /**
     * Polls the status of the camera (of every camera when null), then checks whether this app
     * still suits them.
     */
    void startCameraStatusPoll(CameraInfo camera, boolean force) {
        if (camera != null) {
            new CameraStatusPollTask(this, camera).execute(new Void[0]);
        } else {
            for (CameraItem item : cameraItems) {
                new CameraStatusPollTask(this, item.info).execute(new Void[0]);
            }
        }
        // With force, the check runs even when urls is empty. The callback keeps the array read
        // here; a later setCameraList assigns a new array and leaves this one unchanged.
        if (force || urls.length > 0) {
            try {
                String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                AppUpdater.checkClientUpdate(version, urls, new CompatibilityCheckCallback(this, urls, camera != null ? camera.getSrcId() : null));
            } catch (PackageManager.NameNotFoundException e) {
                pendingUpdateCheck = true;
            }
        }
    }

    void startLivePreview(CameraInfo camera) {
        Intent intent = new Intent();
        // The player is named by a class string and gets the camera only as its srcId extra.
        intent.setClassName(activity, "com.arcsoft.closeli.Player1Activity");
        intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
        activity.startActivity(intent);
    }

    /** Shows the latest alert in the top bar. */
    void refreshNotifications() {
        // With no alerts the bar keeps its text. The last alert gets its camera's name in front,
        // e.g. "Door: Motion"; a device not in the current list gives the title alone.
        if (!notifications.isEmpty()) {
            NotificationItem last = notifications.get(notifications.size() - 1);
            CameraInfo camera = findCameraById(last.deviceId);
            ((TextView) findView(R.id.tb_notification)).setText(camera != null ? camera.getName() + ": " + last.title : last.title);
        }
    }

    /** The session is no longer valid: back to the login screen. */
    void handleInvalidToken() {
        // Logs out before opening the login screen, and sets finishing before finish so that code
        // reading it can tell the page is closing.
        AccountManager.logout();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        finishing = true;
        activity.finish();
    }
}
