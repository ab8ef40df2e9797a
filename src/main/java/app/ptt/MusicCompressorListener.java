/*
 * Saves the music compressor mode when a radio button is picked, then refreshes the AudioPipeline;
 * only picking the automatic radio also calls serverCallback.update.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import kotlin.jvm.internal.Intrinsics;


public final class MusicCompressorListener implements RadioGroup.OnCheckedChangeListener {
    public final AudioPipeline owner;

    public MusicCompressorListener(AudioPipeline owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {
        Intrinsics.checkNotNullParameter(group, "<unused var>");
        AudioPipeline pipeline = this.owner;
        // The stored flag is true only when the checked id equals autoRadio's id; apply() writes
        // it asynchronously.
        pipeline.prefs.edit().putBoolean("music_compressor_automatic", i == pipeline.autoRadio.getId()).apply();
        pipeline.refresh();
        pipeline.scheduleUpdate();
        if (i == pipeline.autoRadio.getId()) {
            pipeline.serverCallback.update();
        }
    }
}
