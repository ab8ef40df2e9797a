/*
 * Adapts a JNA cleaner registration to HandleDisposable, so it can be disposed through the same
 * interface as the platform-cleaner variant; kind is stored and not read here.
 */
package uniffi.livekit_net;

/**
 * Disposable backed by JNA's own cleaner.
 */
public final class FallbackCleanableHandle implements HandleDisposable {
    public final int kind;
    public final com.sun.jna.internal.Cleaner.Cleanable cleanable;

    public FallbackCleanableHandle(int kind, com.sun.jna.internal.Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void dispose() {
        this.cleanable.clean();
    }
}
