/*
 * Zero-argument factory that creates a new listener bound to its owner on each call: classId 0
 * gives an AudioDeviceChangeForwarder, and any other value gives an AudioFocusForwarder.
 */
package app.audio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AudioListenerFactory extends Lambda implements Function0 {
    public final int classId;
    public final AudioSwitchHolder owner;

    public AudioListenerFactory(AudioSwitchHolder audioSwitchHolder, int classId) {
        super(0);
        this.classId = classId;
        this.owner = audioSwitchHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return new AudioDeviceChangeForwarder(this.owner);
            default:
                return new AudioFocusForwarder(this.owner);
        }
    }
}
