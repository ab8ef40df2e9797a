/*
 * SeekBar listener that shows the current level as a percentage after a prefix. For changes made
 * by the user, it also stores the level in SharedPreferences through AudioVolume and sends it on
 * the PlayerPanel's commandBus under settingKey. Touch start and stop are ignored.
 */
package app.ptt;

import kotlin.jvm.functions.Function5;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final String prefix;
    public final SharedPreferences prefs;
    public final String prefKey;
    public final PlayerPanel holder;
    public final String settingKey;

    public VolumeSeekListener(final TextView label, final String prefix, final SharedPreferences prefs, final String prefKey, final PlayerPanel holder, final String settingKey) {
        this.label = label;
        this.prefix = prefix;
        this.prefs = prefs;
        this.prefKey = prefKey;
        this.holder = holder;
        this.settingKey = settingKey;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // The label reads prefix, a middle dot, then n%: prefix "Vol" at 75 gives "Vol · 75%". It
        // updates for changes made in code too.
        this.label.setText((CharSequence)(this.prefix + " \u00b7 " + n + '%'));
        // fromUser is false when progress is set from code, so restoring a saved level neither
        // rewrites the preference nor sends a command.
        if (b) {
            final float defaultLevel = AudioVolume.LINEAR_MAX;
            final SharedPreferences prefs = this.prefs;
            // prefs must be non-null whenever the user moves the bar, or this throws.
            Intrinsics.checkNotNull(prefs);
            AudioVolume.setVolume(prefs, this.prefKey, n);
            final Function5 eventLogger = this.holder.commandBus;
            final Integer value = n;
            final Boolean flag = Boolean.FALSE;
            final EmptyList empty = EmptyList.INSTANCE;
            // The five arguments are the setting key, the level as an Integer, false, and two
            // empty lists.
            eventLogger.invoke(this.settingKey, value, flag, empty, empty);
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
