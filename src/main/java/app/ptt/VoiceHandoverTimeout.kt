/*
 * After a 15-second delay, calls update only while voiceHandoverSlug is non-null.
 */
package app.ptt

import kotlinx.coroutines.delay
import net.cyvivan.sibaruga.pttapp.PttAudioService

suspend fun PttAudioService.voiceHandoverTimeout() {
    delay(15_000L)
    if (voiceHandoverSlug != null) update()
}
