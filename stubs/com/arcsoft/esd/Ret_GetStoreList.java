// Stand-in for the cloud SDK's store list result.
package com.arcsoft.esd;

public class Ret_GetStoreList {
    public int ret;
    public Store[] storeList;

    public static class Store {
        public int storeId, storeType, accountId, companyId, provinceId, cityId, countyId;
        public String storeName;
    }
}
