/*
 * Adapts PttAudioService.acceptsDevice into a one-argument Kotlin function, so the service's
 * device test can be passed wherever a Function1 over AudioDeviceInfo is expected.
 */
package app.ptt;

import android.media.AudioDeviceInfo;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import kotlin.jvm.functions.Function1;

public final class AudioDeviceSelector implements Function1 {
    public final PttAudioService service;

    public AudioDeviceSelector(PttAudioService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(Object p1) {
        return PttAudioService.acceptsDevice(this.service, (AudioDeviceInfo) p1);
    }
}
