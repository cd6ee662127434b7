/*
 * Loads the current account's camera groups from the server, writes them to the local store
 * through GroupDao, and posts EventMessage 3 on the default EventBus. A null result skips both the
 * save and the event.
 */
package com.arcsoft.closeli;

import de.greenrobot.event.EventBus;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.camera.CameraGroupManager;
import com.arcsoft.closeli.data.CameraGroup;
import com.arcsoft.closeli.database.GroupDao;
import com.arcsoft.closeli.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

class GroupSaveTask implements Runnable {
    final MainPhonePage mainPage;

    GroupSaveTask(MainPhonePage activity) {
        this.mainPage = activity;
    }

    @Override
    public void run() {
        List<CameraGroup> groups = CameraGroupManager.loadServerGroups(AccountManager.getCurrentAccount());
        if (groups != null) {
            GroupDao.saveGroups(this.mainPage.getHostContext().getContentResolver(), (ArrayList) groups);
            EventBus.getDefault().post(new EventMessage(3));
        }
    }
}
