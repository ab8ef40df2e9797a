package app.ptt

import java.io.File

internal suspend fun ChannelVideoCache.sendTokenRequest(channel: String): File {
    val appContext = context.applicationContext
    val token = SessionStore(appContext).readSession()?.optString("token") ?: ""
    // Kunci muatan: prefiks, token sesi, lalu kanal, dipisah baris baru.
    val key = cacheKeyPrefix() + "\n" + token + "\n" + channel
    // Keying on the token keeps each session's download separate in the shared cache.
    return loads.getOrLoad(key) { downloadVideo(channel) }
}
