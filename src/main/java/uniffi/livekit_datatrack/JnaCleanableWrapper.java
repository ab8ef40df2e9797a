/*
 * Adapts a JNA cleaner registration to UniffiCleanable, so it can be cleaned through the same
 * interface as the platform variant; kind is stored and not read here.
 */
package uniffi.livekit_datatrack;

/**
 * Cleanable backed by JNA's own cleaner.
 */
public final class JnaCleanableWrapper implements UniffiCleanable {
    public final int kind;
    public final com.sun.jna.internal.Cleaner.Cleanable cleanable;

    public JnaCleanableWrapper(int kind, com.sun.jna.internal.Cleaner.Cleanable cleanable) {
        this.kind = kind;
        this.cleanable = cleanable;
    }

    @Override
    public final void clean() {
        this.cleanable.clean();
    }
}
