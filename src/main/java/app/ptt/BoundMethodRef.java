package app.ptt;

import kotlin.jvm.functions.Function1;

/**
 * The session store's token refreshers handed to ApiClient (12: SessionStore::refresh, 13:
 * SessionStore::forceRefresh, both getValidToken). They are cases 12 and 13 of the function
 * reference {@link ActionDispatcher}, which does the work.
 */
public final class BoundMethodRef implements Function1 {
    public final ActionDispatcher reference;

    public BoundMethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int actionId) {
        this.reference = new ActionDispatcher(arity, receiver, owner, name, signature, flags, actionId);
    }

    @Override
    public final Object invoke(Object token) {
        return this.reference.invoke(token);
    }
}
