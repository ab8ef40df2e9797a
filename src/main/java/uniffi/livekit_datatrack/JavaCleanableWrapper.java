/*
 * Adapts a java.lang.ref.Cleaner registration to UniffiCleanable, so callers clean the same way
 * whichever cleaner was chosen; kind is stored as given and not read here.
 */
package uniffi.livekit_datatrack;

import java.lang.ref.Cleaner;

/**
 * Cleanable backed by the platform java.lang.ref.Cleaner.
 */
public final class JavaCleanableWrapper implements UniffiCleanable {
    public final int kind;
    public final Cleaner.Cleanable cleanable;

    public JavaCleanableWrapper(int kind, Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void clean() {
        // Runs the registered action now rather than when the object becomes unreachable; the
        // platform Cleaner runs it at most once.
        this.cleanable.clean();
    }
}
