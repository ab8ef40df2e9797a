/*
 * Coroutine body that hands an AuthSession to the activity's SettingsStore for saving.
 * invokeSuspend has no suspension points: it gets the store, checks that the credentials are
 * non-null, passes a SettingsTask to enqueue and returns Unit. create copies the activity and
 * credentials into a fresh instance for each run.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class CredentialsSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final AuthSession credentials;

    public CredentialsSaveCoroutine(final MainActivity activity, final AuthSession credentials, final Continuation continuation) {
        // An arity of 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.activity = activity;
        this.credentials = credentials;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final CoroutineScope scope = (CoroutineScope)o;
        final CredentialsSaveCoroutine coroutine = (CredentialsSaveCoroutine)this.create(scope, (Continuation)o2);
        final Unit unit = Unit.INSTANCE;
        // invokeSuspend's return value is dropped; it returns Unit anyway, so invoke's result is
        // the same.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new CredentialsSaveCoroutine(this.activity, this.credentials, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(o);
        final int dVersion = MainActivity.dVersion;
        final SettingsStore store = this.activity.getSettingsStore();
        // getClass() serves only as a null check: a null store throws NullPointerException here.
        store.getClass();
        final AuthSession credentials = this.credentials;
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        // The task holds the store and the credentials; this coroutine finishes as soon as enqueue
        // returns.
        store.enqueue(new SettingsTask(21, store, credentials));
        return Unit.INSTANCE;
    }
}
