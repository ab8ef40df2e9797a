package uniffi.livekit_datatrack;

/**
 * A registered cleaning action; clean runs it at most once.
 */
public interface UniffiCleanable {
    void clean();
}
