package app.ptt;

import android.media.AudioDeviceInfo;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class AudioDeviceSelector implements a5.l {
    public final PttAudioService service;

    public AudioDeviceSelector(PttAudioService service) {
        this.service = service;
    }

    @Override
    public final Object a(Object p1) {
        // The argument must be an AudioDeviceInfo, or the cast fails.
        return PttAudioService.acceptsDevice(this.service, (AudioDeviceInfo) p1);
    }
}
