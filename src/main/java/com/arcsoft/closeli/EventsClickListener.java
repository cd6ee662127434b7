/*
 * Opens the events screen, either through a media player controller or directly from a main page
 * camera item. Each constructor sets either the controller or the holder and camera, leaving the
 * rest null; onClick checks the controller first and returns. Otherwise it logs analytics, builds
 * an Intent carrying the camera's source id, the current time and a not-from-player flag, starts
 * EventsActivity and sets the page's mEventsOpened.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.HashMap;
import java.util.Map;

class EventsClickListener implements View.OnClickListener {
    final CameraViewHolder holder;
    final CameraInfo camera;
    final MediaPlayerController controller;

    EventsClickListener(CameraViewHolder holder, CameraInfo camera) {
        this.holder = holder;
        this.camera = camera;
        this.controller = null;
    }

    EventsClickListener(MediaPlayerController parent) {
        this.holder = null;
        this.camera = null;
        this.controller = parent;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.openEvents();
            return;
        }
        Intent intent = new Intent();

        Map<String, String> eventParams = new HashMap<String, String>();
        // The analytics backend name picks the tracker; both log the same two events with a
        // from=MainPhonePage parameter, only the event name spelling differs.
        if (AppConfig.productType.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.logEvent("tap on events");
            eventParams.put("from", "MainPhonePage");
            FlurryTracker.logEvent("View events screen", eventParams);
        } else {
            EventTracker2.logEvent("tap_on_events");
            eventParams.put("from", "MainPhonePage");
            EventTracker2.logEvent("View_events_screen", eventParams);
        }

        intent.putExtra("com.privarex.privarex.src", camera.getSrcId());
        intent.putExtra("com.privarex.privarex.CameraTime",
                System.currentTimeMillis());
        intent.putExtra("com.privarex.privarex.FromPlayer", false);
        intent.setClass(holder.page.mContext, EventsActivity.class);
        holder.page.mContext.startActivity(intent);
        // MainUpdateCallback reads this flag and skips its update-failure dialogs once it is set.
        holder.page.mEventsOpened = true;
    }
}
