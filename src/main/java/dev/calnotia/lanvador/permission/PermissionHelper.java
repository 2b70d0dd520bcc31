/*
 * Static checks that tell whether a permission name equals one of four platform permissions,
 * exposed as aliases in the nested PermissionType class. Each check returns false for a null or
 * empty name and otherwise compares by exact string equality.
 */
package dev.calnotia.lanvador.permission;

import android.Manifest;
import android.text.TextUtils;

/**
 * 权限辅助类：
 */
public final class PermissionHelper {

    public static boolean isCameraPermission(String permissionName) {
        // TextUtils.isEmpty covers both null and "", so equals is never reached with a null
        // receiver.
        if (TextUtils.isEmpty(permissionName)) {
            return false;
        }
        return permissionName.equals(PermissionType.CLL_PERMISSION_CAMERA);
    }

    public static boolean isLocationPermission(String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return false;
        }
        return permissionName.equals(PermissionType.CLL_PERMISSION_LOCATION);
    }

    /**
     * Compares only with WRITE_EXTERNAL_STORAGE.
     */
    public static boolean isStoragePermission(String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return false;
        }
        return permissionName.equals(PermissionType.CLL_PERMISSION_STORAGE);
    }

    public static boolean isPhonePermission(String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return false;
        }
        return permissionName.equals(PermissionType.CLL_PERMISSION_PHONE);
    }

    /**
     * Aliases of Manifest.permission strings: location means fine location and storage means write
     * access, so coarse location or read-storage names never match.
     */
    public final static class PermissionType {
        //运行时权限
        public final static String CLL_PERMISSION_CAMERA = Manifest.permission.CAMERA;
        public final static String CLL_PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        public final static String CLL_PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        public final static String CLL_PERMISSION_PHONE = Manifest.permission.READ_PHONE_STATE;
    }
}
