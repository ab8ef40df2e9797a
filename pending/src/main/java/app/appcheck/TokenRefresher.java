package app.appcheck;

import J2.r_2;
import app.tasks.TaggedCallback;
import app.drawing.SharedProvider;

import java.util.Iterator;

/**
 * Serves App Check tokens. A cached token is reused while it stays valid long enough. Otherwise
 * one provider request is shared by all callers, and each token it yields is cached along with the
 * time to refresh it.
 */
public final class TokenRefresher implements J2.a_2, J2.h_2 {
    public final AppCheckManager manager;

    public TokenRefresher(AppCheckManager manager) {
        this.manager = manager;
    }

    @Override
    public r_2 c(Object tokenObj) {
        AppCheckToken token = (AppCheckToken) tokenObj;
        AppCheckManager manager = this.manager;
        manager.blockingExecutor.execute(new DispatchRunnable(1, manager, token));
        manager.cachedToken = token;
        RefreshState refreshState = manager.refreshState;
        refreshState.getClass();
        AppCheckToken calc_token = token instanceof AppCheckToken ? token : AppCheckToken.fromValue(token.token);
        // Refresh halfway through the token's lifetime plus five minutes, but at least one minute before it expires
        refreshState.expiryMillis = calc_token.issuedAt + ((long)(calc_token.lifetime * 0.5)) + 300000L;
        // Example: with a one-hour lifetime (3,600,000 ms), refresh is 2,100,000 ms after issue.
        // With an 8-minute lifetime (480,000 ms), 540,000 would pass expiry, so it becomes
        // 420,000.
        if (refreshState.expiryMillis > calc_token.issuedAt + calc_token.lifetime)
            refreshState.expiryMillis = (calc_token.issuedAt + calc_token.lifetime) - 60000L;
        Iterator i = manager.internalListeners.iterator();
        if (i.hasNext()) {
            i.next().getClass();
            throw new ClassCastException();
        }
        l2.r_2.g(tokenObj);
        l2.r_2.d(token.token);
        Iterator u = manager.tokenListeners.iterator();
        if (u.hasNext()) {
            u.next().getClass();
            throw new ClassCastException();
        }
        return w3.b_2.I(tokenObj);
    }

    @Override
    public Object d(J2.i_2 tokenRequest) {
        AppCheckManager app_check_manager = this.manager;
        // A token issued with a one-hour lifetime is served from cache until 55 minutes after
        // issue.
        if (app_check_manager.cachedToken != null) {
            long tokenExpiresAt = app_check_manager.cachedToken.issuedAt + app_check_manager.cachedToken.lifetime;
            app_check_manager.tokenTaskFactory.getClass();
            // Reuse the cached token while it is valid for more than five minutes
            if (tokenExpiresAt - System.currentTimeMillis() > 5L * 60_000L)
                return w3.b_2.I(app_check_manager.cachedToken);
        }
        if (app_check_manager.provider == null)
            return w3.b_2.H(new D2.a_2("No AppCheckProvider installed.", 12));
        // A new chain starts only when there is no pending task or the pending one reports f() or
        // d. Otherwise every caller gets the same pendingToken.
        if (app_check_manager.pendingToken == null ||
                app_check_manager.pendingToken.f() ||
                app_check_manager.pendingToken.d) {
            E3.e_2 provider = app_check_manager.provider;
            provider.getClass();
            SharedProvider tokenFeedCallback = new SharedProvider(11);
            r_2 task = w3.b_2.j(provider.e, new E3.d_2(provider, tokenFeedCallback))
                    .k(provider.d, new E3.b_2(provider, 1))
                    .k(provider.d, new E3.b_2(provider, 0))
                    .k(provider.d, new TaggedCallback(21));
            TokenRefresher callback = new TokenRefresher(app_check_manager);
            // Stored before returning, so calls made while the chain runs reuse this task.
            app_check_manager.pendingToken = task.k(app_check_manager.backgroundExecutor, callback);
        }
        return app_check_manager.pendingToken;
    }
}
