/*
 * Holds a dedicated lock object and an int counter that starts at zero.
 */
package app.ptt;

public final class SyncState {
    public final Object lock;
    public int count = 0;

    public SyncState() {
        final Object monitor = new Object();
        this.lock = monitor;
    }
}
