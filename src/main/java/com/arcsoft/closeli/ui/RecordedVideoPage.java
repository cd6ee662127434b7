/*
 * One tab of a camera's recordings screen. It builds its view, binds the list of day groups to a
 * VideoListPage, and reloads that list after each rename, delete or resume. A tap goes to
 * openVideo, which either opens the edit menu or records the chosen video in fields and starts
 * OpenVideoTask. Deleting asks the cloud first and only then drops the local row. A handler on the
 * creating thread expands the day groups when the list reports loaded videos.
 */
package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.arcsoft.api.data.DateEntry;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.helper.ProgressHelper;
import com.privarex.privarex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the recordings screen: the videos of the screen's camera (extra macid) of one
 * recording mode (recordType; -1 every mode), grouped by day. A tap opens a video, or in edit
 * mode its menu (rename, delete). A camera without the recording service (service id 0) shows
 * the unpaid bar, whose button opens the plans.
 */
public class RecordedVideoPage {
    /** Set while the recordings screen is closed, and while the first sync runs. */
    public static boolean isClosed;
    public static boolean isLoading;

    final Context context;
    final EditModeController editController;
    final DvrPlanCallback dvrPlanCallback;
    final String macId;
    /**
     * True only when the screen was started with a macid extra.
     */
    final boolean filterByMac;
    final boolean isCloud;
    final CameraInfo cameraInfo;
    int recordType;
    String queryString = "";
    boolean usePrimaryQuery = true;
    boolean downloadPaused;
    /**
     * Set when a video is being opened and cleared on resume; while set, isBusy reports the page
     * busy.
     */
    boolean transitToNextView;
    /**
     * Stays -1 until setDvrServiceId is called; only a value of exactly 0 shows the unpaid bar.
     */
    int dvrServiceId = -1;

    final View view;
    final View emptyView;
    final View contentView;
    final View topBarView;
    final LoadingIndicator loadingIndicator;
    final Handler handler;
    final VideoListPage listPage;
    final DownloadService downloadManager = new DownloadService();

    RecordVideoInfo selectedVideo;
    Item currentItem;
    Bitmap thumbBitmap;
    ArrayList<String> videoNames;
    ArrayList<String> photoUrls;
    String photoDate;

    /** The list entry opened last: its title and where it is played from. */
    static class Item {
        final String title;
        final String path;

        Item(String title, String path) {
            this.title = title;
            this.path = path;
        }
    }

    /** The page's progress circle. */
    static class LoadingIndicator {
        final View view;

        LoadingIndicator(View view) {
            this.view = view;
        }

        void setVisible(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public RecordedVideoPage(Activity activity, int recordType, EditModeController editController,
            DvrPlanCallback dvrPlanCallback) {
        this.context = activity;
        this.recordType = recordType;
        this.editController = editController;
        this.dvrPlanCallback = dvrPlanCallback;
        macId = activity.getIntent().getStringExtra("com.privarex.privarex.macid");
        filterByMac = macId != null;
        isCloud = activity.getIntent().getBooleanExtra("com.privarex.privarex.iscloud", false);
        cameraInfo = CameraManager.getInstance().getCamera(macId);
        // Inflated with no parent; the owning screen places it through getView.
        view = LayoutInflater.from(activity).inflate(R.layout.recorded_video_page, null);
        emptyView = view.findViewById(R.id.recorded_page_empty);
        topBarView = view.findViewById(R.id.recorded_page_unpaid);
        loadingIndicator = new LoadingIndicator(view.findViewById(R.id.recorded_page_loading));
        // The same VideoListPage is both the list's adapter and the source of getFromDate,
        // getDateList and isBusy.
        listPage = new VideoListPage(this);
        final ExpandableListView list = (ExpandableListView) view.findViewById(R.id.video_date_list);
        contentView = list;
        list.setAdapter(listPage);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                openVideo(listPage.getChild(group, child));
                // Returning true marks the tap as handled.
                return true;
            }
        });
        view.findViewById(R.id.recorded_page_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordedVideoPage.this.dvrPlanCallback.openDvrPlan();
            }
        });
        // A Handler built with only a callback runs on the thread that created the page. Only code
        // 5 does anything: it expands every day group so all videos show at once. Any other code,
        // 4 included, is consumed and does nothing.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 5: videos were loaded, 4: none.
                if (msg.what == 5) {
                    for (int i = 0; i < listPage.getGroupCount(); i++) {
                        list.expandGroup(i);
                    }
                }
                return true;
            }
        });
    }

    public View getView() {
        return view;
    }

    /** The tab's title: its recording mode. */
    public String getTitle() {
        // For example, recordType 3 gives the motion title; -1 and any value not listed get the
        // "all" title.
        switch (recordType) {
        case 1:
            return context.getString(R.string.recorded_mode_fulltime);
        case 3:
            return context.getString(R.string.recorded_mode_motion);
        case 4:
            return context.getString(R.string.recorded_mode_manual);
        case 2:
            return context.getString(R.string.recorded_mode_event);
        default:
            return context.getString(R.string.recorded_mode_all);
        }
    }

    /** Loads the page's videos; the page keeps its own recording mode. */
    public void loadVideos(int mode) {
        listPage.reload(recordType);
    }

    public void onPageResume() {
        // Coming back from the player clears the flag openVideo set, so isBusy stops reporting
        // busy.
        transitToNextView = false;
        listPage.reload(recordType);
    }

    public void setDvrServiceId(int dvrServiceId) {
        this.dvrServiceId = dvrServiceId;
        // For example, 0 shows the bar, while -1 or any positive id hides it.
        topBarView.setVisibility(dvrServiceId == 0 ? View.VISIBLE : View.GONE);
    }

    /** The start of the newest video shown, or now. */
    public long getFromDate() {
        // With zero groups the list is empty and the current time is returned; otherwise the first
        // child of the first group is used.
        return listPage.getGroupCount() > 0 ? listPage.getChild(0, 0).getTime() : System.currentTimeMillis();
    }

    public List<DateEntry> getDateList() {
        return listPage.getDateList();
    }

    public void onEditModeEntered() {
        listPage.notifyDataSetChanged();
    }

    public boolean isBusy() {
        // Busy while the list is loading or a video is being opened.
        return listPage.loading || transitToNextView;
    }

    public void setRefreshing(boolean refreshing) {
        loadingIndicator.setVisible(refreshing);
    }

    /** Takes a video changed elsewhere (its title). */
    public void updateVideo(RecordVideoInfo video) {
        if (video != null) {
            // The new title goes to the local table only, by item id, and the reload shows it; a
            // null video is ignored.
            ProgressHelper.renameVideo(context, video.getItemId(), video.getTitle());
            listPage.reload(recordType);
        }
    }

    void openVideo(RecordVideoInfo video) {
        // In edit mode a tap opens the video's menu instead of playing it, and nothing is recorded
        // as selected.
        if (editController.isEditing()) {
            new MoreDialog(this, context, 0, video).show();
            return;
        }
        selectedVideo = video;
        // The local path is worked out for the current account and this video.
        String local = com.arcsoft.homelink.database.RecordVideoPaths.getPath(
                com.arcsoft.closeli.account.AccountManager.getCurrentAccount(), video, true);
        currentItem = new Item(video.getTitle(), local);
        photoDate = ProgressHelper.dayOf(video.getTime());
        // Set before the task starts, so the page reports busy from this point on.
        transitToNextView = true;
        // selectedVideo, currentItem and photoDate are all set before the task is started with
        // this page.
        new OpenVideoTask(this).execute(new Void[0]);
    }

    void renameVideo(final RecordVideoInfo video) {
        final EditText edit = new EditText(context);
        edit.setText(video.getTitle());
        new AlertDialog.Builder(context).setTitle(R.string.recorded_rename).setView(edit)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whatever is typed is stored as the title, an empty string included, and
                        // only in the local table.
                        ProgressHelper.renameVideo(context, video.getItemId(), edit.getText().toString());
                        listPage.reload(recordType);
                    }
                }).show();
    }

    /** Deletes the video in the cloud, then from the list. */
    void deleteVideo(final RecordVideoInfo video) {
        new BackgroundTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The cloud call runs off the main thread, keyed by the video's camera (src) and
                // its file id.
                return CoreCloudAPI.getInstance().DeleteFile(video.getSrc(), video.getFileId());
            }

            @Override
            protected void onPostExecute(Integer ret) {
                // Only a return of 0 removes the local row and reloads; any other code leaves the
                // list as it was and shows a toast.
                if (ret == 0) {
                    ProgressHelper.deleteVideo(context, video.getItemId());
                    listPage.reload(recordType);
                } else {
                    ScreenUtils.showToast(context, R.string.recorded_video_manager_delete_failed);
                }
            }
        }.execute();
    }

    ArrayList<String> getVideoNames(Cursor cursor) {
        ArrayList<String> names = new ArrayList<String>();
        // Reads from the cursor's current position to its end and leaves it open, positioned past
        // its last row.
        while (cursor.moveToNext()) {
            names.add(ProgressHelper.toVideo(cursor).getTitle());
        }
        return names;
    }

    ArrayList<String> getPhotoUrls(Cursor cursor) {
        ArrayList<String> urls = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // Collects each row's path in cursor order, one for each row left.
            urls.add(ProgressHelper.toVideo(cursor).getPath());
        }
        return urls;
    }

    public void release() {
        // Drops any pending message, so no expand reaches the list after the page is released.
        handler.removeCallbacksAndMessages(null);
    }
}
