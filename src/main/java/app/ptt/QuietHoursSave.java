/*
 * Save action for a quiet-hours settings dialog. It validates the two minute fields, builds a JSON
 * body from the dialog's widgets and the current revision, and hands it to
 * JingleSettingsTask.launchJingleJob as a PUT. On invalid minutes it shows an error through the
 * Gallery state and sends nothing. Exceptions escape unchanged through rethrow.
 */
package app.ptt;

import ptt.Channel;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class QuietHoursSave implements Function0 {
    public final EditText idleMinutesField;
    public final EditText repeatMinutesField;
    public final Gallery settingsState;
    public final JSONObject revisionJson;
    public final CheckBox enabledBox;
    public final JSONArray fileIds;
    public final Spinner orderSpinner;
    public final SeekBar volumeSeek;
    public final EditText nameField;
    public final LinkedHashSet validFileIds;
    public final String channelId;
    public final Channel channelRef;
    public final AlertDialog callback;
    public final Ref.ObjectRef scope;

    public QuietHoursSave(EditText idleMinutesField, EditText repeatMinutesField, Gallery settingsState, JSONObject revisionJson, CheckBox enabledBox, JSONArray fileIds, Spinner orderSpinner, SeekBar volumeSeek, EditText nameField, LinkedHashSet validFileIds, String channelId, Channel channelRef, AlertDialog callback, Ref.ObjectRef scope) {
        this.idleMinutesField = idleMinutesField;
        this.repeatMinutesField = repeatMinutesField;
        this.settingsState = settingsState;
        this.revisionJson = revisionJson;
        this.enabledBox = enabledBox;
        this.fileIds = fileIds;
        this.orderSpinner = orderSpinner;
        this.volumeSeek = volumeSeek;
        this.nameField = nameField;
        this.validFileIds = validFileIds;
        this.channelId = channelId;
        this.channelRef = channelRef;
        this.callback = callback;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        try {
            // toIntOrNull gives null for empty or non-numeric text, so "" or "abc" is rejected by
            // the range check below rather than throwing.
            Integer idleMinutes = StringsKt.toIntOrNull(this.idleMinutesField.getText().toString());
            Integer repeatMinutes = StringsKt.toIntOrNull(this.repeatMinutesField.getText().toString());
            Gallery gallery = this.settingsState;
            // Both bounds are inclusive. Idle must lie in 1..1440 and repeat in 0..1440, so idle 0
            // fails while repeat 0 passes.
            if (idleMinutes == null || !new IntRange(1, 1440).contains(idleMinutes) || repeatMinutes == null || !new IntRange(0, 1440).contains(repeatMinutes)) {
                gallery.errors.show("Durasi hening 1–1440 menit; perulangan 0–1440 menit.");
            } else {
                // getString throws JSONException when revisionJson lacks a revision key. That
                // exception propagates out of invoke via rethrow.
                JSONObject body = new JSONObject().put("revision", this.revisionJson.getString("revision")).put("enabled", this.enabledBox.isChecked());
                JSONArray files = this.fileIds;
                // Indices run from 0 to length-1, so an empty array yields no ids and an empty
                // selection.
                IntProgression indices = RangesKt.until(0, files.length());
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                Iterator it = indices.iterator();
                while (((IntProgressionIterator) it).hasNext()) {
                    ids.add(files.getJSONObject(((IntProgressionIterator) it).nextInt()).getString("id"));
                }
                ArrayList selectedIds = new ArrayList();
                // Keeps only ids found in validFileIds, in the order of fileIds. For example,
                // files [a, b, c] with valid {c, a} gives [a, c].
                for (Object id : ids) {
                    if (this.validFileIds.contains((String) id)) {
                        selectedIds.add(id);
                    }
                }
                // Spinner position 1 maps to shuffle and every other position to sequential. The
                // display name is trimmed, while volume is the raw SeekBar progress.
                JSONObject payload = body.put("selectedFileIds", new JSONArray(selectedIds)).put("orderMode", this.orderSpinner.getSelectedItemPosition() == 1 ? "shuffle" : "sequential").put("idleMinutes", idleMinutes.intValue()).put("repeatMinutes", repeatMinutes.intValue()).put("volumePercent", this.volumeSeek.getProgress()).put("displayName", StringsKt.trim(this.nameField.getText().toString()).toString());
                String channelId = this.channelId;
                Channel channel = this.channelRef;
                AlertDialog dialogHolder = this.callback;
                Ref.ObjectRef scope = this.scope;
                // The path argument is empty and the final flag is true. Any dialog handling after
                // the request happens inside launchJingleJob.
                JingleSettingsTask.launchJingleJob(gallery, channelId, channel, dialogHolder, scope, "", "PUT", payload, true);
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged through invoke(), which declares none.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the same throwable object is thrown without
        // wrapping.
        throw (T) thrown;
    }
}
