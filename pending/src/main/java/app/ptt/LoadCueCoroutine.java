package app.ptt;

import callbacks.BiCallback;
import continuations.ResumeHandle;
import core.FailedResult;
import core.UnitValue;
import coroutines.TaskScope;
import lambdas.SuspendBlock;
import markers.SuspendState;
import runtime.RuntimeHelpers;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Loads a cue for a channel through the activity's audio route. It never suspends and returns null
 * if anything throws.
 */
public final class LoadCueCoroutine extends SuspendBlock implements BiCallback {
    public Object value;
    public final MainActivity activity;
    public final String cueId;
    public final Channel source;

    public LoadCueCoroutine(Channel channel, ResumeHandle continuation, String cueId, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.cueId = cueId;
        this.source = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TaskScope taskScope = (TaskScope) scope;
        // Each call creates a fresh instance bound to the given continuation and runs it at once.
        return ((LoadCueCoroutine) create((ResumeHandle) continuation, taskScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final ResumeHandle create(ResumeHandle continuation, Object scope) {
        String cueId = this.cueId;
        LoadCueCoroutine loadCueCoroutine = new LoadCueCoroutine(this.source, continuation, cueId, this.activity);
        // The scope is kept in value and read back in invokeSuspend.
        loadCueCoroutine.value = scope;
        return loadCueCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object state) {
        Object result;
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A resume carrying a failure throws here before any work is done.
        RuntimeHelpers.throwOnFailure(state);
        TaskScope taskScope = (TaskScope) this.value;
        MainActivity mainActivity = this.activity;
        String cueId = this.cueId;
        Channel channel = this.source;
        try {
            int version = MainActivity.dVersion;
            result = mainActivity.getAudioRoute().loadCue(cueId, channel.slug);
        } catch (Throwable e) {
            result = RuntimeHelpers.createFailure(e);
        }
        // A throw from getAudioRoute or loadCue gives null, the same as a null result.
        return result instanceof FailedResult ? null : result;
    }
}
