/*
 * Produces a value for a key inside a coroutine by calling the controller's overlayFactory with
 * the stored key and returning its result. Its body never suspends. create makes a fresh copy with
 * the same controller and key for each launch, and invoke starts that copy with Unit as the resume
 * value.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GradeExchangeController repository;
    public final String key;

    public PageLoadCoroutine(GradeExchangeController gradeExchangeController, String str, Continuation continuation) {
        super(2, continuation);
        this.repository = gradeExchangeController;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PageLoadCoroutine(this.repository, this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PageLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Propagates a failure result before any work is done.
        ResultKt.throwOnFailure(obj);
        // Whatever the factory returns, including null, becomes the coroutine's result unchanged.
        return this.repository.overlayFactory.invoke(this.key);
    }
}
