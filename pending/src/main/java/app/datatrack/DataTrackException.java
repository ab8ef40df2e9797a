package app.datatrack;

import io.livekit.uniffi.u_2;

/**
 * Shared base. errorHandler is one instance used by all subtypes.
 */
public abstract class DataTrackException extends Exception {
    public static final u_2 errorHandler = new u_2();

    public DataTrackException(String errorMessage) {
        super(errorMessage);
    }
}
