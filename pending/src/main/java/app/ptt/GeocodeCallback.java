package app.ptt;

import android.location.Geocoder;

import java.util.List;

/**
 * Geocoder.GeocodeListener exists from API 33, so this callback is only usable there.
 */
public final class GeocodeCallback implements Geocoder.GeocodeListener {
    public final m5.l continuation;

    public GeocodeCallback(m5.l continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onError(String str) {
        m5.l continuation = this.continuation;
        if (continuation.x()) {
            // An error resumes with null and drops the message, so callers cannot tell failure
            // apart from a null result.
            continuation.j(null);
        }
    }

    @Override
    public final void onGeocode(List list) {
        m5.l continuation = this.continuation;
        if (continuation.x()) {
            continuation.j(N4.k_2.F0(list));
        }
    }
}
