package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class DisconnectCoroutine extends S4.i_2 implements a5.p_2 {
    public final PttAudioService service;
    public final Throwable error;
    public final PresenceUpdate presenceUpdate;

    public DisconnectCoroutine(PttAudioService pttAudioService, PresenceUpdate presenceUpdate, Throwable th, Q4.d_2 continuation) {
        this.service = pttAudioService;
        this.presenceUpdate = presenceUpdate;
        this.error = th;
        super(2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body at once; the
        // scope argument is only cast.
        return ((DisconnectCoroutine) l((Q4.d_2) obj2, (m5.B_2) obj)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new DisconnectCoroutine(this.service, this.presenceUpdate, this.error, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        PresenceUpdate presenceUpdate = this.presenceUpdate;
        PttAudioService pttAudioService = this.service;
        // only disconnect if the session has not been replaced in the meantime
        if (pttAudioService.sessionGeneration == presenceUpdate.generation) {
            // The error must be an IdentityRegistrationEntry; any other Throwable fails the cast
            // here.
            pttAudioService.disconnect(((IdentityRegistrationEntry) this.error).message);
        }
        return M4.x_2.a;
    }
}
