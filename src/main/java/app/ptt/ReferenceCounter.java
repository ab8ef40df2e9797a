/*
 * Pairs a KeyedFutureTask with a mutable count that starts at one.
 */
package app.ptt;

public final class ReferenceCounter {
    public final KeyedFutureTask future;

    public int count = 1;

    public ReferenceCounter(KeyedFutureTask observerFuture) {
        this.future = observerFuture;
    }
}
