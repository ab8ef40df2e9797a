/*
 * Decides whether the activity's channel state needs refreshing, fetches it on the IO dispatcher
 * and applies the result. The jState record gates each request. It never runs when stopped or
 * before nextRetryAt. It does run when the token, channel slug or config timestamp changed, or
 * after 300 seconds while ProfileFeature.changed is false. A response is applied only if scopeId
 * and the token still match the activity.
 */
package app.ptt

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException

suspend fun MainActivity.ChannelStateSync(
	accessToken: String,
	scope: CoroutineScope,
	scopeId: Int
) {
	val activity = this
	// The slug is null while disconnected or monitoring, so the request then carries no channel.
	val bodyChannelSlug = if (activity.connectionState.connection != "CONNECTED" || activity.monitoring) null else activity.activeChannel

	val configVersion = ProfileFeature.INSTANCE.timestampOf("config")
	val now = SystemClock.elapsedRealtime()
	// Background activities skip the sync even when one is due.
	if (!activity.isForeground) return
	val state = activity.jState
	val syncVersion = ProfileFeature.changed
	val shouldSync = !state.stopped && now >= state.nextRetryAt && (
		state.key != accessToken || state.message != bodyChannelSlug || state.configVersion != configVersion ||
			(!syncVersion && now - state.startedAt >= 300_000L)
		)
	if (!shouldSync) return

	val result = runCatching {
		withContext(Dispatchers.IO) {
			MainActivityAction(activity, accessToken, bodyChannelSlug, 3).invoke()
		} as JSONObject
	}
	result.onSuccess { payload ->
		if (scopeId == activity.retryCount2 && accessToken == activity.accessToken) {
			val currentSlug = if (activity.connectionState.connection != "CONNECTED" || activity.monitoring) null else activity.activeChannel
			// If the connection or monitoring changed during the request, the payload is dropped.
			if (bodyChannelSlug == currentSlug) {
				// A missing flag counts as ready. False goes to the retry path instead of
				// recording success.
				if (payload.optBoolean("channelReady", true)) {
					state.key = accessToken
					state.message = bodyChannelSlug
					state.configVersion = configVersion
					state.startedAt = now
					state.nextRetryAt = now + 2_000L
					state.attempt = 0
				} else {
					state.schedule(now, false, null)
				}
				activity.idToken = accessToken
				activity.isHeld = payload.optBoolean("suggestionsEnabled")
				activity.kArray = payload.optJSONArray("polls") ?: JSONArray()
				activity.refreshMenu()
			}
		}
		// This runs even when the response was discarded as stale.
		activity.refreshPollDialog()
	}
	result.exceptionOrNull()?.let { error ->
		if (error is CancellationException) throw error
		val updateTime = SystemClock.elapsedRealtime()
		val serviceError = error as? ServiceException
		if (scopeId == activity.retryCount2 && accessToken == activity.accessToken) {
			state.schedule(updateTime, serviceError?.errorCode == 404, serviceError?.detailCode)
		}
	}
}
