/*
 * Lists the downloads of this run from DownloadService.getTasks(), rebuilding the list's adapter
 * once a second while the screen is resumed. onResume starts the loop by running refresh once, and
 * each run posts itself again 1000 ms later. onPause removes the pending run, so the loop stops
 * while the screen is hidden. onCreate must run first, because refresh reads listView.
 */
package com.arcsoft.closeli.download;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.arcsoft.closeli.ui.DownloadListAdapter;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.privarex.R;

/** The downloads queued in this run, with their state, refreshed each second while shown. */
public class DownloadActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private ListView listView;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // The first visible position and its top offset are read before setAdapter resets the
            // scroll, then restored; for example, first 3 and top -20 put row 3 back 20 px above
            // the top edge.
            int first = listView.getFirstVisiblePosition();
            int top = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;
            listView.setAdapter(new DownloadListAdapter(DownloadService.getTasks()));
            listView.setSelectionFromTop(first, top);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_mydownloads);
        listView = new ListView(this);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh.run();
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(refresh);
        super.onPause();
    }
}
