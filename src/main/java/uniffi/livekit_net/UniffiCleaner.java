package uniffi.livekit_net;

/**
 * The cleaner in use: variant 0 holds a java.lang.ref.Cleaner, any other variant JNA's own
 * cleaner.
 */
public final class UniffiCleaner {
    public final int variant;
    public final Object impl;

    public UniffiCleaner(int variant, Object impl) {
        this.variant = variant;
        this.impl = impl;
    }
}
