/*
 * Forwards each audio focus change code from the system directly to the static PttAudioService
 * handler.
 */
package app.ptt;

import android.media.AudioManager;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int i) {
        PttAudioService.onAudioFocusChanged(i);
    }
}
