/*
 * Handles the main page's messages, chosen by msg.what, and does nothing once the page has
 * stopped. Code 1 refreshes the camera list and shows or hides the no-device view and the bars.
 * Codes 7 and 8 show or hide that view directly, and 2 only redraws the adapter. Code 9 resets
 * each camera's online flag from P2P and may start a pending status poll. Code 10 shows download
 * progress on the views sent with the message, 11 logs in when needed, and 10013 sets the app
 * refresh interval.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.account.AccountManager;
import com.privarex.privarex.R;

class MainTabletHandler extends Handler
{
    final MainTabletPage owner;
    MainTabletHandler(final MainTabletPage owner)
    {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg)
    {
        // Every message is dropped after the page stops, including ones queued before it stopped.
        if (owner.isStopped())
        {
            return;
        }

        switch (msg.what)
        {
            case 1:
                owner.refreshCameraList();
                owner.cameraAdapter.notifyDataSetChanged();

                // With no cameras the empty view is shown and both bars are hidden; with cameras
                // only the empty view is hidden, and the bars keep their current visibility.
                if (owner.cameraItems != null)
                {
                    if (owner.cameraItems.size() < 1)
                    {
                        owner.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                        owner.topBar.setVisibility(View.GONE);
                        owner.bottomBar.setVisibility(View.GONE);
                    }
                    else
                    {
                        owner.findView(R.id.no_device_view).setVisibility(View.GONE);
                    }
                }

                break;
            case 2:
                owner.cameraAdapter.notifyDataSetChanged();
                break;
            case 7:
                owner.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                owner.topBar.setVisibility(View.GONE);
                owner.bottomBar.setVisibility(View.GONE);
                break;
            case 8:
                owner.findView(R.id.no_device_view).setVisibility(View.GONE);
                break;
            case 9:
                if (!owner.isStopped())
                {
                    resetCameraStatus();

                    // pendingUpdateCheck is cleared before the poll starts, so the deferred poll
                    // runs at most once per request, and not while the updater is still checking.
                    if (owner.pendingUpdateCheck && !AppUpdater.isChecking())
                    {
                        owner.pendingUpdateCheck = false;
                        owner.startCameraStatusPoll(null, false);
                    }
                }
                break;
            case 10:
                // msg.obj holds an array of views; nulls are skipped, and each view gets the
                // progress in msg.arg1.
                Object [] list = (Object[]) msg.obj;
                int progress = msg.arg1;
                if (list != null && list.length > 0)
                {
                    for (Object o : list)
                    {
                        if (o == null)
                        {
                            continue;
                        }

                        if (o instanceof android.widget.ProgressBar)
                        {
                            ((android.widget.ProgressBar)o).setProgress(progress);
                        }
                        if (o instanceof android.widget.TextView)
                        {
                            // A progress of 42 shows the text "Downloading...(42%)".
                            String message = String.format("Downloading...(%s)", progress + "%");
                            ((android.widget.TextView)o).setText(message);
                        }
                    }
                }

                break;

            case 11:
                // The login starts only when AccountManager reports no login, using the page's
                // stored credentials and login callback.
                if (!AccountManager.isLoggedIn())
                {
                    AccountManager.login(owner.activity, owner.userId, owner.password,
                            owner.token, owner.serverUrl, owner.loginCallback);
                }
                break;
            case 10013:
		        // Sets the app refresh interval to 60 * 1000 = 60000 milliseconds.
		        AppConfig.refreshInterval = 60 * 1000;
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Copies each camera's P2P online status onto its CameraInfo, then refreshes the views once at
     * the end.
     */
    private void resetCameraStatus()
    {
        AppLog.debug("MainTabletPage", "resetCameraStatus");

        if (owner.cameraItems != null)
        {
            for (CameraItem item : owner.cameraItems)
            {
                AppLog.warn("testonline", String.format(
                        "srcId=[%s], online=[%s], item=[%s]", item.info.getSrcId(),
                        P2pManager.getOnlineStatus(item.info.getSrcId()), item));
                // Cameras whose status is pending keep their current online flag instead of taking
                // the P2P value.
                if (!item.info.isStatusPending())
                {
                    item.info.setOnline(P2pManager.getOnlineStatus(item.info.getSrcId()));
                }
            }
        }

        owner.refreshCameraViews();
    }
}
