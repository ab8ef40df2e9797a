/*
 * Bridges Geocoder's asynchronous listener to a suspended coroutine. A result resumes the
 * continuation with the first address, or with null for an empty list, and an error resumes it
 * with null.
 */
package app.ptt;

import android.location.Geocoder;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class GeocodeCallback implements Geocoder.GeocodeListener {
    public final CancellableContinuationImpl continuation;

    public GeocodeCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    // Kotlin callers hold the continuation as its public interface; the object is the same.
    public GeocodeCallback(kotlinx.coroutines.CancellableContinuation continuation) {
        this((CancellableContinuationImpl) continuation);
    }

    @Override
    public final void onError(String str) {
        CancellableContinuationImpl continuation = this.continuation;
        // Only an active continuation is resumed, so a late callback after cancellation or
        // completion does nothing.
        if (continuation.isActive()) {
            continuation.resumeWith(null);
        }
    }

    @Override
    public final void onGeocode(List list) {
        CancellableContinuationImpl continuation = this.continuation;
        if (continuation.isActive()) {
            continuation.resumeWith(CollectionsKt.firstOrNull(list));
        }
    }
}
