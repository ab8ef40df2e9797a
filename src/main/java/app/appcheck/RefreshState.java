/*
 * Holds the next token refresh time in milliseconds; it is volatile so that a write on one thread
 * is seen by reads on others.
 */
package app.appcheck;

public final class RefreshState {
    public volatile long expiryMillis;

    public RefreshState() {
    }
}
