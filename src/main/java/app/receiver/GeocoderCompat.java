package app.receiver;

import android.location.Geocoder;

import androidx.annotation.RequiresApi;

/**
 * Reverse geocoding through the listener API of Android 13.
 */
public final class GeocoderCompat {
    private GeocoderCompat() {
    }

    /**
     * Asks for the one best address at the position; the result (or the error) arrives on the
     * listener, without blocking the caller.
     */
    @RequiresApi(33)
    public static void getFromLocation(Geocoder geocoder, double latitude, double longitude, Geocoder.GeocodeListener listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }
}
