package com.arcsoft.closeli.smb;

import com.arcsoft.esd.Ret_GetStoreList;

/**
 * One store of the business account, at its position in the boss guide.
 */
public class BossGuideItem {
    private final int id;
    private final String name;
    private final int position;

    BossGuideItem(Ret_GetStoreList.Store store, int position) {
        this.id = store.storeId;
        this.name = store.storeName;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    /** The store's picture on the cloud server, which is also its key in the thumbnail cache. */
    public String getThumbnailUrl() {
        return "http://" + com.arcsoft.closeli.server.ServerConfig.getServerAddress() + "/smb/store/" + id + "/thumbnail.jpg";
    }
}
