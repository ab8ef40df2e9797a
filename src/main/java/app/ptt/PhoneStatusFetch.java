/*
 * Coroutine body that recomputes the service's PTT lock from a presence-status snapshot taken at
 * launch. It finishes in one step without suspending: invoke builds a fresh instance with the same
 * service, token and status, then runs it. The saved preference is written on every run that
 * passes the token check, and hardware PTT is reconfigured only when the lock changes.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

// While the auth token is unchanged, lock PTT when it is locked manually or the presence status is "busy"
public final class PhoneStatusFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String token;
    public final ChannelOccupant status;
    public final PttAudioService service;

    public PhoneStatusFetch(PttAudioService service, String token, ChannelOccupant status, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.token = token;
        this.status = status;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhoneStatusFetch) create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PhoneStatusFetch(this.service, this.token, this.status, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean isBusy;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PttAudioService service = this.service;
        // When the service's token no longer equals the one captured at launch, the snapshot is
        // ignored and nothing is written.
        if(Intrinsics.areEqual(service.platformAuthToken, this.token)) {
            boolean manualPttLocked = service.manualPttLocked;
            String status = this.status.presenceStatus;
            // A null presence status throws here.
            Intrinsics.checkNotNullParameter(status, "status");
            if(manualPttLocked || status.equals("busy")) {  // "busy" hardcoded
                isBusy = true;
            }
            else {
                isBusy = false;
            }
            // Records whether the lock flipped. With pttLocked false and status "busy", the new
            // value is true, the flag is 1 and hardware PTT is reconfigured; an unchanged value
            // gives 0 and skips that step.
            int isBusy2 = service.pttLocked == isBusy ? 0 : 1;
            service.pttLocked = isBusy;

            // store preference using preferences key "ptt_locked"
            service.audioPreferenceSnapshot.putBoolean("ptt_locked", isBusy);
            if(isBusy2 != 0) {
                service.configureHardwarePtt();
            }
        }
        return Unit.INSTANCE;
    }
}
