package com.arcsoft.closeli;

import android.os.AsyncTask;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.utils.SecurePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the account's emergency contacts (ContactInfo: Name0/Phone0, Name1/Phone1, ...) and offers
 * them to call; with none, the player asks for one to be set.
 */
class ConnectTask extends AsyncTask<Void, Void, List<ContactInfo>> {
    final MediaPlayerController controller;

    ConnectTask(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    protected List<ContactInfo> doInBackground(Void... params) {
        SecurePreferences prefs = SecurePreferences.open(controller.activity, "ContactInfo");
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        for (int i = 0; prefs.contains("Phone" + i); i++) {
            contacts.add(new ContactInfo(prefs.getString("Name" + i, ""), prefs.getString("Phone" + i, "")));
        }
        return contacts;
    }

    @Override
    protected void onPostExecute(List<ContactInfo> contacts) {
        controller.pausePlayback();
        controller.showEmergencyContacts(contacts);
    }
}
