/*
 * Wraps one PttAudioService reference so it can be passed as a single object.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class ServiceHolder {
    public final PttAudioService service;
    public ServiceHolder(PttAudioService s) { this.service = s; }
}
