// Stand-in for the cloud SDK's store camera record (business accounts).
package com.arcsoft.esd;

public class SMBCameraInfo {
    public String privarexCameraId, cameraName, storeName;
    public int storeId, accountId, companyId, provinceId, cityId, countyId;
    /** 2 when the store's account (accountId) follows the camera, else 0. */
    public int followType;
}
