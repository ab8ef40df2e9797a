/*
 * Coroutine body that looks up the channel event for a cue id and channel slug through the
 * activity's audio route. create copies the captured activity, cue id and channel into a fresh
 * instance and stores the coroutine scope in value, and invoke runs invokeSuspend on that copy.
 * Any exception from the lookup is caught and turned into a null result, so callers get null
 * rather than an error.
 */
package app.ptt;

import ptt.Channel;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class LoadCueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final MainActivity activity;
    public final String cueId;
    public final Channel source;

    public LoadCueCoroutine(Channel channel, Continuation continuation, String cueId, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.cueId = cueId;
        this.source = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope taskScope = (CoroutineScope) scope;
        return ((LoadCueCoroutine) create(taskScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String cueId = this.cueId;
        LoadCueCoroutine loadCueCoroutine = new LoadCueCoroutine(this.source, continuation, cueId, this.activity);
        loadCueCoroutine.value = scope;
        return loadCueCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        Object result;
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows right away when the coroutine was resumed with a failure, before the lookup
        // starts.
        ResultKt.throwOnFailure(state);
        CoroutineScope taskScope = (CoroutineScope) this.value;
        MainActivity mainActivity = this.activity;
        String cueId = this.cueId;
        Channel channel = this.source;
        try {
            int version = MainActivity.dVersion;
            result = mainActivity.getAudioRoute().getChannelEvent(cueId, channel.slug);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // A caught exception becomes null; any other value from the audio route is returned
        // unchanged.
        return result instanceof Failure ? null : result;
    }
}
