/*
 * Shows the camera's cloud images grouped by day in an expandable list. The adapter keeps no data
 * of its own: every call reads ClipImagesLoader's current groups, so the list shows whatever the
 * loader holds when it is redrawn. onCreate wires the title as a back button, the list and the
 * puzzle entry, then starts loader.reload(). The puzzle entry passes the loader's current groups
 * to the puzzle screen.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BackgroundTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;
import com.squareup.picasso.Picasso;

/**
 * The images that the camera (extra "com.privarex.privarex.src") stored in the cloud, by day; the
 * puzzle entry opens the puzzle maker with these days.
 */
public class CameraSettingClipImagesActivity extends BaseActivity {
    String srcId;
    /**
     * When it is set, onDestroy cancels it so a running load stops once the screen is gone.
     */
    BackgroundTask<Void, Integer, Integer> loadTask;
    ExpandableListView imageListView;
    View emptyView;
    View puzzleEntryView;
    private View loadingView;
    private ClipImagesLoader loader;

    /** Days as groups (date and count), their images as children. */
    final BaseExpandableListAdapter groupAdapter = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return loader.getGroups().size();
        }

        @Override
        public int getChildrenCount(int group) {
            // Group and child positions index straight into the loader's lists. A group count that
            // no longer matches those lists would throw here.
            return loader.getGroups().get(group).images.size();
        }

        @Override
        public Object getGroup(int group) {
            return loader.getGroups().get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return loader.getGroups().get(group).images.get(child);
        }

        @Override
        public long getGroupId(int group) {
            // Ids are just positions, and hasStableIds is false, so they are valid only for the
            // data as currently shown.
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
            // A recycled header is reused only when it is a TextView; otherwise a standard
            // one-line row is inflated.
            TextView text = view instanceof TextView ? (TextView) view
                    : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            DateImageGroup g = loader.getGroups().get(group);
            // A day with three images reads as its date followed by " (3)".
            text.setText(g.date + " (" + g.images.size() + ")");
            return text;
        }

        @Override
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_clip_images_item, parent, false);
            }
            ImageItem item = loader.getGroups().get(group).images.get(child);
            // Picasso loads the thumbnail in the background and shows the loading picture until it
            // arrives.
            Picasso.with(parent.getContext()).load(item.thumbnailUrl).placeholder(R.drawable.pic_loading)
                    .into((ImageView) view.findViewById(R.id.activity_clip_images_item_image_view));
            // The check mark in the item layout is always hidden on this screen, since images
            // cannot be chosen here.
            view.findViewById(R.id.activity_clip_images_item_checked).setVisibility(View.GONE);
            return view;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // No child is selectable, so tapping an image does nothing.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_images);
        srcId = getIntent().getStringExtra("com.privarex.privarex.src");
        loader = new ClipImagesLoader(this);
        findViewById(R.id.clip_images_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.clip_images_loading);
        emptyView = findViewById(R.id.clip_images_empty);
        imageListView = (ExpandableListView) findViewById(R.id.clip_images_list);
        imageListView.setAdapter(groupAdapter);
        puzzleEntryView = findViewById(R.id.clip_images_puzzle_entry);
        puzzleEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraSettingClipImagesActivity.this, CameraSettingClipImagesPuzzleActivity.class);
                intent.putExtra("com.privarex.privarex.src", srcId);
                // The puzzle screen reads this extra back as an ArrayList of DateImageGroup. If
                // the loader has not finished, it gets whatever groups exist now.
                intent.putExtra("com.privarex.privarex.ClipImageGroups", loader.getGroups());
                startActivity(intent);
            }
        });
        // Loading starts only after every view and the adapter are in place.
        loader.reload();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
