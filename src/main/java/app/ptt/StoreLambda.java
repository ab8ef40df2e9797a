package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.json.JSONObject;

/**
 * Run by the session store under its lock. Kind 21 saves a session the server just issued (token,
 * refresh token and whether the profile is complete) as the stored account session.
 */
public final class StoreLambda implements Function0 {
    public final int kind;
    public final SessionStore store;
    public final AuthSession session;

    public StoreLambda(int kind, SessionStore store, AuthSession session) {
        this.kind = kind;
        this.store = store;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        try {
            AuthSession session = this.session;
            this.store.writeSession(new JSONObject().put("token", session.token).put("refreshToken", session.refreshToken).put("profileCompleted", session.profileCompleted));
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets writeSession's checked exceptions pass through unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
