package app.ptt

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Under the shared cache lock, fetches one user's location and consent and,
// unless it already has a country code with a place name or is mocked,
// merges in reverse-geocoded labels before caching it. A failed fetch caches
// an empty entry. Afterwards the in-flight entry is cleared and, while the
// account is unchanged and auto-fetch is on, another refresh is scheduled.
internal class LocationCacheLoader(
    private val settings: LocationSettings,
    private val account: Pair<*, *>,
    private val cacheKey: String,
    private val occupant: ChannelOccupant,
    private val lookupId: String,
) {
    private val labelKeys = arrayOf(
        "locality",
        "city",
        "regencyName",
        "provinceName",
        "countryName",
    )

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            settings.cacheLock.withLock {
                val response = withContext(Dispatchers.IO) {
                    LoadPendingRequestCoroutine(
                        settings,
                        account,
                        occupant,
                        lookupId,
                        null,
                    ).invokeSuspend(Unit) as JSONObject
                }
                // If the account changed during the fetch, nothing is cached, but the finally
                // block still clears the in-flight entry.
                if (settings.accountProvider() != account) return@withLock
                val consent = response.optBoolean("consent")
                // Without consent the location is treated as absent, so a null location is cached.
                var loc = if (consent) response.optJSONObject("location") else null
                val found = loc
                if (found != null) {
                    val hasCode = !found.optString("countryCode").isBlank()
                    // A place name only counts when a country code is also present; a name without
                    // a code still triggers geocoding.
                    val hasName = hasCode && labelKeys.any { !found.optString(it).isBlank() }
                    if (!hasName && !found.optBoolean("mock")) {
                        val filled = MicAgcManager.locationInstance.reverseGeocode(
                            activity = settings.activity,
                            latitude = found.optDouble("latitude"),
                            longitude = found.optDouble("longitude"),
                        ) as Map<String, String>
                        // Works on a copy, so the fetched object is left unchanged; geocoded
                        // values overwrite any existing keys.
                        val merged = JSONObject(found.toString())
                        for ((key, value) in filled) merged.put(key, value)
                        loc = merged
                    }
                }
                // Checked again because the account may have changed during reverse geocoding.
                if (settings.accountProvider() == account) {
                    // Removes the first key before inserting, so adding a new key never takes the
                    // cache past 1000 entries.
                    if (settings.fetchedCache.size >= 1000) {
                        settings.fetchedCache.remove(settings.fetchedCache.keys.first())
                    }
                    settings.fetchedCache[cacheKey] = CachedLocation(loc, System.currentTimeMillis())
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled load is not cached as a failure.
            throw e
        } catch (e: Exception) {
            if (
                settings.accountProvider() == account
            ) {
                // A failure caches an empty entry with a timestamp, only for the same account.
                if (settings.fetchedCache.size >= 1000) {
                    settings.fetchedCache.remove(settings.fetchedCache.keys.first())
                }
                settings.fetchedCache[cacheKey] = CachedLocation(null, System.currentTimeMillis())
            }
        } finally {
            // Only this job's own entry is removed, so a newer job registered under the same key
            // stays tracked.
            if (settings.inFlightJobs[cacheKey] == scope.coroutineContext[Job]) {
                settings.inFlightJobs.remove(cacheKey)
            }
            // A refresh is scheduled after success and failure alike.
            if (settings.accountProvider() == account && settings.autoFetchProvider() as Boolean) {
                settings.scheduleRefresh()
                // The screen is redrawn too (gateProvider), so the address rows show the new fix.
                LocationSettings.scheduleFetch(settings)
            }
        }
    }

}
