package app.datatrack;

import io.livekit.uniffi.z_2;

public final class DataTrackReasonException extends Exception {
    public static final z_2 DEFAULT_ERROR_CONVERTER = new z_2();
    public final String reason;

    public DataTrackReasonException(String reason) {
        this.reason = reason;
    }

    @Override
    public final String getMessage() {
        return "reason=" + this.reason;
    }
}
