package tsou.com.equipmentonline.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Callback of one permission request: onGranted once every asked permission is granted, or
 * onDenied with the first one refused. Only one of the two is called.
 */
public abstract class PermissionsResultAction {

    /** Permissions still waiting for an answer. */
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * Takes the answer for one permission. Returns true when this action is finished (its
     * callback has run) and can be dropped.
     */
    synchronized boolean onResult(String permission, Permissions result) {
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
