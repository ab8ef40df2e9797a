/*
 * An IOException with a fixed message that carries a backoff amount for a held-off session
 * refresh.
 */
package app.ptt;

import java.io.IOException;

public final class SessionRefreshBackoffException extends IOException {
    public final int backoff;

    public SessionRefreshBackoffException(int backoff) {
        super("session_refresh_backoff");
        this.backoff = backoff;
    }

}
