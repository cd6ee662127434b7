/*
 * Handles a tap on one camera cell of a grid that shows four cells per position. It maps the tap
 * to an entry in the owner's camera list and skips shared or special devices. If a matching forced
 * client update (type 2) is pending and the owner says the user should update, it opens the
 * updater instead of the preview. Otherwise it flags a pending live preview, logs the entry event
 * to whichever analytics back end is configured, and asks the owner to start live preview for that
 * camera.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.analytics.EventStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.analytics.EventTracker2;
import com.arcsoft.closeli.analytics.EventType;
import com.arcsoft.closeli.analytics.FlurryTracker;

class CameraItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Page whose cameraItems, clientUpdates and live-preview state this listener reads and
     * changes.
     */
    final MainTabletPage owner;
    /**
     * Index of the four-cell group this listener serves, used as the base of the list index.
     */
    final int position;
    CameraItemClickListener(final MainTabletPage owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Each position covers four list entries, so position 2 with cell 3 gives index 2 * 4 + 3
        // = 11.
        int index = position * 4 + i;
        // An index equal to the list size points one past the last camera, so there is no camera
        // to open and the tap is ignored.
        if (index == owner.cameraItems.size())
        {
            return;
        }

        final CameraInfo camera = owner.cameraItems.get(index).info;
        // Shared and special devices never start live preview from this grid.
        if (camera.isSharedDevice() || camera.isSpecialDevice())
        {
            return;
        }

        for (int j = 0; j < owner.clientUpdates.size(); ++j)
        {
            ClientUpdateInfo update = owner.clientUpdates.get(j);
            if (update == null)
            {
                continue;
            }

            // Only forced updates (updateType 2, as set by ClientCheckCallback) that name this
            // camera's source id block the preview.
            if (update.srcId == camera.getSrcId() && update.updateType == 2)
            {
                String userId = owner.getUserId();
                if (owner.shouldUpdate(userId, update.version))
                {
                    // Opening the updater replaces the preview, so the method returns without
                    // flagging a pending preview.
                    AppUpdater.open(owner.getActivity(), update.version, update.url,
                                        update.urlType, update.checksum, true);
                    return;
                }
            }
        }

        // Set before startLivePreview so the owner already sees a preview as pending when it
        // starts.
        owner.livePreviewPending = true;

        EventTracker.track(EventType.LivePreview, EventStep.Step1);
        // The configured analytics name picks the tracker, and each tracker uses its own event
        // name format.
        if(AppConfig.settings.getAnalyticsName().equals("Flurry")) {
            FlurryTracker.logEvent("mainscreen enter live preview");
        } else {
            EventTracker2.logEvent("mainscreen_enter_live_preview");
        }
        owner.startLivePreview(camera);
    }
}
