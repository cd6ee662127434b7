/*
 * Receives the outcome of a client version check and turns it into update records on the main
 * page. One ClientUpdateInfo is built per source id in the compatibility callback's urls, using
 * the check result at the same index, and the page's old records are replaced. Only the first
 * record decides whether to act: if the page says the user should update, it broadcasts the new
 * version details, stores them in the GeneralInfo secure preferences and, for a forced update,
 * opens the updater straight away.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.closeli.update.AppUpdater;
import com.arcsoft.closeli.callbacks.ClientCheckListener;
import com.arcsoft.closeli.utils.SecurePreferences;
import com.arcsoft.esd.CheckClientRet;

class ClientCheckCallback implements ClientCheckListener
{
    /**
     * Compatibility callback that started this check; its owner is the main page and its urls
     * supply the source ids.
     */
    final CompatibilityCheckCallback owner;
    /**
     * Decided by CompatibilityCheckCallback; it sets the update type of every record and the
     * ForceUpdateApp extra.
     */
    final boolean forceUpdate;
    ClientCheckCallback(CompatibilityCheckCallback owner, boolean forceUpdate)
    {
        this.owner = owner;
        this.forceUpdate = forceUpdate;
    }
    @Override
    public void onClientChecked(CheckClientRet[] result)
    {
        // A null or empty result leaves the page's existing update records unchanged.
        if (result == null || result.length == 0)
        {
            return;
        }

        // Old records are cleared first, so clientUpdates only ever holds the outcome of the
        // latest check.
        owner.owner.clientUpdates.clear();
        // urls[i] is paired with result[i], so the result is read in the same order as the urls.
        for (int i = 0; i < owner.urls.length; ++i)
        {
            ClientUpdateInfo info = new ClientUpdateInfo(owner.owner);
            info.srcId = owner.urls[i];
            // Type 2 marks a forced update, which CameraItemClickListener treats as blocking live
            // preview; type 1 does not block it.
            info.updateType = forceUpdate ? 2 : 1;
            info.version = result[i].sVersion;
            info.url = result[i].sUrl;
            info.urlType = result[i].iUrlType;
            info.checksum = result[i].sChecksum;

            owner.owner.clientUpdates.add(info);
        }

        if (owner.owner.clientUpdates.size() > 0)
        {
            // Only the first record is checked for the broadcast, the saved preferences and the
            // updater.
            ClientUpdateInfo update = owner.owner.clientUpdates.get(0);
            if (owner.owner.shouldUpdate(owner.owner.getUserId(), update.version))
            {
                Intent msg = new Intent("com.privarex.privarex.ClientAvailable");
                msg.putExtra("com.privarex.privarex.ClientNewVersion", update.version);
                msg.putExtra("com.privarex.privarex.ClientUrl", update.url);
                msg.putExtra("com.privarex.privarex.ClientUrlType", update.urlType);
                msg.putExtra("com.privarex.privarex.ForceUpdateApp", forceUpdate);
                msg.putExtra("com.privarex.privarex.ClientChecksum", update.checksum);
                owner.owner.activity.sendBroadcast(msg);
                // Saves the same version, url, url type and checksum that were broadcast, and
                // commit writes them to the GeneralInfo preferences.
                SecurePreferences.open(owner.owner.activity, "GeneralInfo")
                        .putString("com.privarex.privarex.ClientNewVersion", update.version)
                        .putString("com.privarex.privarex.ClientUrl", update.url)
                        .putString("com.privarex.privarex.ClientChecksum", update.checksum)
                        .putInt("com.privarex.privarex.ClientUrlType", update.urlType)
                        .commit();

                // A non-forced update is only broadcast and saved here; the updater opens later,
                // for example from a camera tap.
                if (forceUpdate)
                {
                    AppUpdater.open(owner.owner.getActivity(), update.version, update.url, update.urlType, update.checksum, forceUpdate);
                }
            }

        }
    }
}
