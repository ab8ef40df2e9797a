/*
 * Checks, as a Kotlin suspend lambda that takes a Number, whether the latest timestamp
 * ProfileFeature computes for the captured item set differs from the captured timestamp. Each
 * invoke builds a fresh copy through create and runs it at once. The body never suspends and
 * returns a boxed Boolean.
 */
package app.ptt;

import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


public final class TimestampChangedCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Set items;

    public final long timestamp;

    public TimestampChangedCheck(Set items, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.timestamp = timestamp;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        // The argument must be a Number; a value of any other type fails this cast.
        long longValue = ((Number) value).longValue();
        Object result =
                ((TimestampChangedCheck)
                                create(longValue, (Continuation) continuation))
                        .invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Continuation copy = new TimestampChangedCheck(
                items, timestamp, continuation);
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons res = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: a captured 1000 with a computed latest of 1000 gives false, and a computed 1200
        // gives true.
        return ProfileFeature.INSTANCE.latestTimestamp(items) != timestamp;
    }
}
