/*
 * Sends the service's phone-call state to the server for one token, serialized by phoneCallMutex,
 * and remembers what was last synced.
 */
package app.ptt

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.PttAudioService

class PhoneStatusSyncTask(private val service: PttAudioService, private val token: String, private val active: Boolean, private val request: ApiClient) {
  suspend operator fun invoke() {
    service.phoneCallMutex.withLock {
      if (service.platformAuthToken != token) return
      val state = service.phoneCallActive
      // Returns early only when this token and state were already synced. When active is true and
      // a call is in progress, it resends on every run.
      if (service.phoneCallSyncedToken == token && service.phoneCallSyncedState == state && (!active || !state)) return
      // The synced token and state are stored only after success and the PhoneStatusFetch on Main.
      // A failure just logs, so the next run tries again.
      runCatching { request.setPhoneCallActive(token, state) }
        .onSuccess { info -> withContext(Dispatchers.Main) { (PhoneStatusFetch(service, token, info, null) as suspend CoroutineScope.() -> Any?)(this) }; service.phoneCallSyncedToken = token; service.phoneCallSyncedState = state }
        .onFailure { Log.w("SibarugaAudio", "Phone status sync pending") }
    }
  }
}
