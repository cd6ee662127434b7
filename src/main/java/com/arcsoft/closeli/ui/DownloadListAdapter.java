/*
 * Turns a list of download tasks into rows, each showing the task's name and its state. Rows are
 * recycled: the views of an inflated row are looked up once and kept in a holder on its tag. The
 * list is stored as given, so later changes to it show once the adapter is told its data changed.
 */
package com.arcsoft.closeli.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.DownloadTask;
import com.privarex.privarex.R;

import java.util.List;

/** The rows of the downloads screen: a download's name and its state. */
public class DownloadListAdapter extends BaseAdapter {
    private final List<DownloadTask> tasks;

    public DownloadListAdapter(List<DownloadTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public DownloadTask getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row, not a task, and shifts when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a freshly inflated row builds a holder; a recycled convertView already carries one
        // in its tag.
        if (view == null) {
            // attachToRoot is false because the list adds the row itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
            DownloadItemHolder holder = new DownloadItemHolder();
            holder.titleText = (TextView) view.findViewById(R.id.download_item_title);
            holder.downloadingPanel = view.findViewById(R.id.download_item_downloading);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.download_item_progress);
            holder.progressText = (TextView) view.findViewById(R.id.download_item_progress_text);
            holder.speedText = (TextView) view.findViewById(R.id.download_item_speed);
            holder.completedPanel = view.findViewById(R.id.download_item_completed);
            holder.actionPanel = view.findViewById(R.id.download_item_actions);
            view.setTag(holder);
        }
        // The same lookup serves new and recycled rows, since the holder was put on the tag when
        // the row was inflated.
        DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
        DownloadTask task = getItem(position);
        // Title and status are set on every call, because a recycled row still shows the values of
        // the task it held before.
        holder.titleText.setText(task.name);
        holder.updateStatus(parent.getContext(), task);
        return view;
    }
}
