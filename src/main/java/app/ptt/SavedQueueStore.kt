package app.ptt

import android.content.Context
import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

/**
 * The media deck's saved queues ("SIMPAN ANTREAN" / "ANTREAN TERSIMPAN"), kept as one JSON array in
 * the "media_saved_queues" preferences. [kind] is the store id the deck passes (12); it selects
 * nothing here.
 */
class SavedQueueStore(context: Context, val kind: Int) {
    private val prefs = context.getSharedPreferences("media_saved_queues", Context.MODE_PRIVATE)

    /** The stored queues in saved order; an unreadable store reads as empty. */
    val queues: List<SavedMediaQueue>
        get() = runCatching {
            val array = JSONArray(prefs.getString("queues", "[]") ?: "[]")
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                val uris = item.optJSONArray("uris") ?: JSONArray()
                val titles = item.optJSONArray("titles") ?: JSONArray()
                SavedMediaQueue(
                    item.getString("name"),
                    (0 until uris.length()).map { uris.getString(it) },
                    ArrayList((0 until titles.length()).map { titles.getString(it) }),
                    item.optInt("index", 0),
                )
            }
        }.getOrDefault(emptyList())

    /** Replaces all stored queues with [queues]. */
    fun save(queues: List<SavedMediaQueue>) {
        val array = JSONArray()
        for (queue in queues) {
            array.put(
                JSONObject()
                    .put("name", queue.name)
                    .put("uris", JSONArray(queue.uris))
                    .put("titles", JSONArray(queue.titles))
                    .put("index", queue.index)
            )
        }
        prefs.edit().putString("queues", array.toString()).apply()
    }

    companion object {
        /** A queue may hold local files (content:, file:) and direct HTTPS audio or radio links. */
        @JvmStatic
        fun isSupportedUri(value: String): Boolean {
            if (value.length > 8192) return false
            val uri = Uri.parse(value)
            return when (uri.scheme) {
                "content", "file" -> true
                "https" -> !uri.host.isNullOrEmpty()
                else -> false
            }
        }
    }
}
