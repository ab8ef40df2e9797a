/*
 * Session-store accessor whose action depends on kind: 0 returns the saved token, 1 to 3 return
 * the decrypted session file contents, and any other kind deletes the session file.
 */
package app.ptt;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TokenProvider implements Function0 {

    public final SessionStore sessionStore;
    public final int kind;

    public TokenProvider(final SessionStore sessionStore, final int kind) {
        this.kind = kind;
        this.sessionStore = sessionStore;
    }


    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final SessionStore sessionStore = this.sessionStore;
        Object value = null;
        switch (kind) {
            default: {
                // Returns Unit whether or not the delete succeeded.
                sessionStore.sessionFile.delete();
                return Unit.INSTANCE;
            }
            case 2: {
                return sessionStore.decryptSessionFile();
            }
            case 1: {
                return sessionStore.decryptSessionFile();
            }
            case 3: {
                return sessionStore.decryptSessionFile();
            }
            case 0: {
                final JSONObject readSession = sessionStore.readSession();
                if (readSession != null) {
                    // optString gives "" when the session has no "token" key; null comes back only
                    // when there is no session at all.
                    value = readSession.optString("token");
                }
                return value;
            }
        }
    }
}
