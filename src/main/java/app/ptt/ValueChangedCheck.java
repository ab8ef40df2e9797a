/*
 * Coroutine predicate that tells whether the timestamp ProfileFeature holds for a key differs from
 * a value captured at construction. It returns the result as a Boolean without suspending.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ValueChangedCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final long value;

    public ValueChangedCheck(String str, long j, Continuation continuation) {
        super(2, continuation);
        this.key = str;
        this.value = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The argument must be a Number and is unboxed here; the result depends only on the
        // captured key and value.
        long longValue = ((Number) obj).longValue();
        return ((ValueChangedCheck) create(longValue, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValueChangedCheck(this.key, this.value, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // For example, with value 1000, a current timestamp of 1200 gives true, and 1000 gives
        // false.
        return Boolean.valueOf(ProfileFeature.INSTANCE.timestampOf(this.key) != this.value);
    }
}
