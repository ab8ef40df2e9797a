/*
 * One checked-change listener serves three toggles, chosen by kind: 0 drives a MicRecorder panel,
 * 1 the music compressor switch of an AudioPipeline, and 2 the enabled flag of a SettingsPanel.
 * Any throwable raised by the handlers is rethrown unchanged through sneakyThrow.
 */
package app.ptt;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.util.Map;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            switch (this.kind) {
                case 0:
                    MicRecorder panel = (MicRecorder) this.target;
                    // While the panel is active, the change is ignored completely and nothing is
                    // sent.
                    if (!panel.active) {
                        MicRecorder.sendCommand(panel, "enable", 0, isChecked, 2);
                        if (isChecked) {
                            // After the enable command, each stored initial value is sent as its
                            // own command, but only when the toggle is switched on.
                            for (Object item : panel.initialValues.entrySet()) {
                                Map.Entry entry = (Map.Entry) item;
                                MicRecorder.sendCommand(panel, (String) entry.getKey(), ((Number) entry.getValue()).intValue(), false, 4);
                            }
                            // Settings are saved only once the panel is ready; both paths return
                            // without further work.
                            if (panel.ready) {
                                panel.saveSettings();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                case 1:
                    AudioPipeline compressorView = (AudioPipeline) this.target;
                    // The preference is written first, then the view is refreshed and an update is
                    // scheduled.
                    compressorView.prefs.edit().putBoolean("music_compressor", isChecked).apply();
                    compressorView.refresh();
                    compressorView.scheduleUpdate();
                    // The server callback fires only when the compressor is switched on.
                    if (isChecked) {
                        compressorView.serverCallback.invoke();
                        return;
                    }
                    return;
                case 2:
                    SettingsPanel settingsPanel = (SettingsPanel) this.target;
                    // The current config map is changed in place, then a save is queued and
                    // pending changes are sent.
                    settingsPanel.currentConfig().put("enabled", isChecked);
                    settingsPanel.queueSave();
                    settingsPanel.sendPending();
                    return;
                default:
                    // Any kind other than 0, 1 or 2 throws.
                    throw new UnsupportedOperationException("library-internal case default");
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only lets the catch block end
            // without a return.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause.
        throw (T) thrown;
    }
}
