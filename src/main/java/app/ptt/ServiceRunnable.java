/*
 * Calls back into a PttAudioService. Kind 0 runs runScheduled, and any other kind runs
 * runDeferred, so one class serves both posted tasks.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class ServiceRunnable implements Runnable {
    public final int kind;
    public final PttAudioService service;

    public ServiceRunnable(PttAudioService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PttAudioService.runScheduled(this.service);
                return;
            default:
                PttAudioService.runDeferred(this.service);
                return;
        }
    }
}
