/*
 * Coroutine body that disconnects the audio service with a service error's message, unless the
 * stream session it was created for has been superseded. It carries the service, the session and
 * the error. For each launch, create copies them into a fresh instance, and invoke runs that
 * instance's body at once.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DisconnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PttAudioService service;
    public final Throwable error;
    public final StreamSession presenceUpdate;

    public DisconnectCoroutine(PttAudioService pttAudioService, StreamSession presenceUpdate, Throwable th, Continuation continuation) {
        super(2, continuation);
        this.service = pttAudioService;
        this.presenceUpdate = presenceUpdate;
        this.error = th;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is passed as the resume value, so throwOnFailure below does not throw on this path.
        return ((DisconnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DisconnectCoroutine(this.service, this.presenceUpdate, this.error, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any disconnect. The body has no suspension
        // points and always returns Unit.
        ResultKt.throwOnFailure(obj);
        StreamSession presenceUpdate = this.presenceUpdate;
        PttAudioService pttAudioService = this.service;
        // only disconnect if the session has not been replaced in the meantime
        if (pttAudioService.sessionGeneration == presenceUpdate.generation) {
            // The error must be a ServiceException; any other Throwable fails the cast
            // here.
            pttAudioService.disconnect(((ServiceException) this.error).message);
        }
        return Unit.INSTANCE;
    }
}
