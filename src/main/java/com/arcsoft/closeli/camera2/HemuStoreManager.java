package com.arcsoft.closeli.camera2;

/**
 * The HemuPro store in use. Its rights are the permission set that CameraManager holds for the
 * signed-in store; there is no current store before one is set.
 */
public class HemuStoreManager {

    /**
     * A store as the user sees it: what the user may do there.
     */
    public static class Store {
        private final PermissionSet permissions;

        Store(PermissionSet permissions) {
            this.permissions = permissions;
        }

        public boolean canAddCamera() {
            return permissions.hasAddCamPermission();
        }
    }

    public static Store getCurrentStore() {
        PermissionSet permissions = CameraManager.getPermissions();
        return permissions == null ? null : new Store(permissions);
    }
}
