/*
 * Fetches the device location and submits it with address fields for one session key. Each step is
 * guarded against the session changing or location sharing being switched off. reportLocation runs
 * ConnectCoroutine under the repository mutex and waits up to 15 seconds for a fix outside the
 * lock. It then re-checks the session and flag, builds a JSON payload, adds reverse-geocoded
 * fields and submits it under the mutex again. invoke rethrows cancellation and turns any other
 * exception into a notice.
 */
package app.ptt

import android.location.Location
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class LocationReportCoroutine(
    private val repository: LocationPermissionManager,
    private val key: Pair<String, String>
) {
    suspend fun invoke(coroutine: CoroutineScope) {
        try {
            reportLocation()
        } catch (e: CancellationException) {
            throw e
        } catch (e2: Exception) {
            // Only report the failure while this session is still the current one
            if (repository.session.current() == key) {
                repository.notifier.show("Lokasi belum dapat diperbarui. Sibaruga tetap berjalan normal.")
            }
        }
    }

    private suspend fun reportLocation() {
        val mutex = repository.mutex
        // Holding the mutex keeps the session and flag check together with the connect step
        // against other holders of repository.mutex.
        mutex.lock()
        try {
            if (repository.session.current() == key && repository.prefs().getBoolean(
                    LocationPermissionManager.enabledKey(key.first), false
                )
            ) {
                withContext(Dispatchers.IO) {
                    ConnectCoroutine(
                        repository, key
                    ).invoke(this)
                }
            }
        } finally {
            // Unlocking in finally releases the mutex even when the check or ConnectCoroutine
            // throws.
            mutex.unlock()
        }
        // The fix is awaited outside the mutex, so the lock is not held for up to 15000 ms. A
        // timeout yields null, which is handled the same as no fix.
        val location = withTimeoutOrNull(15000L) {
            LocationFetcher(repository).invoke(this)
        } as Location?
        // The session may have changed or sharing been switched off while waiting for a fix
        if (repository.session.current() != key || !repository.prefs().getBoolean(
                LocationPermissionManager.enabledKey(key.first), false
            )
        ) {
            return
        }
        // This notice is reached only after the session and flag checks above pass.
        if (location == null) {
            repository.notifier.show("Lokasi belum tersedia. Tidak memengaruhi koneksi CH.")
            return
        }
        // Without the fine location permission the fix is only approximate
        val json =
            JSONObject().put("latitude", location.latitude).put("longitude", location.longitude)
                .put("accuracyMeters", location.accuracy.toDouble())
                .put("capturedAt", PreferenceStore.formatTime(location.time)).put(
                    "approximate",
                    ContextCompat.checkSelfPermission(
                        repository.activity, "android.permission.ACCESS_FINE_LOCATION"
                    ) != 0
                ).put("mock", location.isFromMockProvider)
        val addressFields = MicAgcManager.locationInstance.reverseGeocode(
            repository.activity,
            location.latitude,
            location.longitude
        )
        // JSONObject.put replaces existing names, so an address field with the same key as a
        // location field overwrites it.
        for ((k, v) in addressFields as Map<String, Any?>) {
            json.put(k, v)
        }
        val mutex2 = repository.mutex
        mutex2.lock()
        try {
            // The session and flag are checked again because reverse geocoding ran without the
            // lock.
            if (repository.session.current() == key && repository.prefs().getBoolean(
                    LocationPermissionManager.enabledKey(key.first), false
                )
            ) {
                withContext(Dispatchers.IO) {
                    SubmitPayloadCoroutine(
                        repository, key, json
                    ).invoke(this)
                }
            }
        } finally {
            mutex2.unlock()
        }
    }
}
