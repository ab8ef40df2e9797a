/*
 * Coroutine body that publishes recording timing from PttAudioService. invoke builds a fresh copy
 * through create and runs invokeSuspend. invokeSuspend drops stale updates, then writes the
 * elapsed and duration milliseconds into the service's shared state and broadcasts them to the
 * app's own package. It runs once, with no suspension.
 */
package app.ptt;

import android.content.Intent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

import util.HashUtils;

public final class RecordingStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Nullable. When it is null, the generation check is skipped and the update goes straight to
     * the capture test.
     */
    public final Long channelGeneration;
    public final long durationMs;
    public final long elapsedMs;
    public final PttAudioService service;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object objInvokeSuspend;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        objInvokeSuspend = ((RecordingStateCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return objInvokeSuspend;
    }

    public RecordingStateCoroutine(Long l, PttAudioService pttAudioService, long j, long j2, Continuation continuation) {
        super(2, continuation);
        this.channelGeneration = l;
        this.service = pttAudioService;
        this.elapsedMs = j;
        this.durationMs = j2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Long l = this.channelGeneration;
        PttAudioService pttAudioService = this.service;
        long j = this.elapsedMs;
        long j2 = this.durationMs;
        return new RecordingStateCoroutine(l, pttAudioService, j, j2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        Long l = this.channelGeneration;
        PttAudioService pttAudioService = this.service;
        // Guard against stale updates: an update captured for generation 4 is ignored once the
        // service's audioRecordPlaybackGeneration has moved to 5.
        if (l != null && l.longValue() != pttAudioService.audioRecordPlaybackGeneration) {
            return unit;
        }
        // Timing is published only while the service is capturing or while the current state has
        // recordPlayback set; otherwise nothing changes.
        if (pttAudioService.audioRecordCapturing || ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).recordPlayback) {
            // Replaces the state with a copy of the current one that carries the new elapsed and
            // duration values.
            PttAudioService._state.setValue(RoomState.copy((RoomState) HashUtils.stateOf(PttAudioService.Companion), null, null, null, 0, 0.0f, 0.0f, this.elapsedMs, this.durationMs, 10239));
            // setPackage limits delivery to this app. record_timing_only marks a broadcast that
            // carries only the timing extras and the channel slug.
            pttAudioService.sendBroadcast(new Intent("pttlab.STATE").setPackage(pttAudioService.getPackageName()).putExtra("channel_slug", pttAudioService.channelSlug).putExtra("record_timing_only", true).putExtra("record_elapsed_ms", this.elapsedMs).putExtra("record_duration_ms", this.durationMs));
        }
        return unit;
    }
}
