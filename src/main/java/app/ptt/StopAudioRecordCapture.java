/*
 * Coroutine body that ends an audio-record capture only if the service is still writing with the
 * PcmWriter this task was created for. The check and finishAudioRecordCapture run inside the
 * service's monitor, so code holding the same lock cannot swap the writer between them; a task
 * launched for a writer that has since been replaced does nothing.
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

public final class StopAudioRecordCapture extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PttAudioService service;
    public final PcmWriter TargetSDKVersion;

    public StopAudioRecordCapture(PttAudioService pttAudioService, PcmWriter pcmWriter, Continuation continuation) {
        super(2, continuation);
        this.service = pttAudioService;
        this.TargetSDKVersion = pcmWriter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        StopAudioRecordCapture task = (StopAudioRecordCapture) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is returned.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start copies the same service and writer references into a fresh instance.
        return new StopAudioRecordCapture(this.service, this.TargetSDKVersion, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PttAudioService pttAudioService = this.service;
        PcmWriter pcmWriter = this.TargetSDKVersion;
        synchronized (pttAudioService) {
            if (pttAudioService.audioRecordWriter == pcmWriter) {
                pttAudioService.finishAudioRecordCapture(false);
            }
        }
        return Unit.INSTANCE;
    }
}
