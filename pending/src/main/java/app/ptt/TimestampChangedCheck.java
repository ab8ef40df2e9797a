package app.ptt;

import java.util.Set;

import S4.SuspendLambda;
import a5.Function2;
import Q4.Continuation;
import M4.Unit;
import R4.CoroutineSingletons;

/**
 * Suspend predicate that is true when the latest timestamp of items differs from the one captured
 * at construction.
 */
public final class TimestampChangedCheck extends SuspendLambda implements Function2 {
    public final Set items;

    public final long timestamp;

    public TimestampChangedCheck(Set items, long timestamp, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.timestamp = timestamp;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        // The argument must be a Number. It is unboxed and then dropped, so the comparison always
        // uses the captured timestamp.
        long longValue = ((Number) value).longValue();
        Object result =
                ((TimestampChangedCheck)
                                l(
                                        (Continuation) continuation,
                                        longValue))
                        .invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Continuation l(Continuation continuation, Object value) {
        // The copy keeps items and timestamp but not the value passed in.
        Continuation copy = new TimestampChangedCheck(
                items, timestamp, continuation);
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons res = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return TimestampSource.INSTANCE.latestTimestamp(items) != timestamp;
    }
}
