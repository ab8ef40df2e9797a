/*
 * Suspends until a location fix arrives or the attempt fails, bridging LocationManager callbacks
 * into a coroutine. One listener is registered with each enabled provider, network first and then
 * GPS, asking for updates every 1_000 ms and at any distance on the main looper. Each fix is
 * passed to handleLocation together with the shared completed flag, the continuation, the manager
 * and the listener. When no provider is enabled, or setup throws, handleLocation gets null
 * instead. Cancellation hands the same state to closeFetcher.
 */
package app.ptt

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LocationFetcher(private val host: LocationPermissionManager) {

  suspend fun run(): Location? = suspendCancellableCoroutine { continuation ->
    val manager = host.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val mainHandler = Handler(Looper.getMainLooper())
    // Shared with handleLocation and closeFetcher; providers are no longer requested once it is
    // set.
    val completed = Ref.BooleanRef()
    // Held in a Ref so both helpers receive the same listener instance that was registered.
    val listener = Ref.ObjectRef<LocationListener>()

    listener.element = object : LocationListener {
      override fun onLocationChanged(location: Location) {
        LocationPermissionManager.handleLocation(
          completed,
          continuation,
          manager,
          listener,
          location,
        )
      }

      // Only onLocationChanged acts; status and provider changes are ignored.
      @Deprecated("Deprecated in Java")
      override fun onStatusChanged(
        provider: String?,
        status: Int,
        extras: Bundle?,
      ) {
      }

      override fun onProviderEnabled(provider: String) {
      }

      override fun onProviderDisabled(provider: String) {
      }
    }

    continuation.invokeOnCancellation {
      LocationPermissionManager.closeFetcher(mainHandler, completed, host, manager, listener)
    }

    try {
      val providers = listOf(
        LocationManager.NETWORK_PROVIDER,
        LocationManager.GPS_PROVIDER,
      ).filter { manager.isProviderEnabled(it) }

      if (providers.isEmpty()) {
        LocationPermissionManager.handleLocation(
          completed,
          continuation,
          manager,
          listener,
          null,
        )
        // The fetch ends here with null, and no listener is ever registered.
        return@suspendCancellableCoroutine
      }
      for (provider in providers) {
        if (!completed.element) {
          // A provider that rejects the request, for example with a SecurityException, does not
          // stop the next one.
          try {
            manager.requestLocationUpdates(
              provider,
              1_000L,
              0f,
              listener.element,
              Looper.getMainLooper(),
            )
          } catch (_: Exception) {
          }
        }
      }
    } catch (_: Exception) {
      LocationPermissionManager.handleLocation(
        completed,
        continuation,
        manager,
        listener,
        null,
      )
    }
  }

  /** The form LocationReportCoroutine calls under its timeout. */
  suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Location? = run()
}
