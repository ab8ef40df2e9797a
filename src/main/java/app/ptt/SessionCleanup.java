/*
 * Coroutine body that tears down a local microphone track: it unpublishes the track from the
 * room's local participant, stops it, then disposes it. Each step has its own try, so a failure in
 * one still lets the next run.
 */
package app.ptt;

import io.livekit.android.room.Room;
import io.livekit.android.room.participant.LocalParticipant;
import io.livekit.android.room.track.LocalAudioTrack;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Room client;
    public final LocalAudioTrack session;
    public Object scope;

    public SessionCleanup(Room room, LocalAudioTrack micTrack, Continuation continuation) {
        super(2, continuation);
        this.client = room;
        this.session = micTrack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SessionCleanup sessionCleanup = (SessionCleanup) create(coroutineScope, (Continuation) obj2);
        return sessionCleanup.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SessionCleanup sessionCleanup = new SessionCleanup(this.client, this.session, continuation);
        sessionCleanup.scope = obj;
        return sessionCleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LocalAudioTrack micTrack = this.session;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Room room = this.client;
        try {
            LocalParticipant publisher = room.getLocalParticipant();
            // Unpublishing comes first so the room stops using the track before it is stopped and
            // disposed.
            publisher.unpublishTrack(micTrack, true);
        } catch (Throwable th) {
            // A failed unpublish is dropped, so stop and dispose still run.
            ResultKt.createFailure(th);
        }
        try {
            micTrack.stop();
        } catch (Throwable th2) {
            // A failed stop is likewise dropped, so dispose still runs.
            ResultKt.createFailure(th2);
        }
        Object result;
        try {
            micTrack.dispose();
            result = Unit.INSTANCE;
        } catch (Throwable th3) {
            result = ResultKt.createFailure(th3);
        }
        // Only the last step's outcome is returned: Unit, or the Result.Failure that runCatching
        // makes (Java cannot box a kotlin.Result). Failures in the earlier steps are dropped.
        return result;
    }
}
