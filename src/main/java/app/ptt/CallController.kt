/*
 * Admin dialog for the global presentation background, drawn from three server lists: saved
 * images, presets of timed image queues and scheduled events. show builds the dialog and launches
 * scheduleSyncJob. The actions go through startLoading, which turns away a second request while
 * isLoading is set. refreshState reads the three replies in one coroutineScope, stores them in the
 * panel's fields and calls refreshUi, which rebuilds the views under content from those fields.
 * The editors turn form fields back into JSON through SaveScheduleTask and the companion's queue
 * helpers, then reload through refreshState.
 */
package app.ptt

import android.graphics.Color
import android.text.InputType
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.ChannelMediaView
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONArray
import org.json.JSONObject

/** The same panel under the name its other callers use. */
typealias SchedulerPanel = CallController

/**
 * The admin panel for the global presentation background: saved images, background-schedule
 * presets (a queue of images with durations) and timed events. It holds the dialog, the state last
 * read from the server and the loading flag that keeps one request running at a time.
 */
open class CallController(@JvmField val activity: MainActivity, @JvmField val sessionKey: String) {

    /**
     * Server calls of this panel through SessionCheckedRequest: only the admin presentation paths
     * and methods it allows, sent off the main thread and refused ("Sesi akun berubah") when the
     * session token is no longer the one the panel was opened under, before or after the call.
     */
    inner class Api {
        /**
         * Returns the reply as a JSONObject; body may be null, as it is for the GET calls made by
         * sendRequest.
         */
        suspend fun request(path: String, method: String, body: JSONObject?): JSONObject =
            SessionCheckedRequest(sessionKey, activity, path, method, body)

        /**
         * The same call with a body that cannot be null.
         */
        suspend fun sendJson(path: String, method: String, body: JSONObject): JSONObject = request(path, method, body)
    }

    @JvmField val api = Api()
    /**
     * apiClient and api hold the one Api instance under two names.
     */
    @JvmField val apiClient = api
    /**
     * One cache for the whole activity; releaseMediaViews unbinds the preview views through it.
     */
    @JvmField val mediaLoader: ChannelMediaCache = activity.getChannelMedia()
    @JvmField val backgroundColor = Color.rgb(20, 26, 34)
    /**
     * Guard of startLoading. While it is true, startLoading returns at once and the positive
     * buttons of the editor and confirm dialogs do nothing.
     */
    @JvmField var isLoading = false
    /**
     * Both jobs run in the activity's lifecycleScope, so they are cancelled when the activity is
     * destroyed, even if the dialog is still referenced.
     */
    @JvmField var loadJob: Job? = null
    @JvmField var syncJob: Job? = null
    /**
     * Lists from the last refreshState. listOf drops entries that are not JSON objects, and a
     * missing array gives an empty list.
     */
    @JvmField var backgroundItems: List<JSONObject> = emptyList()
    @JvmField var presets: List<JSONObject> = emptyList()
    @JvmField var events: List<JSONObject> = emptyList()
    /**
     * Starts as an empty object, so before the first load optBoolean("enabled") is false and the
     * status reads "Jadwal nonaktif".
     */
    @JvmField var schedulerState = JSONObject()
    /**
     * Id of the preset drawn with its action buttons; it is kept across reloads as long as it
     * still names a preset.
     */
    @JvmField var selectedPresetId: String? = null
    @JvmField val mediaViews = ArrayList<ChannelMediaView>()

    /**
     * The views are set only by show. setStatus and refreshUi check statusView and content with
     * isInitialized, so they can be called before show without throwing.
     */
    lateinit var dialog: AlertDialog
    lateinit var statusView: TextView
    lateinit var content: LinearLayout
    lateinit var host: View

    fun dpToPx(dp: Int): Int = activity.dpToPx(dp)

    /** Opens the panel and keeps it in sync with the server while it is showing. */
    fun show() {
        // buildDialog returns the dialog and its body layout as a pair; the body is kept as host.
        val (dialogHolder, body) = activity.buildDialog("BACKGROUND GLOBAL")
        dialog = dialogHolder
        host = body
        // The status label is added to body before content, so it stays in place when refreshUi
        // clears content.
        statusView = addTextLabel(body, "Memuat…", false)
        content = createPaddedLayout()
        body.addView(content)
        // The five buttons are added to body below content, so refreshUi's removeAllViews on
        // content leaves them untouched.
        addButton(body, "TAMBAH PRESET", true, ViewModelAction(this, 0))
        addButton(body, "TAMBAH JADWAL", true, ViewModelAction(this, 4))
        addButton(body, "UNGGAH GAMBAR", true, ViewModelAction(this, 2))
        addButton(body, "MUAT ULANG", true, ViewModelAction(this, 1))
        addButton(body, "HENTIKAN JADWAL", true, ViewModelAction(this, 3))
        dialog.setOnDismissListener(DismissHandler(0, this))
        activity.dimBehindDialog(dialog)
        // The sync runs in the activity's scope, not the dialog's, and syncJob keeps the handle
        // needed to cancel it.
        syncJob = activity.lifecycleScope.launch { scheduleSyncJob(this) }
    }

    fun setStatus(message: String) {
        if (::statusView.isInitialized) statusView.text = message
    }

    /** Runs one request at a time; a failure is shown as the status. */
    fun startLoading(block: suspend () -> Unit) {
        // A call made while a request runs is dropped, not queued.
        if (isLoading) return
        isLoading = true
        setStatus("Memuat…")
        loadJob = activity.lifecycleScope.launch { requestCoroutine(block, this@CallController) }
    }

    /** A call on the panel's API (a GET unless a method is given). */
    suspend fun sendRequest(path: String, method: String = "GET", body: JSONObject? = null): JSONObject =
        api.request(path, method, body)

    /** The call form with the defaults mask of the omitted arguments: a plain GET. */
    suspend fun sendRequest(path: String, @Suppress("UNUSED_PARAMETER") defaultsMask: Int): JSONObject = sendRequest(path)

    /** Reloads items, presets and the schedule, then redraws. */
    suspend fun refreshState() {
        // The three replies are destructured as items, presets and schedule. If the scope throws,
        // none of the fields below is assigned and the old state stays.
        val (items, presetList, schedule) = coroutineScope { TripleFetch(this@CallController) }
        // The casts throw if a reply is not a JSONObject. optJSONArray gives null for a missing
        // key, and listOf turns that into an empty list.
        backgroundItems = listOf((items as JSONObject).optJSONArray("items"))
        presets = listOf((presetList as JSONObject).optJSONArray("presets"))
        schedulerState = (schedule as JSONObject).optJSONObject("schedule") ?: JSONObject()
        // Events can be at the top of the reply or inside the schedule object; the top-level array
        // wins when both exist.
        events = listOf(schedule.optJSONArray("events") ?: schedulerState.optJSONArray("events"))
        // The selection changes only when nothing is selected or the selected preset has gone. It
        // then takes the server's activePresetId, or, if that is blank, the first preset's id, or
        // null when there are no presets. Example: p2 selected and deleted, activePresetId "",
        // presets [p1, p3] gives p1.
        if (selectedPresetId == null || presets.none { it.optString("id") == selectedPresetId }) {
            selectedPresetId = schedulerState.optString("activePresetId").ifBlank { presets.firstOrNull()?.optString("id") }
        }
        refreshUi()
    }

    suspend fun refresh() = refreshState()

    fun updateStatusText() {
        val state = schedulerState
        // With an empty activePresetId, only a preset whose id is also empty matches.
        val preset = presets.firstOrNull { it.optString("id") == state.optString("activePresetId") }
        val event = state.optJSONObject("activeEvent")
        // The branches are tested in order: disabled beats paused, paused beats an active event,
        // and an event beats a preset. A disabled schedule with an active event therefore still
        // reads "Jadwal nonaktif".
        setStatus(
            when {
                !state.optBoolean("enabled") -> "Jadwal nonaktif"
                state.optBoolean("paused") -> "Jadwal dijeda"
                event != null -> "Event aktif: " + event.optString("name")
                preset != null -> "Preset aktif: " + preset.optString("name")
                else -> "Jadwal aktif"
            }
        )
    }

    /** Redraws the lists from the state last read. */
    fun refreshUi() {
        if (!::content.isInitialized) return
        // The preview views are unbound before their parents are removed from content.
        releaseMediaViews()
        content.removeAllViews()
        updateStatusText()
        addTextLabel(content, "PRESET", true)
        if (presets.isNotEmpty()) {
            // Despite the name, ids holds preset names, listed in the same order as presets.
            val ids = presets.map { it.optString("name") }
            // indexOfFirst gives -1 when no preset matches, and addSpinner then keeps the
            // spinner's default selection.
            addSpinner(content, "Preset terpilih", ids, presets.indexOfFirst { it.optString("id") == selectedPresetId })
                .onItemSelectedListener = SelectionListener(0, this)
        }
        // Action buttons are drawn only for the selected preset; none appear when selectedPresetId
        // matches nothing.
        presets.firstOrNull { it.optString("id") == selectedPresetId }?.let { preset ->
            addButton(content, "AKTIFKAN", true, PresetActionTask(this, preset, 7))
            addButton(content, "EDIT", true, PresetActionTask(this, preset, 2))
            addButton(content, "SALIN", true, PresetActionTask(this, preset, 3))
            addButton(content, "HAPUS", true, PresetActionTask(this, preset, 4))
        }
        addTextLabel(content, "JADWAL", true)
        for (event in events) {
            // startsAt and endsAt are shown as the raw server strings, not converted to local time
            // as in the editor.
            addTextLabel(content, event.optString("name") + " · " + event.optString("startsAt") + " – " + event.optString("endsAt"), false)
            addButton(content, "EDIT", true, PresetActionTask(this, event, 9))
            addButton(content, "NONAKTIFKAN", true, PresetActionTask(this, event, 0))
            addButton(content, "HAPUS", true, PresetActionTask(this, event, 1))
        }
        addTextLabel(content, "GAMBAR TERSIMPAN", true)
        for (item in backgroundItems) {
            // The button text is the item's label, or its id when the label is blank.
            addButton(content, item.optString("label").ifBlank { item.optString("id") }, true, PresetActionTask(this, item, 8))
        }
    }

    fun releaseMediaViews() {
        // Each view is rebound to an empty URL through the cache before the list is cleared.
        for (view in mediaViews) mediaLoader.bind(view, "", ChannelMediaSettings(510, false))
        mediaViews.clear()
    }

    fun createPaddedLayout(): LinearLayout = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
    }

    fun addTextLabel(layout: LinearLayout, text: String, bold: Boolean): TextView {
        val view = TextView(activity)
        view.text = text
        view.textSize = if (bold) 13f else 12f
        view.setTextColor(Color.WHITE)
        if (bold) view.setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        view.setPadding(0, dpToPx(6), 0, dpToPx(4))
        layout.addView(view)
        return view
    }

    fun addEditText(layout: LinearLayout, hint: String, text: String, numeric: Boolean): EditText {
        val field = EditText(activity)
        field.hint = hint
        field.setText(text)
        field.setTextColor(Color.WHITE)
        // Decimal input for durations in hours; readQueueInputs also accepts a comma as the
        // decimal point.
        if (numeric) field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        layout.addView(field)
        return field
    }

    fun addCheckBox(layout: LinearLayout, label: String, checked: Boolean): CheckBox {
        val box = CheckBox(activity)
        box.text = label
        box.isChecked = checked
        box.setTextColor(Color.WHITE)
        layout.addView(box)
        return box
    }

    /** A button whose action is skipped while a request runs. */
    fun addButton(layout: LinearLayout, text: String, fullWidth: Boolean, action: () -> Any?): Button {
        val button = Button(activity)
        button.text = text
        button.setOnClickListener(ActionClickListener3(0, this, action))
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full-width buttons fill the layout, and row
        // buttons wrap their text.
        layout.addView(button, LinearLayout.LayoutParams(if (fullWidth) -1 else -2, -2))
        return button
    }

    fun addSpinner(layout: LinearLayout, label: String, items: List<String>, selected: Int): Spinner {
        addTextLabel(layout, label, false)
        val spinner = Spinner(activity)
        spinner.adapter = SpinnerAdapter(items, this, activity)
        // A negative index, as indexOfFirst returns when nothing matches, leaves the first item
        // selected.
        if (selected >= 0) spinner.setSelection(selected)
        layout.addView(spinner)
        return spinner
    }

    fun showEditorDialog(layout: LinearLayout, title: String): AlertDialog {
        // Both buttons get null listeners here. The negative one just closes the dialog; the
        // positive one is replaced later by bindPositiveClick.
        val editor = AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(android.widget.ScrollView(activity).apply { addView(layout) })
            .setNegativeButton("BATAL", null)
            .setPositiveButton("SIMPAN", null)
            .create()
        // The dialog must be shown before bindPositiveClick, since AlertDialog.getButton returns
        // null until then; the ?. there skips a missing button.
        editor.show()
        return editor
    }

    /** The positive button runs save as one load and closes the dialog after it succeeds. */
    fun bindPositiveClick(editor: AlertDialog, save: Function1<*, *>) {
        editor.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener(ClickAction2(this, editor, save))
    }

    /**
     * Overload for SaveScheduleTask: a click while loading is ignored, and otherwise the button is
     * disabled while save runs as one load.
     */
    fun bindPositiveClick(editor: AlertDialog, save: SaveScheduleTask) {
        editor.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            if (isLoading) return@setOnClickListener
            editor.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            // When save throws, the dialog stays open with the typed values and the button comes
            // back. On success the dialog closes before the lists reload.
            startLoading {
                try {
                    save.run()
                    editor.dismiss()
                    refreshState()
                } finally {
                    // Runs on success too, re-enabling the button of a dialog that is already
                    // dismissed.
                    editor.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                }
            }
        }
    }

    fun showConfirmDialog(message: String, action: () -> Any?) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton("BATAL", null)
            .setPositiveButton("YA") { _, _ -> if (!isLoading) action() }
            .show()
    }

    /** Editor of a timed event; a null event creates a new one. */
    fun showScheduleEditor(event: JSONObject?) {
        val layout = createPaddedLayout()
        // Server times are shown in local time. formatLocalDate gives a blank field for a new
        // event or a time it cannot parse.
        val start = addEditText(layout, "Mulai (yyyy-MM-dd HH:mm)", formatLocalDate(event?.optString("startsAt")), false)
        val end = addEditText(layout, "Selesai (yyyy-MM-dd HH:mm)", formatLocalDate(event?.optString("endsAt")), false)
        val name = addEditText(layout, "Nama jadwal", event?.optString("name").orEmpty(), false)
        val spinner = addSpinner(
            layout, "Gambar",
            backgroundItems.map { it.optString("label").ifBlank { it.optString("id") } },
            backgroundItems.indexOfFirst { it.optString("id") == event?.optString("itemId") }
        )
        // A new event, or one without the key, starts enabled.
        val enabled = addCheckBox(layout, "Aktif", event?.optBoolean("enabled", true) ?: true)
        val editor = showEditorDialog(layout, if (event == null) "Jadwal baru" else "Edit jadwal")
        bindPositiveClick(editor, SaveScheduleTask(0, this, start, end, name, spinner, enabled, event))
    }

    /** Editor of a preset's image queue; a preset without id is saved as a new one. */
    fun showPresetEditor(preset: JSONObject?) {
        val layout = createPaddedLayout()
        val name = addEditText(layout, "Nama preset", preset?.optString("name").orEmpty(), false)
        val repeat = addCheckBox(layout, "Ulangi antrean", preset?.optBoolean("repeat", true) ?: true)
        val random = addCheckBox(layout, "Acak urutan", preset?.optBoolean("random") ?: false)
        addTextLabel(layout, "Antrean gambar (durasi dalam jam)", true)
        val queue = ArrayList<JSONObject>()
        // Queue entries are deep-copied through toString, so edits and reorders change the copies
        // and leave the preset object as it was read.
        preset?.optJSONArray("queue")?.let { array -> for (i in 0 until array.length()) array.optJSONObject(i)?.let { queue.add(JSONObject(it.toString())) } }
        // The duration fields are held in a Ref, so renderQueueItems can swap in new fields on
        // each redraw while the save and add actions, built once, see the current list.
        val inputs = Ref.ObjectRef<List<EditText>>()
        inputs.element = emptyList()
        val queueLayout = createPaddedLayout()
        layout.addView(queueLayout)
        renderQueueItems(queueLayout, inputs, queue, this)
        addButton(layout, "TAMBAH GAMBAR", true, BackgroundTask(queue, this, inputs, queueLayout, 0))
        val editor = showEditorDialog(layout, if (preset?.optString("id").isNullOrBlank()) "Preset baru" else "Edit preset")
        bindPositiveClick(editor, SaveScheduleTask(2, this, name, queue, random, inputs, repeat, preset))
    }

    companion object {
        /** Copies the duration fields of the drawn queue rows back into the queue entries. */
        @JvmStatic
        fun readQueueInputs(inputs: Ref.ObjectRef<*>, items: List<*>, controller: CallController) {
            // Returns without change when the holder is null.
            val fields = inputs.element as? List<*> ?: return
            // Fields pair with entries by index, so this must run before the queue order changes.
            // Example: a field with "1,5" stores 1.5, and a blank or non-numeric field removes
            // durationHours.
            for ((index, field) in fields.withIndex()) {
                // Fields past the queue's end, or paired with non-object entries, are skipped.
                val item = items.getOrNull(index) as? JSONObject ?: continue
                val hours = (field as EditText).text.toString().replace(',', '.').toDoubleOrNull()
                if (hours == null) item.remove("durationHours") else item.put("durationHours", hours)
            }
        }

        /** Draws one row per queue entry: image name, duration field, up, down and remove. */
        @JvmStatic
        fun renderQueueItems(layout: LinearLayout, inputs: Ref.ObjectRef<*>, items: List<*>, controller: CallController) {
            @Suppress("UNCHECKED_CAST")
            val holder = inputs as Ref.ObjectRef<Any?>
            // Redraws from scratch; the old fields are replaced in holder at the end.
            layout.removeAllViews()
            val fields = ArrayList<EditText>()
            for ((index, entry) in items.withIndex()) {
                val item = entry as JSONObject
                val itemId = item.optString("itemId")
                val source = controller.backgroundItems.firstOrNull { it.optString("id") == itemId }
                controller.addTextLabel(layout, "${index + 1}. " + (source?.optString("label")?.ifBlank { null } ?: itemId), false)
                // optDouble gives NaN when durationHours is missing, which is shown as an empty
                // field.
                val hours = item.optDouble("durationHours")
                fields.add(controller.addEditText(layout, "Durasi (jam)", if (hours.isNaN()) "" else hours.toString(), true))
                val row = LinearLayout(controller.activity)
                row.orientation = LinearLayout.HORIZONTAL
                // The first row has no NAIK button and the last row has no TURUN button; every row
                // has HAPUS.
                if (index > 0) controller.addButton(row, "NAIK", false, ReorderTask(items, index, holder, controller, layout, 0))
                if (index < items.size - 1) controller.addButton(row, "TURUN", false, ReorderTask(items, index, holder, controller, layout, 1))
                controller.addButton(row, "HAPUS", false, ReorderTask(items, index, holder, controller, layout, 2))
                layout.addView(row)
            }
            // Assigned after the loop, so the holder has exactly one field per drawn entry, in
            // queue order.
            holder.element = fields
        }

        /** A labelled seek bar from min to max; each change goes to update and redraws the preview. */
        @JvmStatic
        fun addProgressSeekBar(
            controller: CallController, layout: LinearLayout, media: ChannelMediaView, settingsRef: Ref.ObjectRef<*>,
            label: String, value: Int, min: Int, max: Int, update: Function1<*, *>
        ) {
            val title = controller.addTextLabel(layout, "$label: $value", false)
            val bar = SeekBar(controller.activity)
            // The bar counts from 0, so values are shifted by min. Example: min 10, max 50 and
            // value 30 give a bar of 0..40 at 20, and progress 20 reports 30.
            bar.max = max - min
            bar.progress = value - min
            bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    title.text = "$label: ${progress + min}"
                    @Suppress("UNCHECKED_CAST")
                    (update as (Int) -> Any?)(progress + min)
                    media.setSettings((settingsRef.element as ChannelMediaSettings).copy(enabled = true))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
            layout.addView(bar)
        }

        /** The Java form of the member refreshState (Java calls it with a continuation). */
        @JvmStatic
        suspend fun refreshState(panel: CallController) = panel.refreshState()

        /**
         * Drops entries that are not objects; a null array gives an empty list.
         */
        private fun listOf(array: JSONArray?): List<JSONObject> =
            if (array == null) emptyList() else (0 until array.length()).mapNotNull { array.optJSONObject(it) }
    }

    /**
     * A class member wins over the standard listOf, so listOf(array) in refreshState flattens the
     * array instead of wrapping it in a one-item list.
     */
    private fun listOf(array: JSONArray?): List<JSONObject> = Companion.listOf(array)
}

/** The local date and time "yyyy-MM-dd HH:mm" typed in the editor, as an ISO UTC time. */
internal fun parseLocalDateToUtc(controller: CallController, text: String): String {
    val local = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    // Strict parsing in the device's time zone: a 30th of February is rejected rather than rolled
    // over. Text that does not match makes parse throw ParseException.
    local.isLenient = false
    val date = local.parse(text.trim()) ?: throw IllegalArgumentException("Format waktu: yyyy-MM-dd HH:mm")
    val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    // The same instant, written in UTC with a literal Z; the seconds are always 00 because the
    // input has none. Example: 10:00 typed at UTC+7 becomes T03:00:00Z.
    utc.timeZone = TimeZone.getTimeZone("UTC")
    return utc.format(date)
}

/** An ISO time from the server shown as local "yyyy-MM-dd HH:mm"; blank when missing. */
internal fun formatLocalDate(iso: String?): String {
    // Null, or text neither parser accepts, gives a blank field.
    val millis = timestampParser.parseIsoDate(iso.orEmpty()) ?: return ""
    // Formatted in the device's default time zone, the same zone parseLocalDateToUtc reads in.
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(java.util.Date(millis))
}

/** Parses the ISO times the schedule uses. */
internal object timestampParser {
    /**
     * Instant.parse handles the Z form, and OffsetDateTime.parse covers explicit offsets such as
     * +07:00; when both fail the result is null.
     */
    fun parseIsoDate(text: String): Long? =
        runCatching { java.time.Instant.parse(text).toEpochMilli() }.getOrNull()
            ?: runCatching { java.time.OffsetDateTime.parse(text).toInstant().toEpochMilli() }.getOrNull()
}

/** Joins a base path and a tail. */
internal fun joinPath(base: String, tail: String): String = base + tail

internal fun readQueueInputs(inputs: Ref.ObjectRef<*>, items: List<*>, controller: CallController) =
    CallController.readQueueInputs(inputs, items, controller)

internal suspend fun FirstFetch(controller: CallController): Any = PresentationItemsFetchJob(controller).run()

internal suspend fun SecondFetch(controller: CallController): Any = PresetsFetchJob(controller).run()

/**
 * Plain GET of the schedule; refreshState reads "schedule" from this reply, and "events" when
 * present.
 */
internal suspend fun ThirdFetch(controller: CallController): Any =
    controller.sendRequest("/v1/admin/presentation/background-schedule")

/**
 * Binds the preview to url with settings through the cache's bind, the same call releaseMediaViews
 * makes with an empty URL.
 */
internal fun ChannelMediaCache.storePosterFrame(view: ChannelMediaView, url: String, settings: ChannelMediaSettings) =
    bind(view, url, settings)
