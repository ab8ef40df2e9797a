/*
 * Coroutine body that first runs the supplied Function0 and then returns the result of the
 * activity's ApiClient listChannels call for argument. invokeSuspend has no suspension points, so
 * the task and the request both run on the coroutine's dispatcher thread. A failure in either one
 * leaves the coroutine as an exception.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ProfileFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 task;
    public final MainActivity activity;
    public final String argument;

    public ProfileFetchCoroutine(final Function0 task, final MainActivity activity, final String argument, final Continuation completion) {
        super(2, completion);
        this.task = task;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final CoroutineScope scope = (CoroutineScope)o;
        // invokeSuspend's value is returned, so whoever awaits the coroutine receives the
        // listChannels result.
        return ((ProfileFetchCoroutine)this.create(scope, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ProfileFetchCoroutine(this.task, this.activity, this.argument, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        // task runs before the request, so whatever it does is finished before listChannels is
        // called; if it throws, no request is made.
        this.task.invoke();
        final int dVersion = MainActivity.dVersion;
        return this.activity.getAudioRoute().listChannels(this.argument);
    }
}
