package com.arcsoft.closeli.smb;

import com.arcsoft.esd.Ret_GetStoreList;

/**
 * Told the store list of a company, with its return code.
 */
public interface StoreListCallback {
    void onStoreListResult(Ret_GetStoreList result);
}
