/*
 * Handles clicks on MainActivity's settings entries, choosing the work by action code. Each call
 * receives the clicked View. Depending on the code, it opens the music compressor dialog, reloads
 * TX audio permissions, checks the Bluetooth permission, builds the audio cue or text-to-speech
 * page, or opens a web page. Every branch returns Unit, as the Function1 contract expects.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Pair;

public final class PageActionHandler implements Function1 {
    /**
     * Codes 0 to 5 select their own branches; any other value falls to the default branch, which
     * opens the website page.
     */
    public final int action;
    public final MainActivity activity;

    public PageActionHandler(int i, MainActivity mainActivity) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit v = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0:
                View view = (View) obj;
                // Each branch first requires a non-null View and throws otherwise.
                Intrinsics.checkNotNullParameter(view, "it");
                // buildDialog returns the dialog and its content column as a pair.
                Pair panel = mainActivity.buildDialog("KOMPRESOR MUSIK USB/OTG", true);
                AlertDialog dialog = (AlertDialog) panel.getFirst();
                LinearLayout content = (LinearLayout) panel.getSecond();
                SharedPreferences preferences = mainActivity.getPreferences();
                Intrinsics.checkNotNullExpressionValue(preferences, "<get-prefs>(...)");
                // The panel's change callback is ComponentFactory(29, mainActivity)'s invoke,
                // adapted to an AccountHandler.
                AccountHandler onChanged = new ComponentFactory(29, mainActivity)::invoke;
                MainActivityFunctionRef apply = new MainActivityFunctionRef(0, mainActivity, MainActivity.class, "applyMusicCompressor", "applyMusicCompressor()V", 0, 8);
                MainActivityFunctionRef refresh = new MainActivityFunctionRef(0, mainActivity, MainActivity.class, "refreshMusicCompressor", "refreshMusicCompressor()V", 0, 9);
                // The new panel is stored in presenceTracker so the activity can reach it while
                // the dialog is open, and the same instance is handed to the dismiss listener.
                AudioPipeline compressorPanel = mainActivity.presenceTracker = new AudioPipeline(content, preferences, onChanged, apply, refresh);
                mainActivity.addButton(content, "TUTUP", null, new DialogCallback(dialog, 12));
                dialog.setOnDismissListener(new PanelDismissListener(0, mainActivity, compressorPanel));
                mainActivity.dimBehindDialog(dialog, 0.8F);
                // Refreshing runs last, after presenceTracker already holds the new panel and the
                // dismiss listener is in place.
                mainActivity.refreshMusicCompressor();
                return v;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                AudioTxConsentManager model = mainActivity.getTxAudioPermissionModel();
                // Without an active session only a message is sent. With one, the expiry flag is
                // set and the handled keys are emptied before reload, so the reload starts from an
                // empty handled set.
                if (model.getSessionSource().invoke() == null) {
                    model.messageSink.invoke("Hubungkan ke CH untuk melihat izin setting audio TX.");
                } else {
                    model.setExpiryNotified(true);
                    model.getHandledKeys().clear();
                    model.reload();
                }
                return v;
            case 2:
                View view3 = (View) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                Intrinsics.checkNotNullParameter(mainActivity, "context");
                // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices
                // always get the already-granted banner; a non-zero check result means not
                // granted.
                if (Build.VERSION.SDK_INT >= 31 && ContextCompat.checkSelfPermission(mainActivity, "android.permission.BLUETOOTH_CONNECT") != 0) {
                    mainActivity.requestBluetoothPermission();
                } else {
                    mainActivity.showErrorBanner("Izin Perangkat sekitar sudah diberikan.");
                }
                return v;
            case 3:
                View view4 = (View) obj;
                Intrinsics.checkNotNullParameter(view4, "it");
                // Rows are added in display order, each naming a preference key such as cue_volume
                // or cue_muted; the page is opened with a reference to audioSettings.
                LinearLayout ll = mainActivity.openPage("Isyarat Audio", new MainActivityFunctionRef(0, mainActivity, MainActivity.class, "audioSettings", "audioSettings()V", 0, 10));
                MainActivity.addPreferenceSlider(ll, "Volume isyarat audio (% dari RX)", "cue_volume", mainActivity);
                // Only the mute row passes false; every per-event cue row below passes true.
                mainActivity.addCheckboxRow(ll, "Bisukan isyarat audio", "Diamkan isyarat tanpa mengubah volume percakapan.", "cue_muted", false);
                MainActivity.addPreferenceSlider(ll, "Volume reaksi panggung (% dari RX)", "reaction_volume", mainActivity);
                mainActivity.addCheckboxRow(ll, "Terhubung ke server", "Bunyikan isyarat saat koneksi voice siap.", "cue_connected", true);
                mainActivity.addCheckboxRow(ll, "Keluar dari server", "Bunyikan isyarat saat koneksi diputus secara sengaja.", "cue_disconnected", true);
                mainActivity.addCheckboxRow(ll, "User masuk channel", "Bunyikan isyarat ketika user lain masuk.", "cue_user_join", true);
                mainActivity.addCheckboxRow(ll, "User keluar channel", "Bunyikan isyarat ketika user lain keluar.", "cue_user_left", true);
                mainActivity.addCheckboxRow(ll, "Server terputus", "Bunyikan peringatan ketika koneksi voice terputus.", "cue_server_lost", true);
                mainActivity.addCheckboxRow(ll, "Pesan pribadi masuk", "Bunyikan isyarat ketika ada PM baru.", "cue_personal_message", true);
                mainActivity.addCheckboxRow(ll, "Pesan pribadi terkirim", "Bunyikan isyarat setelah PM berhasil dikirim.", "cue_personal_message_sent", true);
                mainActivity.addCheckboxRow(ll, "Pesan channel masuk", "Bunyikan isyarat pesan di channel aktif.", "cue_channel_message", true);
                mainActivity.addCheckboxRow(ll, "Pesan channel terkirim", "Bunyikan isyarat setelah pesan channel berhasil dikirim.", "cue_channel_message_sent", true);
                mainActivity.addCheckboxRow(ll, "Suara Reaksi Panggung", "Bunyikan efek sesuai emotikon reaksi panggung.", "cue_stage_reaction", true);
                mainActivity.addCheckboxRow(ll, "Broadcast masuk", "Bunyikan isyarat pengumuman server.", "cue_broadcast_message", true);
                return v;
            case 4:
                View view5 = (View) obj;
                Intrinsics.checkNotNullParameter(view5, "it");
                LinearLayout ll2 = mainActivity.openPage("Teks ke Suara", new MainActivityFunctionRef(0, mainActivity, MainActivity.class, "audioSettings", "audioSettings()V", 0, 11));
                // Every TTS row, the master switch included, passes false, in line with the note
                // added after them.
                mainActivity.addCheckboxRow(ll2, "Aktifkan TTS", "Bacakan peristiwa terpilih memakai mesin suara perangkat.", "tts_enabled", false);
                mainActivity.addCheckboxRow(ll2, "Koneksi server", "Bacakan saat voice terhubung.", "tts_server_connected", false);
                mainActivity.addCheckboxRow(ll2, "Server terputus", "Bacakan ketika koneksi voice hilang.", "tts_server_lost", false);
                mainActivity.addCheckboxRow(ll2, "User masuk channel", "Sebutkan nama user yang masuk.", "tts_user_join", false);
                mainActivity.addCheckboxRow(ll2, "User keluar channel", "Sebutkan nama user yang keluar.", "tts_user_left", false);
                mainActivity.addCheckboxRow(ll2, "Pesan pribadi", "Bacakan pengirim dan isi PM baru.", "tts_private_message", false);
                mainActivity.addCheckboxRow(ll2, "Pesan channel", "Bacakan pengirim dan isi pesan channel.", "tts_channel_message", false);
                mainActivity.addCheckboxRow(ll2, "Broadcast", "Bacakan pengirim dan isi pengumuman.", "tts_broadcast", false);
                // The note is added after all rows, with text size 10 and accentColor3.
                View note = mainActivity.createView("TTS nonaktif secara default dan seluruh pemrosesan dilakukan oleh mesin suara Android.", 10.0f, mainActivity.accentColor3);
                note.setPadding(mainActivity.dpToPx(8), mainActivity.dp(8), mainActivity.dp(4), 0);
                ll2.addView(note);
                return v;
            case 5:
                View view6 = (View) obj;
                Intrinsics.checkNotNullParameter(view6, "it");
                // The address comes from buildStoragePath with the delete-account segment.
                mainActivity.openWebPage("Hapus Akun Sibaruga", ChatHelpersKt.buildStoragePath("delete-account"));
                return v;
            default:
                View view7 = (View) obj;
                Intrinsics.checkNotNullParameter(view7, "it");
                // Each of the 33 values yields one character of the address passed to openWebPage.
                int[] iArr = {60, 32, 32, 36, 39, 110, 123, 123, 34, 59, 61, 36, 121, 38, 59, 61, 36, 122, 56, 53, 32, 61, 57, 59, 62, 59, 58, 51, 122, 55, 59, 57, 123};
                // Decodes the XOR-masked string
                StringBuilder sb = new StringBuilder(33);
                // The loop bound equals the array length, so each value is used once, XORed with
                // 84 to give its character.
                for (int i2 = 0; i2 < 33; i2++) {
                    sb.append((char) (iArr[i2] ^ 84));
                }
                String decoded = sb.toString();
                Intrinsics.checkNotNullExpressionValue(decoded, "toString(...)");
                mainActivity.openWebPage("Website Sibaruga", decoded);
                return v;
        }
    }
}
