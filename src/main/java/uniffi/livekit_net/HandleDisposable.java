package uniffi.livekit_net;

/**
 * A registered cleaning action; dispose runs it at most once.
 */
public interface HandleDisposable {
    void dispose();
}
