/*
 * Kotlin two-argument callback that takes a list of audio devices and the selected device, then
 * passes both to every listener in the owning AudioSwitchHolder's audioDeviceChangeListeners. The
 * set is iterated while holding its own monitor, so other code that locks the set cannot add or
 * remove listeners during a dispatch. Listeners run on the calling thread, one after another.
 */
package app.audio;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AudioDeviceChangeForwarder implements Function2 {
    public final AudioSwitchHolder owner;

    public AudioDeviceChangeForwarder(AudioSwitchHolder audioSwitchHolder) {
        this.owner = audioSwitchHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        b4.j_2 selectedDevice = (b4.j_2) obj2;
        // The device list must not be null, but the selected device is passed on without a null
        // check.
        Intrinsics.checkNotNullParameter(list, "audioDevices");
        Set set = this.owner.audioDeviceChangeListeners;
        Intrinsics.checkNotNullExpressionValue(set, "access$getAudioDeviceChangeListeners$p(...)");
        AudioSwitchHolder audioSwitchHolder = this.owner;
        synchronized (set) {
            Iterator it = audioSwitchHolder.audioDeviceChangeListeners.iterator();
            while (it.hasNext()) {
                ((Function2) it.next()).invoke(list, selectedDevice);
            }
        }
        return Unit.INSTANCE;
    }
}
