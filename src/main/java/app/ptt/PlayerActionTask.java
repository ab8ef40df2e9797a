/*
 * Lets a single class back many buttons or callbacks on a PlayerPanel, each holding its own kind.
 * Transport commands go through dispatchCommand, source switches through setSource and monitor
 * control through monitorState.send. Two kinds open the web player. Kinds 8 and 9 start
 * PttAudioService with a player_compressor command. Kind 0 lists saved queues, and the default
 * case asks for a name to save the queue under.
 */
package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Runs one panel action chosen by kind when invoke() is called. Every branch returns the same unit
 * value, and kinds not listed below open the save-queue dialog.
 */
public final class PlayerActionTask implements Function0 {
    public final int kind;
    public final PlayerPanel host;

    public PlayerActionTask(PlayerPanel panel, int kind) {
        this.kind = kind;
        this.host = panel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        PlayerPanel p = this.host;
        switch (this.kind) {
            case 0:
                // With no saved names, only the status text changes and no dialog opens.
                if (p.savedQueueNames.isEmpty()) {
                    p.statusText.setText("Belum ada antrean tersimpan. Tambahkan file lokal atau tautan audio/radio, lalu pilih SIMPAN ANTREAN.");
                } else {
                    // The same list supplies the labels and is passed to the listener, so a tapped
                    // position maps to the name at that position.
                    Collection items = CollectionsKt.toList(p.savedQueueNames);
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(p.activity, 2131952252);
                    builder.setTitle("ANTREAN TERSIMPAN");
                    CharSequence[] labels = (CharSequence[]) items.toArray(new String[0]);
                    MediaPickListener listener = new MediaPickListener(3, items, p);
                    builder.setItems(labels, listener);
                    p.showDialog(builder);
                }
                return unit;
            case 1:
                p.dispatchCommand("previous", 0, false);
                return unit;
            case 2:
                p.dispatchCommand("next", 0, false);
                return unit;
            case 3:
                p.dispatchCommand("stop", 0, false);
                return unit;
            // Kinds 4, 6, 11 and 23 all reset the panel to idle.
            case 4:
                p.resetToIdle();
                return unit;
            case 5:
                p.restoreListener.invoke();
                return unit;
            case 6:
                p.resetToIdle();
                return unit;
            case 7:
                // Sends pause while playing and resume otherwise, so one control toggles playback.
                p.dispatchCommand(p.playing ? "pause" : "resume", 0, false);
                return unit;
            case 8:
                {
                    Context context = p.activity;
                    PlayerCompressorPrefs launcher = new PlayerCompressorPrefs(context);
                    // The intent carries both the action and a command extra. launcher.Z is given
                    // the intent before startService sends it.
                    Intent intent = new Intent(p.activity, PttAudioService.class).setAction("pttlab.KARAOKE_COMMAND")
                            .putExtra("command", "player_compressor");
                    launcher.Z(intent);
                    context.startService(intent);
                    return unit;
                }
            case 9:
                {
                    Context context = p.activity;
                    PlayerCompressorPrefs launcher = new PlayerCompressorPrefs(context);
                    // Identical to kind 8.
                    Intent intent = new Intent(p.activity, PttAudioService.class).setAction("pttlab.KARAOKE_COMMAND")
                            .putExtra("command", "player_compressor");
                    launcher.Z(intent);
                    context.startService(intent);
                    return unit;
                }
            case 10:
                {
                    // Kinds 10 and 28 both run menuTask. They differ only in the pendingRestore
                    // value, which is set before the task is invoked.
                    p.pendingRestore = false;
                    p.menuTask.invoke();
                    return unit;
                }
            case 11:
                p.resetToIdle();
                return unit;
            case 12:
                {
                    p.monitorState.send("start", 0);
                    return unit;
                }
            case 13:
                {
                    p.monitorState.send("stop", 0);
                    return unit;
                }
            case 14:
                p.getRecordPanel().refresh();
                return unit;
            case 15:
                p.setSource("radio");
                return unit;
            case 16:
                p.setSource("soundcloud");
                return unit;
            case 17:
                {
                    // Besides switching to the record source, this sends a state message with
                    // value 0 to the monitor.
                    p.setSource("record");
                    Integer state = 0;
                    p.monitorState.send("state", state);
                    return unit;
                }
            case 18:
                p.setSource("karaoke");
                return unit;
            case 19:
                p.loadAdjacentRecording(1);
                return unit;
            case 20:
                p.loadAdjacentRecording(-1);
                return unit;
            case 21:
                // Same command as kind 3.
                p.dispatchCommand("stop", 0, false);
                return unit;
            case 22:
                p.loadUrlFromInput();
                return unit;
            case 23:
                p.resetToIdle();
                return unit;
            case 24:
                p.setSource("youtube");
                // The search text comes from the URL input and is URI-encoded. For example, "lo
                // fi" becomes search_query=lo%20fi.
                p.openWebPlayer("https://m.youtube.com/results?search_query=" + Uri.encode(p.urlInput.getText().toString()), true, false);
                return unit;
            case 25:
                p.setSource("youtube");
                p.openWebPlayer("https://m.youtube.com/", true, false);
                return unit;
            case 26:
                p.pendingRestore = false;
                // pendingRestore is cleared before switching to the native source.
                p.setSource("native");
                return unit;
            case 27:
                p.setSource("idle");
                return unit;
            case 28:
                {
                    p.pendingRestore = true;
                    p.menuTask.invoke();
                    return unit;
                }
            default:
                {
                    MainActivity activity = p.activity;
                    EditText edit = new EditText(activity);
                    edit.setTextColor(-1);
                    edit.setHintTextColor(-3355444);
                    edit.setHint("Nama antrean");
                    edit.setSingleLine(true);
                    // LengthFilter caps the name at 80 characters, whether typed or pasted.
                    edit.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(80)});
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, 2131952252);
                    builder.setTitle("SIMPAN ANTREAN");
                    builder.setView(edit);
                    builder.setNegativeButton("BATAL", null);
                    builder.setPositiveButton("SIMPAN", null);
                    AlertDialog dialog = p.showDialog(builder);
                    // The positive button gets its own listener so the dialog stays open until the name is accepted.
                    dialog.getButton(-1).setOnClickListener(new ClickAction2(edit, p, dialog));
                    return unit;
                }
        }
    }
}
