package app.datatrack;

/**
 * Cleaner handle backed by JNA's own cleaner, used where the platform has no java.lang.ref.Cleaner.
 */
public final class CleanableHandle implements Cleaner {
    public final int kind;
    public final com.sun.jna.internal.Cleaner.Cleanable cleanable;

    public CleanableHandle(int kind, com.sun.jna.internal.Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void clean() {
        this.cleanable.clean();
    }
}
