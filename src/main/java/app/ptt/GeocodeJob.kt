/*
 * Reverse-geocodes one coordinate to a single Address, or null, and chooses the method by API
 * level.
 */
package app.ptt

import android.location.Address
import android.location.Geocoder
import android.os.Build
import app.receiver.GeocoderCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GeocodeJob(
    private val geocoder: Geocoder,
    private val latitude: Double,
    private val longitude: Double,
) {
    suspend fun run(): Address? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33+ delivers the result through a listener instead of blocking.
            suspendCancellableCoroutine { continuation ->
                GeocoderCompat.getFromLocation(geocoder, latitude, longitude, GeocodeCallback(continuation))
            }
        } else {
            // Below API 33, ReverseGeocodeTask runs as a blocking call on the IO dispatcher. Its
            // result is cast to Address, so a result of any other type throws.
            withContext(Dispatchers.IO) {
                (ReverseGeocodeTask(geocoder, latitude, longitude, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as Address?
            }
        }
    }
}
