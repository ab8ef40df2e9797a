/*
 * Receives location updates for a pending coroutine and passes each usable fix to
 * LocationPermissionManager.handleLocation. Alongside the fix it passes the shared received flag,
 * the continuation, the location manager and the timeout holder. A fix is usable only if it
 * reports an accuracy and is no more than two minutes old. Provider and status callbacks do
 * nothing.
 */
package app.ptt;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class LocationUpdateListener implements LocationListener {
    public final Ref.BooleanRef $receivedLocation;
    public final CancellableContinuationImpl $callback;
    public final LocationManager $locationManager;
    public final Ref.ObjectRef $timeoutRunnable;

    public LocationUpdateListener(Ref.BooleanRef receivedLocation, final LocationPermissionManager manager, CancellableContinuationImpl callback, LocationManager locationManager, Ref.ObjectRef timeoutRunnable) {
        super();
        this.$receivedLocation = receivedLocation;
        this.$callback = callback;
        this.$locationManager = locationManager;
        this.$timeoutRunnable = timeoutRunnable;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Fixes without an accuracy estimate are ignored.
        if (location.hasAccuracy()) {
            // Age of the fix. Fixes older than 120000 ms, or stamped in the future and so with a
            // negative age, are dropped. Example: a fix taken 90 seconds ago has age 90000 and is
            // passed on.
            long jCurrentTimeMillis = System.currentTimeMillis() - location.getTime();
            if (0 > jCurrentTimeMillis || jCurrentTimeMillis >= 120001) {
                return;
            }
            LocationPermissionManager.handleLocation(this.$receivedLocation, this.$callback, this.$locationManager, this.$timeoutRunnable, location);
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
