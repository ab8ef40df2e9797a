package uniffi.livekit_datatrack;

/**
 * The cleaner in use: kind 0 holds a java.lang.ref.Cleaner, any other kind JNA's own cleaner.
 */
public final class CleanerHolder {
    public final int kind;
    public final Object cleaner;

    public CleanerHolder(int kind, Object cleaner) {
        this.kind = kind;
        this.cleaner = cleaner;
    }
}
