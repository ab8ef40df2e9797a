package app.ptt;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shared checked-change listener. kind 0 adds or removes a string key in a set. kind 1 does the
 * same with an occupant id. kind 2 persists a boolean preference on MainActivity. kind 3 sends a
 * deck command. The remaining kinds persist "enabled" and toggle a section.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SwitchCheckedListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public SwitchCheckedListener(String key, MainActivity activity) {
        this.kind = 2;
        this.payload = key;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int gone = View.GONE;
        switch (this.kind) {
            case 0:
                    LinkedHashSet set = (LinkedHashSet) this.target;
                    String key = (String) this.payload;
                    if (isChecked) {
                        set.add(key);
                        return;
                    } else {
                        set.remove(key);
                        return;
                    }
            case 1:
                    Intrinsics.checkNotNullParameter(buttonView, "<unused var>");
                    Set set2 = (LinkedHashSet) this.target;
                    String id = ((ChannelOccupant) this.payload).id;
                    if (isChecked) {
                        set2.add(id);
                        return;
                    } else {
                        set2.remove(id);
                        return;
                    }
            case 2:
                    Intrinsics.checkNotNullParameter(buttonView, "<unused var>");
                    String key2 = (String) this.payload;
                    MainActivity host = (MainActivity) this.target;
                    // The value is written before the side effects below, so code they trigger can
                    // read the new setting.
                    host.getPreferences().edit().putBoolean(key2, isChecked).apply();
                    if (key2.equals("ptt_sticky")) {
                        host.isRunning = isChecked;
                        // Turning off sticky PTT also stops any transmission in progress.
                        if (!isChecked) {
                            host.setPttTransmitting(false);
                        }
                        host.applyAudioPrefs();
                        host.requestServiceState();
                    }
                    if (key2.equals("floating_ptt")) {
                        // Enabling the floating button first checks the overlay permission.
                        // Disabling it only refreshes the service state.
                        if (isChecked) {
                            host.checkOverlayPermission();
                        } else {
                            host.requestServiceState();
                        }
                    }
                    // The permission request happens only when enabling. bluetooth_mic also goes
                    // through applyAudioPrefs below in both states.
                    if (key2.equals("bluetooth_mic") && isChecked) {
                        host.requestBluetoothPermission();
                    }
                    if (key2.equals("lightweight_mode")) {
                        // The search query is cleared because the list layout changes with this
                        // mode.
                        host.searchQuery = "";
                        host.applyLightweightMode();
                        host.refreshUi();
                        host.updateStreamView();
                    }
                    if (StringsKt.startsWith(key2, "cue_", false) || ArraysKt.toSet(new String[]{"mute_rx_tx", "mic_agc", "wired_mic_agc", "music_compressor", "bluetooth_mic", "force_speaker", "hardware_ptt", "hardware_ptt_background"}).contains(key2)) {
                        host.applyAudioPrefs();
                    }
                    // The AGC keys restart channel sync instead of refreshing the UI.
                    if (ArraysKt.toSet(new String[]{"mic_agc", "wired_mic_agc"}).contains(key2)) {
                        host.startChannelSync();
                    }
                    // Every key except the two AGC keys ends with refreshUi. For lightweight_mode
                    // this is a second call.
                    if (!ArraysKt.toSet(new String[]{"mic_agc", "wired_mic_agc"}).contains(key2)) {
                        host.refreshUi();
                        return;
                    }
                    return;
            case 3:
                    Intrinsics.checkNotNullParameter(buttonView, "<unused var>");
                    PlayerPanel host2 = (PlayerPanel) this.target;
                    // applyingState is set while the panel applies state to its own controls. The
                    // guard stops those programmatic changes from being sent back as commands.
                    if (!host2.applyingState) {
                        PlayerPanel.dispatchCommand(host2, (String) this.payload, 0, isChecked, 2);
                        return;
                    }
                    return;
            case 4:
                {
                    Intrinsics.checkNotNullParameter(buttonView, "<unused var>");
                    PlayerEffectRow holder = (PlayerEffectRow) this.target;
                    ((SharedPreferences) ((PlayerCompressorPrefs) holder.r).q).edit().putBoolean("enabled", isChecked).apply();
                    int visibility = isChecked ? View.VISIBLE : gone;
                    ((LinearLayout) this.payload).setVisibility(visibility);
                    View root = (LinearLayout) holder.q;
                    Runnable job = (Runnable) holder.s;
                    // The pending job is removed before reposting, so quick repeated toggles
                    // produce one run 40 ms after the last toggle.
                    root.removeCallbacks(job);
                    root.postDelayed(job, 40L);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(buttonView, "<unused var>");
                    PlayerEffectRow holder = (PlayerEffectRow) this.target;
                    ((AppPreferences) holder.r).preferences.edit().putBoolean("enabled", isChecked).apply();
                    int visibility = isChecked ? View.VISIBLE : gone;
                    ((LinearLayout) this.payload).setVisibility(visibility);
                    View root = (LinearLayout) holder.q;
                    Runnable job = (Runnable) holder.s;
                    // The pending job is removed before reposting, so quick repeated toggles
                    // produce one run 40 ms after the last toggle.
                    root.removeCallbacks(job);
                    root.postDelayed(job, 40L);
                    return;
                }
        }
    }
}
