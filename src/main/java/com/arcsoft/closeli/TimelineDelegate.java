package com.arcsoft.closeli;

import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.data.TimelineRecord;
import com.arcsoft.closeli.utils.TimeFormatUtils;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.privarex.R;

import java.util.List;

/**
 * Gives the player's timeline the session's records, shows the time under the finger and plays
 * from the time the user picks.
 */
class TimelineDelegate implements Timeline.Delegate {
    final MediaPlayerController controller;
    final View root;

    TimelineDelegate(MediaPlayerController controller, View root) {
        this.controller = controller;
        this.root = root;
    }

    @Override
    public List<TimelineRecord> getRecords(long start, long end) {
        return controller.cameraSession.getRecords(start, end);
    }

    @Override
    public void onTimeChanging(long time) {
        controller.currentTimeText.setText(AppConfig.useLongTimeFormat ? TimeFormatUtils.formatLong(controller.activity, time)
                : TimeFormatUtils.formatShort(controller.activity, time));
        controller.currentTimeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeSelected(long time) {
        controller.showRecordAt(time);
    }

    /** A new range is not playing yet: the manager's button offers to play it. */
    @Override
    public void onSelectionChanged(long start, long end) {
        ((ImageView) root.findViewById(R.id.player1bar_iv_manager_play)).setImageResource(R.drawable.btn_player_play);
    }
}
