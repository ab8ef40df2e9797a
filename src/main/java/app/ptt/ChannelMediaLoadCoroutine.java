/*
 * Starts loadChannelMedia as a coroutine lambda with the activity, the account source and the
 * media view it captured. invoke makes a fresh instance through create and runs it once. If the
 * call suspends, the resume re-enters invokeSuspend with label 1 and just finishes.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of ChannelMediaLoadCoroutine.kt: runs its suspend function loadChannelMedia with the captured values.
 */
public final class ChannelMediaLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final AccountRepository source;
    public final ChannelMediaView channelView;
    /**
     * 0 before the call and 1 after it; any other value throws in invokeSuspend.
     */
    public int label;

    public ChannelMediaLoadCoroutine(MainActivity activity, AccountRepository source, ChannelMediaView channelView, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.source = source;
        this.channelView = channelView;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ChannelMediaLoadCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets a new instance with label 0. The three captured references are passed on
        // as they are.
        return new ChannelMediaLoadCoroutine(this.activity, this.source, this.channelView, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Must precede the call: a suspended loadChannelMedia resumes this continuation,
                // which has to land in case 1.
                this.label = 1;
                // The suspend function takes the view before the source, the reverse of the
                // constructor's order.
                Object value = ChannelMediaLoadCoroutineKt.loadChannelMedia(this.activity, this.channelView, this.source, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure from loadChannelMedia is rethrown here.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
