/*
 * Function that passes a string, a stored index and a service to a static resolver on the service.
 * Kind 0 picks playback, and any other kind picks vibration.
 */
package app.ptt;

import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class ServiceCallback implements Function1 {
    public final PttAudioService service;
    public final int index;
    public final int kind;

    /**
     * The first int is the index and the last is the kind, the reverse of the field order.
     */
    public ServiceCallback(int i, PttAudioService pttAudioService, int i2) {
        this.kind = i2;
        this.index = i;
        this.service = pttAudioService;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PttAudioService pttAudioService = this.service;
        String ssrc = (String) obj;
        switch (i) {
            case 0:
                return PttAudioService.resolvePlayback(this.index, pttAudioService, ssrc);
            default:
                return PttAudioService.resolveVibration(this.index, pttAudioService, ssrc);
        }
    }
}
