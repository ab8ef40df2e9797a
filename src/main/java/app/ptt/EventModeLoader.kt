/*
 * Loads an event's settings on the IO dispatcher and builds a dialog to toggle event mode and edit
 * its ordered statuses. run fetches the JSON through SessionInfoLoader, then adds an explanation,
 * the toggle button and a status editor. One mutable list of (id, label) pairs is handed to the
 * row text watchers, the row move and delete actions and the add and save actions, so all of them
 * work on the same statuses. renderStatusRows rebuilds the editor's rows from that list.
 */
package app.ptt

import ptt.Channel
import android.graphics.Color
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity
import net.cyvivan.sibaruga.pttapp.R
import util.ToastUtil

class EventModeLoader(
    private val mode: Channel,
    private val eventName: String,
    private val activity: MainActivity
) {
    suspend fun run() {
        runCatching { withContext(Dispatchers.IO, SessionInfoLoader(mode, null, eventName, activity) as suspend CoroutineScope.() -> JSONObject) }
            .onSuccess { info ->
                // Ignore the response if another channel was selected while loading
                if (activity.currentChannelId != eventName) return@onSuccess
                // getJSONObject throws if "event" is missing; because this runs after runCatching,
                // such an error leaves run() instead of reaching onFailure.
                val event = info.getJSONObject("event")
                // A blank run id or the literal text "null" becomes null.
                val eventRunId = event.optString("runId").takeIf { !it.isBlank() && it != "null" }
                val dialogHolder = activity.buildDialog("Mode Event · ${mode.name}", true)
                val dialog = dialogHolder.first
                val box = dialogHolder.second
                val isActiveEvent = event.optBoolean("active")
                box.addView(activity.createView(
                    if (isActiveEvent) "Event aktif. Nama, urutan, dan status baru dapat diubah langsung. Status yang sedang dipakai peserta tidak dapat dihapus." else "Atur nama dan urutan status. Status tidak memberi hak akses tambahan.", 12f, 0, 12
                ))
                activity.addButton(box, if (event.optBoolean("active")) "AKHIRI & RESET EVENT" else "AKTIFKAN MODE EVENT", null,
                    EventToggleAction(isActiveEvent, activity, eventName, mode, eventRunId, dialog))
                // Copies each status into a mutable ArrayList in server order, so the editor
                // actions can change it in place.
                val statuses = ArrayList<Pair<String, String>>(event.getJSONArray("statuses").let { list -> List(list.length()) { idx -> val item = list.getJSONObject(idx); item.getString("id") to item.getString("label") } })
                val editor = ToastUtil.createLayout(1, activity).apply { setPadding(0, activity.dpToPx(8), 0, 0) }
                box.addView(editor)
                renderStatusRows(editor, statuses, activity)
                activity.addButton(box, "+ TAMBAH STATUS", null, AddStatusAction(statuses, activity, editor, 4))
                activity.addButton(box, "SIMPAN DAFTAR STATUS", null, SaveStatusesAction(statuses, activity, eventName, mode, dialog))
                activity.dimBehindDialog(dialog, 0.8f)
            }
            .onFailure { e -> ToastUtil.show(e.message.orEmpty(), activity) }
    }

    companion object {

        fun renderStatusRows(container: LinearLayout, statuses: MutableList<Pair<String, String>>, activity: MainActivity) {
            // Clears old rows first, so calling this again after the list changes redraws every
            // row with fresh indexes.
            container.removeAllViews()
            statuses.forEachIndexed { index, status ->
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL; setPadding(0, activity.dpToPx(3), 0, activity.dpToPx(3))
                }
                row.addView(activity.createLabel((index + 1).toString(), 11f, activity.accentColor, true), LinearLayout.LayoutParams(activity.dpToPx(22), activity.dpToPx(42)))
                val editText = EditText(activity).apply {
                    // Labels are capped at 32 characters, and the watcher gets this row's index
                    // and its original pair.
                    setText(status.second); setSingleLine(true); maxLines = 1; filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32));
                    setTextColor(Color.WHITE); setHintTextColor(activity.accentColor3); setBackgroundResource(R.drawable.pttb); setPadding(activity.dpToPx(8), 0, activity.dpToPx(8), 0);
                    addTextChangedListener(InputLineWatcher(statuses, index, status))
                }
                row.addView(editText, LinearLayout.LayoutParams(0, activity.dpToPx(42), 1f))
                // Kinds 0, 1 and 2 pair with the ↑, ↓ and × buttons; ↑ is disabled on the first
                // row, ↓ on the last, and × when only one status remains, so this button can never
                // empty the list.
                addRowButton(activity, row, "↑", index > 0, ListMoveAction(statuses, index, container, activity, 0))
                addRowButton(activity, row, "↓", index + 1 < statuses.size, ListMoveAction(statuses, index, container, activity, 1))
                addRowButton(activity, row, "×", statuses.size > 1, ListMoveAction(statuses, index, container, activity, 2))
                container.addView(row)
            }
        }

        /**
         * Adds a 38×42 dp button with a 4 dp left gap that runs action through ClickListener3 kind
         * 1, and is disabled when enabled is false.
         */
        fun addRowButton(activity: MainActivity, row: LinearLayout, label: String, enabled: Boolean, action: () -> Any?) {
            row.addView(activity.createButton(label, ClickListener3(action, 1)).apply { isEnabled = enabled },
                LinearLayout.LayoutParams(activity.dpToPx(38), activity.dpToPx(42)).apply { leftMargin = activity.dpToPx(4) })
        }
    }
}
