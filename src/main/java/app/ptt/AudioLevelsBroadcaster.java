/*
 * Runs as a coroutine body that pushes one pair of stereo audio levels to the UI, but only if
 * nothing has changed since the levels were measured. Before acting, invokeSuspend checks four
 * things: the overlay is visible, the service's room is still the captured one, the transmitting
 * flag matches, and the playback generation matches. If all hold, it writes the levels into the
 * service's shared state flow and sends a levels-only state broadcast. The body has no suspension
 * point, so each run finishes in one call.
 */
package app.ptt;

import android.content.Intent;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import io.livekit.android.room.Room;
import util.HashUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Arity 2 matches Function2, whose arguments are the coroutine scope and the continuation; the
 * fields are captured once and are never changed.
 */
public final class AudioLevelsBroadcaster extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Room room;
    public final PttAudioService service;
    public final boolean speaking;
    public final long generation;
    public final float leftLevel;
    public final float rightLevel;

    public AudioLevelsBroadcaster(Room room, PttAudioService service, boolean speaking, long generation, float leftLevel, float rightLevel, Continuation continuation) {
        super(2, continuation);
        this.room = room;
        this.service = service;
        this.speaking = speaking;
        this.generation = generation;
        this.leftLevel = leftLevel;
        this.rightLevel = rightLevel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Each invoke builds a fresh copy bound to the given continuation, then runs that copy at
        // once with Unit as its resume value.
        return ((AudioLevelsBroadcaster) create(continuation, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The receiver argument is ignored because the body never uses the scope; only the captured
     * fields are carried into the copy.
     */
    public final Continuation create(Continuation continuation, Object obj) {
        float left = this.leftLevel;
        float right = this.rightLevel;
        return new AudioLevelsBroadcaster(this.room, this.service, this.speaking, this.generation, left, right, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result; otherwise the body goes on
        // to the checks.
        ResultKt.throwOnFailure(obj);
        // Only publish levels while the same room, speaking state and playback generation are still current
        if (FloatingPttOverlay.appVisible && this.room == this.service.room && this.speaking == ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).transmitting && this.generation == this.service.audioRecordPlaybackGeneration) {
            // Replaces the shared state with a copy of its current value that carries the captured
            // left and right levels.
            PttAudioService._state.setValue(RoomState.copy$default((RoomState) PttAudioService.state.getValue(), null, null, null, 0, this.leftLevel, this.rightLevel, 0L, 0L, 15999));
            PttAudioService pttAudioService = this.service;
            // setPackage limits delivery to receivers in the app's own package; levels_only marks
            // the broadcast as carrying only the level extras and the channel slug.
            Intent intent = new Intent("pttlab.STATE").setPackage(pttAudioService.getPackageName()).putExtra("levels_only", true).putExtra("channel_slug", pttAudioService.channelSlug).putExtra("audio_left", this.leftLevel).putExtra("audio_right", this.rightLevel);
            pttAudioService.sendBroadcast(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * SuspendLambda's create, called with the receiver first when the coroutine is started; it
     * makes the same copy as create(Continuation, Object).
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return create(continuation, obj);
    }
}
