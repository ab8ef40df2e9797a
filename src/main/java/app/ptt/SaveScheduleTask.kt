/*
 * Validates one of three admin forms picked by caseIndex and sends it to the presentation API: 0
 * saves a background-schedule event, 1 updates a background item, and any other value saves a
 * schedule preset. Events and presets use POST without an existing id and PUT with one. A failed
 * require throws before any request is made. Only the preset form reads the response.
 */
package app.ptt

import android.util.Base64
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class SaveScheduleTask(
    private val caseIndex: Int,
    private val presenter: CallController,
    private val primaryInput: EditText,
    private val secondaryInput: Any?,
    private val tertiaryInput: Any?,
    private val selectorOrImage: Any?,
    private val enabledBox: CheckBox,
    private val existingItem: JSONObject?
) {
    /** The saved-background editor's form (case 1), with a trailing continuation (unused). */
    constructor(
        existingItem: JSONObject, primaryInput: EditText, settings: Ref.ObjectRef<*>, enabledBox: CheckBox,
        image: Ref.ObjectRef<*>, urlInput: EditText, presenter: CallController, completion: kotlin.coroutines.Continuation<*>?
    ) : this(1, presenter, primaryInput, urlInput, settings, image, enabledBox, existingItem)

    suspend fun run() {
    when (caseIndex) {
        0 -> {
            val startText = primaryInput.text.toString()
            val startsAt = parseLocalDateToUtc(presenter, startText)
            val endText = (secondaryInput as EditText).text.toString()
            val endsAt = parseLocalDateToUtc(presenter, endText)
            // An unparsable date counts as 0, so a bad end date fails the check below, while a bad
            // start date with a valid end date passes it.
            val endMillis = timestampParser.parseIsoDate(endsAt) ?: 0L
            val startMillis = timestampParser.parseIsoDate(startsAt) ?: 0L
            require(endMillis > startMillis) { "Waktu selesai harus sesudah mulai" }
            val nameText = (tertiaryInput as EditText).text.toString().trim()
            val nameLength = nameText.length
            // The range accepts 1 to 120 trimmed characters: a blank name (length 0) or a
            // 121-character name fails with the message.
            require(nameLength in 1..<121) { "Isi nama jadwal (maks. 120 karakter)" }
            val itemSelector = selectorOrImage as Spinner
            val itemIndex = itemSelector.selectedItemPosition
            // The spinner position is used directly as an index into backgroundItems, so both must
            // list items in the same order.
            val itemId = presenter.backgroundItems[itemIndex].getString("id")
            val body = JSONObject()
                .put("name", nameText)
                .put("itemId", itemId)
                .put("startsAt", startsAt)
                .put("endsAt", endsAt)
                .put("enabled", enabledBox.isChecked)
            val existingId = existingItem?.optString("id").orEmpty()
            // A blank id creates a new event, otherwise the existing one is updated
            val path = joinPath("/v1/admin/presentation/background-schedule/events", if (existingId.isNotBlank()) "/$existingId" else "")
            // Example: an id of "42" gives the events path plus "/42" sent with PUT, while a
            // missing or blank id gives the bare path sent with POST.
            val method = if (existingId.isBlank()) "POST" else "PUT"
            presenter.apiClient.request(path, method, body)
            return
        }
        1 -> {
            val base = JSONObject()
                .put("kind", "background")
                .put("scope", "global")
            // This form only edits existing items, so existingItem must be non-null.
            val existing = existingItem!!
            // optBoolean keeps the item's current active state and falls back to false if the key
            // is absent.
            val merged = base.put("active", existing.optBoolean("active"))
                .put("label", primaryInput.text.toString().trim())
                .put("mediaSettings", ((tertiaryInput as Ref.ObjectRef<*>).element as ChannelMediaSettings).copy(enabled = enabledBox.isChecked).toJson())
            // An uploaded image takes precedence over the URL field
            val imageBytes = (selectorOrImage as Ref.ObjectRef<*>).element as ByteArray?
            if (imageBytes != null) merged.put("mediaImage", Base64.encodeToString(imageBytes, Base64.NO_WRAP)) else merged.put("mediaUrl", (secondaryInput as EditText).text.toString().trim())
            val path = joinPath("/v1/admin/presentation/items/", existing.getString("id"))
            presenter.apiClient.request(path, "PUT", merged)
            return
        }
        else -> {
            val selectorRef = selectorOrImage as Ref.ObjectRef<*>
            val imageInputs = secondaryInput as ArrayList<JSONObject>
            // readQueueInputs is called with the list before the name and entry checks below
            // inspect it.
            readQueueInputs(selectorRef, imageInputs, presenter)
            val name = primaryInput.text.toString().trim()
            val nameLength = name.length
            require(nameLength in 1..<121) { "Nama preset wajib diisi (maks. 120 karakter)" }
            // Every entry needs a duration between 0.25 and 720 hours and a unique item
            require(imageInputs.all { item -> val d = item.optDouble("durationHours"); d.compareTo(0.25) >= 0 && d.compareTo(720.0) <= 0 } && imageInputs.map { it.optString("itemId") }.distinct().size == imageInputs.size) { "Periksa durasi dan gambar yang berulang" }
            val body = JSONObject()
                .put("name", name)
                .put("mode", "duration")
                .put("repeat", enabledBox.isChecked)
                .put("random", (tertiaryInput as CheckBox).isChecked)
                .put("queue", JSONArray(imageInputs))
            val existingId = existingItem?.optString("id").orEmpty()
            val path = joinPath("/v1/admin/presentation/background-schedule/presets", if (existingId.isNotBlank()) "/$existingId" else "")
            val method = if (existingId.isBlank()) "POST" else "PUT"
            val response = presenter.apiClient.request(path, method, body) as JSONObject
            // The response must hold a preset object with an id, and that id becomes the
            // controller's selected preset.
            presenter.selectedPresetId = response.getJSONObject("preset").getString("id")
            return
        }
    }
}
}
