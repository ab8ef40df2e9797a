/*
 * Drives token fetching for an AppCheckManager in two steps. then(Task) reuses the cached token,
 * fails when no provider is set, or starts or joins a provider task chain whose final success step
 * is a new TokenRefresher. then(Object) is that success step: it caches the token, sets the next
 * refresh time and passes the token on as a completed Task. Concurrent callers share one
 * pendingToken until it completes or is cancelled.
 */
package app.appcheck;

import com.google.android.gms.tasks.Task;
import app.tasks.TaggedCallback;
import app.drawing.SharedProvider;

import java.util.Iterator;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseException;

public final class TokenRefresher implements Continuation, SuccessContinuation {
    public final AppCheckManager manager;

    public TokenRefresher(AppCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public Task then(Object tokenObj) {
        AppCheckToken token = (AppCheckToken) tokenObj;
        AppCheckManager manager = this.manager;
        // A kind-1 DispatchRunnable carrying the token is queued on blockingExecutor before the
        // in-memory cache is updated.
        manager.blockingExecutor.execute(new DispatchRunnable(1, manager, token));
        manager.cachedToken = token;
        RefreshState refreshState = manager.refreshState;
        refreshState.getClass();
        AppCheckToken calc_token = token instanceof AppCheckToken ? token : AppCheckToken.fromValue(token.token);
        // Refresh halfway through the token's lifetime plus five minutes, but at least one minute before it expires
        refreshState.expiryMillis = calc_token.issuedAt + ((long)(calc_token.lifetime * 0.5)) + 300000L;
        // For example, issuedAt 0 and lifetime 3,600,000 ms give 1,800,000 + 300,000 = 2,100,000,
        // which is within the lifetime. With lifetime 400,000 the sum of 500,000 exceeds it, so
        // the refresh moves to 340,000.
        if (refreshState.expiryMillis > calc_token.issuedAt + calc_token.lifetime)
            refreshState.expiryMillis = (calc_token.issuedAt + calc_token.lifetime) - 60000L;
        Iterator i = manager.internalListeners.iterator();
        if (i.hasNext()) {
            i.next().getClass();
            throw new ClassCastException();
        }
        Preconditions.checkNotNull(tokenObj);
        Preconditions.checkNotEmpty(token.token);
        Iterator u = manager.tokenListeners.iterator();
        if (u.hasNext()) {
            u.next().getClass();
            throw new ClassCastException();
        }
        // The same token object is handed to the next step as an already completed Task.
        return Tasks.forResult(tokenObj);
    }

    @Override
    public Object then(Task tokenRequest) {
        AppCheckManager app_check_manager = this.manager;
        if (app_check_manager.cachedToken != null) {
            // Expiry is issuedAt plus lifetime, in the same milliseconds as
            // System.currentTimeMillis().
            long tokenExpiresAt = app_check_manager.cachedToken.issuedAt + app_check_manager.cachedToken.lifetime;
            app_check_manager.tokenTaskFactory.getClass();
            // Reuse the cached token while it is valid for more than five minutes
            if (tokenExpiresAt - System.currentTimeMillis() > 5L * 60_000L)
                return Tasks.forResult(app_check_manager.cachedToken);
        }
        // The provider is checked only after the cache, so a valid cached token is still returned
        // when no provider is set.
        if (app_check_manager.provider == null)
            return Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
        // A new chain starts only when there is no pending task or the pending one reports isComplete() or
        // isCanceled(). Otherwise every caller gets the same pendingToken.
        if (app_check_manager.pendingToken == null ||
                app_check_manager.pendingToken.isComplete() ||
                app_check_manager.pendingToken.isCanceled()) {
            PlayIntegrityProvider provider = app_check_manager.provider;
            provider.getClass();
            SharedProvider tokenFeedCallback = new SharedProvider(11);
            // The challenge call runs on the provider's blocking executor, followed by three
            // success steps on its lite executor. A failure at any step skips the remaining steps
            // and fails the task.
            Task task = Tasks.call(provider.blockingExecutor, new IntegrityChallengeCall(provider, tokenFeedCallback))
                    .onSuccessTask(provider.liteExecutor, new IntegrityTokenStep(provider, 1))
                    .onSuccessTask(provider.liteExecutor, new IntegrityTokenStep(provider, 0))
                    .onSuccessTask(provider.liteExecutor, new TaggedCallback(21));
            TokenRefresher callback = new TokenRefresher(app_check_manager);
            // The TokenRefresher step runs on backgroundExecutor, and its returned Task is the
            // result seen by every caller that joins this pendingToken.
            app_check_manager.pendingToken = task.onSuccessTask(app_check_manager.backgroundExecutor, callback);
        }
        // While a chain is still running, it is returned unchanged, so no second request is
        // started.
        return app_check_manager.pendingToken;
    }
}
