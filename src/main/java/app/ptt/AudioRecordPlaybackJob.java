/*
 * Decides, in one coroutine step, whether a recorded audio file is played or discarded. The job
 * takes a generation number, a channel slug, a file and an audio format when it is built. When it
 * runs, it compares them with the service's current state. It then either hands the file to
 * startAudioRecordPlayback or deletes it, so a rejected file is not left behind. invoke builds a
 * fresh copy through create and runs invokeSuspend at once; the body has no suspension point, so
 * it finishes inside that call.
 */
package app.ptt;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class AudioRecordPlaybackJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Copy of the service's playback generation taken when the job was made; if the service's
     * counter changes before the job runs, the file is discarded.
     */
    public final long generation;
    public final PttAudioService service;
    public final String channelSlug;
    public final File file;
    public final int sampleRate;
    public final int channelCount;

    public AudioRecordPlaybackJob(long j, PttAudioService pttAudioService, String str, File file, int i, int i2, Continuation continuation) {
        super(2, continuation);
        this.generation = j;
        this.service = pttAudioService;
        this.channelSlug = str;
        this.file = file;
        this.sampleRate = i;
        this.channelCount = i2;
    }

    @Override // kotlin.jvm.functions.Function2

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        AudioRecordPlaybackJob audioRecordPlaybackJob_create = (AudioRecordPlaybackJob) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        audioRecordPlaybackJob_create.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation<?> continuation) {
        long j = this.generation;
        PttAudioService pttAudioService = this.service;
        String str = this.channelSlug;
        File file = this.file;
        return new AudioRecordPlaybackJob(j, pttAudioService, str, file, this.sampleRate, this.channelCount, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before the file is touched.
        ResultKt.throwOnFailure(obj);
        // Four checks must all pass: same generation, same channel, the service still in an
        // audio_record room, and no capture in progress. If any check fails, for example because a
        // capture started after the job was queued, the else branch runs.
        if (this.generation == this.service.audioRecordPlaybackGeneration && Intrinsics.areEqual(this.service.channelSlug, this.channelSlug) && Intrinsics.areEqual(this.service.roomType, "audio_record") && !this.service.audioRecordCapturing) {
            this.service.startAudioRecordPlayback(this.file, this.sampleRate, this.channelCount);
        } else {
            // Rejected recordings are removed here, because no other path in this job takes the
            // file.
            this.file.delete();
        }
        return Unit.INSTANCE;
    }
}
