/*
 * A single click listener that picks its action from kind and casts target to the type that action
 * needs, so a mismatched pair fails with ClassCastException on click. Its actions include showing
 * a bundled license text in a dialog, forwarding to stored callbacks, toggling a checkbox,
 * resetting compressor preferences to CompressorSetting values, and launching a
 * SettingsLoadContinuation coroutine. Every throwable, checked or not, leaves onClick unchanged
 * through sneakyThrow.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;

import chat.roster.AvatarPreviewCallback;
import chat.roster.RosterBadges;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        try {
            switch (this.kind) {
                case 0:
                    RecordingPanel recordingPanel = (RecordingPanel) this.target;
                    // Reads the whole asset as UTF-8 on the click thread. An IOException from open
                    // or read propagates out of onClick.
                    InputStream inputStreamOpen = recordingPanel.activity.getAssets().open("licenses/LAME-COPYING.txt");
                    Intrinsics.checkNotNullExpressionValue(inputStreamOpen, "open(...)");
                    Charset charset = Charsets.UTF_8;
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStreamOpen, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    String text;
                    // On failure, closeFinally closes the reader and attaches any close error to
                    // the original, which is then rethrown. On success the reader is closed just
                    // below.
                    try {
                        text = TextStreamsKt.readText(bufferedReader);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(bufferedReader, error);
                        }
                    }
                    bufferedReader.close();
                    RosterBadges rosterBadges = new RosterBadges(recordingPanel.activity, 11, (byte) 0);
                    rosterBadges.setTitle("LAME 3.100 · LGPL");
                    rosterBadges.setMessage(text);
                    rosterBadges.setPositiveButton("TUTUP", null);
                    rosterBadges.showDialog();
                    break;
                case 1:
                    ((MainActivityCommand) this.target).invoke();
                    break;
                case 2:
                    int defaultFlag = ChatOnlyActivity.DEFAULT_FLAG;
                    ((AvatarPreviewCallback) this.target).invoke();
                    break;
                case 3:
                    ((MicRecorder) this.target).onRestore.invoke();
                    break;
                case 4:
                    ((MessageLongClickListener) this.target).onLongClick(it);
                    break;
                case 5:
                    ((Function1) this.target).invoke(it);
                    break;
                case 6:
                    CheckBox checkBox = (CheckBox) this.target;
                    // Inverts the current state. setChecked also fires any change listener
                    // attached to the box.
                    checkBox.setChecked(true ^ checkBox.isChecked());
                    break;
                case 7:
                    AudioPipeline compressorSettingsView = (AudioPipeline) this.target;
                    // Puts every CompressorSetting key with its value through one editor. apply
                    // updates the in-memory preferences at once and writes to disk in the
                    // background.
                    SharedPreferences.Editor editorEdit = compressorSettingsView.prefs.edit();
                    Iterator it2 = CompressorSetting.ALL.iterator();
                    while (it2.hasNext()) {
                        CompressorSetting compressorSetting = (CompressorSetting) it2.next();
                        editorEdit.putInt(compressorSetting.key, compressorSetting.value);
                    }
                    editorEdit.apply();
                    compressorSettingsView.refresh();
                    compressorSettingsView.scheduleUpdate();
                    break;
                case 8:
                    SettingsPanel settingsPanel = (SettingsPanel) this.target;
                    // Skipped while paused or while a previous saveJob is still active, so this
                    // path never starts a second job over a running one.
                    if (!settingsPanel.paused) {
                        Job saveJob = settingsPanel.saveJob;
                        if (saveJob == null || !saveJob.isActive()) {
                            // Queued edits and any delayed saveRunnable are dropped before
                            // launching, so a deferred save can't run after this coroutine starts.
                            settingsPanel.pendingChanges.clear();
                            settingsPanel.handler.removeCallbacks(settingsPanel.saveRunnable);
                            SettingsLoadContinuation block = new SettingsLoadContinuation(settingsPanel, null);
                            settingsPanel.saveJob = BuildersKt.launch(settingsPanel.lifecycleOwner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                            break;
                        }
                    }
                    break;
                case 9:
                    ((UiActionTask) this.target).invoke();
                    break;
                case 10:
                    throw new UnsupportedOperationException("library-internal case 10");
                case 11:
                    throw new UnsupportedOperationException("library-internal case 11");
                case 12:
                    throw new UnsupportedOperationException("library-internal case 12");
                default:
                    throw new UnsupportedOperationException("library-internal case default");
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including checked IOException from case 0, without
            // wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the throwable is thrown as it is. The return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
