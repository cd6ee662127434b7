/*
 * Receives a thumbnail task's result for the controller's thumbnail card. It always hides the
 * loading indicator, and shows the bitmap and play icon only when the record's current thumbnail
 * key still equals the key captured at request time. It then tracks step two of an event or
 * section thumbnail load.
 */
package com.arcsoft.closeli;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.cloud.ThumbnailTask;
import com.arcsoft.closeli.data.TimelineRecord;
import com.privarex.privarex.R;

/**
 * A thumbnail of the card's record came: shown if the card still shows that record (its key), and
 * the load's second step tracked.
 */
class ThumbnailLoadListener implements ThumbnailTask.Listener {
    final MediaPlayerController controller;
    /**
     * This is the thumbnail key at request time, compared on load to drop stale results.
     */
    final String key;
    final TimelineRecord record;
    final long timestamp;
    final String eventId;
    final String sectionId;

    ThumbnailLoadListener(MediaPlayerController controller, String key, TimelineRecord record, long timestamp,
            String eventId, String sectionId) {
        this.controller = controller;
        this.key = key;
        this.record = record;
        this.timestamp = timestamp;
        this.eventId = eventId;
        this.sectionId = sectionId;
    }

    @Override
    public void onThumbnailLoaded(String id, Bitmap bitmap) {
        View card = controller.thumbnailCard;
        card.findViewById(R.id.thumbnail_loading).setVisibility(View.GONE);
        // A null bitmap or a changed key leaves the card's image and play icon as they were.
        if (bitmap != null && record.getThumbnailKey().equals(key)) {
            ((ImageView) card.findViewById(R.id.image)).setImageBitmap(bitmap);
            card.findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
        }
        if (record.isEvent()) {
            EventTracker.track(EventType.GetEventThumbnail, EventStep.Step2, "EventId=" + eventId);
        } else {
            EventTracker.track(EventType.GetSectionThumbnail, EventStep.Step2, "SectionId=" + sectionId);
        }
    }
}
