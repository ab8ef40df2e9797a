/*
 * Runs loadChannelData as a coroutine lambda that a builder starts with a scope and a completion.
 * The page deduper and the Ref.IntRef and Ref.BooleanRef holders are shared by reference: create
 * passes the same objects to every copy. As a result, whatever loadChannelData writes to the
 * offset or the flag is seen by the code that made them. label limits the call to once per
 * instance.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Coroutine body of ChannelLoadCoroutine.kt: runs its suspend function loadChannelData with the captured values.
 */
public final class ChannelLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final PageDeduper accumulator;
    /**
     * A mutable holder: its element can be read or written by both the caller and loadChannelData
     * while the load runs.
     */
    public final Ref.IntRef offsetHolder;
    public final Ref.BooleanRef loaderFlag;
    public final String channelName;
    /**
     * 0 means loadChannelData has not been called yet; 1 means it has been called and a resume
     * only finishes.
     */
    public int label;

    public ChannelLoadCoroutine(MainActivity activity, Channel channel, PageDeduper accumulator, Ref.IntRef offsetHolder, Ref.BooleanRef loaderFlag, String channelName, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
        this.accumulator = accumulator;
        this.offsetHolder = offsetHolder;
        this.loaderFlag = loaderFlag;
        this.channelName = channelName;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ChannelLoadCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Only the continuation is new. The captured holders are the same instances, so all copies
        // work on one offset and one flag.
        return new ChannelLoadCoroutine(this.activity, this.channel, this.accumulator, this.offsetHolder, this.loaderFlag, this.channelName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, because a suspended loadChannelData resumes this object.
                // invokeSuspend must then take case 1 and not start a second load.
                this.label = 1;
                Object value = ChannelLoadCoroutineKt.loadChannelData(this.activity, this.channel, this.accumulator, this.offsetHolder, this.loaderFlag, this.channelName, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // Resumed with the load's outcome: an exception from it is rethrown, and success
                // ends with Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
