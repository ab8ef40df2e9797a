/*
 * Adapts a java.lang.ref.Cleaner registration to HandleDisposable; kind is stored as given and not
 * read here.
 */
package uniffi.livekit_net;

import java.lang.ref.Cleaner;

/**
 * Disposable backed by the platform java.lang.ref.Cleaner.
 */
public final class JavaCleanableHandle implements HandleDisposable {
    public final int kind;
    public final Cleaner.Cleanable cleanable;

    public JavaCleanableHandle(int kind, Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void dispose() {
        // Runs the registered action now rather than when the object becomes unreachable; the
        // platform Cleaner runs it at most once.
        this.cleanable.clean();
    }
}
