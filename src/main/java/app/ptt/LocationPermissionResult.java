package app.ptt;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import kotlin.Pair;

/**
 * Result of the location permission request that LocationPermissionManager launches for its
 * pendingRequest: the request is taken (and cleared) and, once either location permission is
 * granted, location sharing is granted for it.
 */
public final class LocationPermissionResult implements ActivityResultCallback<Map<String, Boolean>> {
    public final LocationPermissionManager manager;

    public LocationPermissionResult(LocationPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        LocationPermissionManager manager = this.manager;
        Pair request = manager.pendingRequest;
        manager.pendingRequest = null;
        if (request != null && manager.hasLocationPermission()) {
            manager.grantPermission(request);
        }
    }
}
