/*
 * Holds process-wide login state in static fields: cloud UID, account ID, session and cloud
 * tokens, and permissions. It also starts camera add and remove tasks through a singleton created
 * when the class loads. The tasks read the cloud token when they run, so setCloudToken must be
 * called before addCamera or delCamera.
 */
package com.arcsoft.closeli.camera2;

public class CameraManager {
    private static PermissionSet permissions;
    private static String cloudUid;
    private static String accountId;
    private static String sessionToken;
    private static String cloudToken;

    public static String getCloudUid() {
        return cloudUid;
    }

    public static void setCloudUid(String cloudUid) {
        CameraManager.cloudUid = cloudUid;
    }

    public static void setAccountId(String accountId) {
        CameraManager.accountId = accountId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        CameraManager.sessionToken = sessionToken;
    }

    public static String getCloudToken() {
        return cloudToken;
    }

    public static void setCloudToken(String cloudToken) {
        CameraManager.cloudToken = cloudToken;
    }

    /**
     * Assigned in the static block at class load, so getInstance never returns null.
     */
    private static CameraManager instance;

    public static CameraManager getInstance() {
        return instance;
    }

    static {
        instance = new CameraManager();
    }

    private CameraManager() {
    }

    public static void setPermissions(PermissionSet permissions) {
        CameraManager.permissions = permissions;
    }

    public static PermissionSet getPermissions() {
        return CameraManager.permissions;
    }

    /**
     * Starts the task at once with an empty argument array and returns it. The listener is called
     * with the native result code when the task completes; a null listener is allowed.
     */
    public AddCameraTask addCamera(String deviceUid, String devicePassword, AddCameraListener callback) {
        AddCameraTask task = new AddCameraTask(deviceUid, devicePassword, callback);
        task.execute(new Void[0]);
        return task;
    }

    public DelCameraTask delCamera(String deviceUid, DelCameraListener callback) {
        DelCameraTask task = new DelCameraTask(deviceUid, callback);
        task.execute(new Void[0]);
        return task;
    }

}
