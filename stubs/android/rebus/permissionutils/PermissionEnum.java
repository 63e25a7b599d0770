// Stand-in for the permission-utils library's rebus.permissionutils.PermissionEnum (the library is
// not served here): the runtime permissions the app asks for, each with its platform name.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    CAMERA(Manifest.permission.CAMERA),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    static PermissionEnum fromManifestPermission(String permission) {
        for (PermissionEnum e : values()) {
            if (e.permission.equals(permission)) {
                return e;
            }
        }
        return null;
    }
}
