// Stand-in for the permission-utils library's rebus.permissionutils.PermissionManager (the library is
// not served here): asks the platform for the permissions not yet granted and, when the activity
// passes the answer to handleResult, tells the callback which were granted, denied or denied for good.
// With askAgain, the ones denied (but not for good) are asked once more.
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager {

    private static final int REQUEST_CODE = 0x5E1;
    /** The request waiting for its answer. */
    private static PermissionManager pending;

    private final Activity activity;
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askAgain;
    private boolean askedAgain;
    private FullCallback callback;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager askAgain(boolean askAgain) {
        this.askAgain = askAgain;
        return this;
    }

    public PermissionManager callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void ask() {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                missing.add(permission.getPermission());
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.result(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
                        new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            }
            return;
        }
        pending = this;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager request = pending;
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        pending = null;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        ArrayList<PermissionEnum> asked = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(permissions[i]);
            if (permission == null) {
                continue;
            }
            asked.add(permission);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(request.activity, permissions[i])) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        if (request.askAgain && !request.askedAgain && !denied.isEmpty()) {
            request.askedAgain = true;
            request.permissions.clear();
            request.permissions.addAll(denied);
            request.ask();
            return;
        }
        if (request.callback != null) {
            request.callback.result(granted, denied, deniedForever, asked);
        }
    }
}
