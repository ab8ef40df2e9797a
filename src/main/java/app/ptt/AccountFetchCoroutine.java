/*
 * Runs one event-ticket request as a coroutine body for the account signed in on the main
 * activity. invoke builds a fresh instance through create and runs invokeSuspend with Unit.
 * invokeSuspend reads the activity's ApiClient and accountId, then returns whatever
 * requestEventTicket gives back. The body has no suspension point, so it finishes in the same
 * call. accountId must be set on the activity before the coroutine starts, or it fails at once.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AccountFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception held in obj if it is a failed Result; the Unit passed in by
        // invoke passes through unchanged.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClient = mainActivity.getAudioRoute();
        String accountId = mainActivity.accountId;
        // A null account id fails the coroutine with IllegalStateException, and no request is
        // sent.
        if (accountId == null) {
            throw new IllegalStateException("Belum masuk akun.");
        }
        return apiClient.requestEventTicket(accountId, false);
    }

    public AccountFetchCoroutine(MainActivity pttActivity, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.activity = pttActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each invocation builds a fresh instance through create and runs it with the unit value, so
        // one instance is never resumed twice.
        return ((AccountFetchCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccountFetchCoroutine(this.activity, continuation);
    }
}
