/*
 * Runs syncChannel as a two-argument suspend lambda. invoke clones this object through create with
 * the caller's continuation and starts the clone with Unit. The clone passes itself to
 * syncChannel, so a suspended sync resumes it at label 1, where a failure is rethrown and
 * otherwise Unit is returned. The activity, channel object, PageDeduper, guard and channel string
 * are forwarded in constructor order.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of SyncChannelJob.kt: runs its suspend function syncChannel with the captured values.
 */
public final class SyncChannelJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel account;
    public final PageDeduper listener;
    /**
     * A shared mutable flag: create hands the same BooleanRef to each copy, so a change made
     * inside syncChannel is seen by whoever else holds the reference.
     */
    public final Ref.BooleanRef guard;
    public final String channel;
    public int label;

    public SyncChannelJob(MainActivity activity, Channel account, PageDeduper listener, Ref.BooleanRef guard, String channel, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.account = account;
        this.listener = listener;
        this.guard = guard;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SyncChannelJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SyncChannelJob(this.activity, this.account, this.listener, this.guard, this.channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so that a resumption after suspension takes the case 1
                // branch instead of calling syncChannel again.
                this.label = 1;
                Object value = SyncChannelJobKt.syncChannel(this.activity, this.account, this.listener, this.guard, this.channel, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
