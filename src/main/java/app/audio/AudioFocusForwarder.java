/*
 * Audio focus listener that passes each focus-change code, unchanged, to every listener in the
 * owning AudioSwitchHolder's onAudioFocusChangeListeners. The set is iterated while holding its
 * own monitor, so other code that locks the set cannot change it during a relay. Each listener
 * runs synchronously on the thread that delivered the change.
 */
package app.audio;

import android.media.AudioManager;

import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioSwitchHolder owner;

    public AudioFocusForwarder(AudioSwitchHolder audioSwitchHolder) {
        this.owner = audioSwitchHolder;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioSwitchHolder audioSwitchHolder = this.owner;
        Intrinsics.checkNotNullParameter(audioSwitchHolder, "this$0");
        Set set = audioSwitchHolder.onAudioFocusChangeListeners;
        Intrinsics.checkNotNullExpressionValue(set, "access$getOnAudioFocusChangeListeners$p(...)");
        synchronized (set) {
            Iterator it = audioSwitchHolder.onAudioFocusChangeListeners.iterator();
            while (it.hasNext()) {
                ((AudioManager.OnAudioFocusChangeListener) it.next()).onAudioFocusChange(focusChange);
            }
        }
    }
}
