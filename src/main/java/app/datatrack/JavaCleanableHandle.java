/*
 * Adapts a platform Cleaner registration to the shared Cleaner interface, so callers clean it the
 * same way as the JNA-backed handle.
 */
package app.datatrack;

/**
 * Cleaner handle backed by the platform java.lang.ref.Cleaner.
 */
public final class JavaCleanableHandle implements Cleaner {
    public final int kind;
    public final java.lang.ref.Cleaner.Cleanable cleanable;

    public JavaCleanableHandle(int kind, java.lang.ref.Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void clean() {
        // Runs the registered action at most once.
        this.cleanable.clean();
    }
}
