package app.ptt;

import java.io.IOException;

/**
 * Thrown when a session refresh is refused because an earlier failure set a backoff. retryAfter is
 * the number of seconds left, or null when unknown.
 */
public final class RefreshBackoffException extends IOException {
    public final Integer retryAfter;

    public RefreshBackoffException(Integer retryAfter) {
        super("session_refresh_backoff");
        this.retryAfter = retryAfter;
    }
}
