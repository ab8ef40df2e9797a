package app.ptt;

import android.content.Context;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;

// Reads the token from the stored session; yields "" when none is stored or reading fails.
public final class TokenFetcher extends S4.i_2 implements a5.p_2 {
    /**
     * Set by l on each new instance; n reads it as the coroutine scope.
     */
    public Object scope;
    public final PttAudioService audioService;

    public TokenFetcher(final PttAudioService audioService, final Q4.d_2 completion) {
        super(2, completion);
        this.audioService = audioService;
    }

    @Override
    public final Object g(final Object p1, final Object p2) {
        final m5.B_2 coroutineScope = (m5.B_2) p1;
        return ((TokenFetcher) this.l((Q4.d_2) p2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(final Q4.d_2 continuation, final Object value) {
        // Each call builds a fresh fetcher bound to the given continuation, so no instance's scope
        // is shared between runs.
        final TokenFetcher tokenFetcher = new TokenFetcher(this.audioService, continuation);
        tokenFetcher.scope = value;
        return tokenFetcher;
    }

    @Override
    public final Object n(Object o) {
        final Object fallback = "";
        R4.a_2 coroutineSuspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(o);
        final m5.B_2 coroutineScope = (m5.B_2) this.scope;
        final Context service = this.audioService;
        Object token;
        try {
            final Context applicationContext = service.getApplicationContext();
            b5.i_2.d(applicationContext, "getApplicationContext(...)");
            final JSONObject session = new SessionStore(applicationContext).readSession();
            if (session != null) {
                // optString gives "" for a missing key, so a session without a token also yields
                // the empty token.
                token = session.optString("token");
            } else {
                token = null;
            }
            if (token == null) {
                token = "";
            }
        }
        catch (final Throwable t) {
            // The failure is kept as a value rather than rethrown, and the type check on return
            // maps it to the empty token.
            token = l3.a_2.q(t);
        }
        // A captured failure yields the empty token.
        return !(token instanceof M4.i_2) ? token : fallback;
    }
}
