/*
 * Posts each changed preference key, with the sound cue player, onto the player's handler, so the
 * handling runs on the handler's thread.
 */
package app.ptt;

import android.content.SharedPreferences;

import app.appcheck.DispatchRunnable;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SoundCuePlayer player;

    public PreferenceChangeListener(SoundCuePlayer soundCuePlayer) {
        this.player = soundCuePlayer;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        SoundCuePlayer soundCuePlayer = this.player;
        soundCuePlayer.handler.post(new DispatchRunnable(11, soundCuePlayer, str));
    }
}
