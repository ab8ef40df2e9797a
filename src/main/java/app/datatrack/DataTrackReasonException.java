/*
 * Checked exception holding a reason; getMessage formats it, so reason closed yields
 * reason=closed.
 */
package app.datatrack;

import io.livekit.uniffi.ErrorLifter2;

public final class DataTrackReasonException extends Exception {
    public static final ErrorLifter2 DEFAULT_ERROR_CONVERTER = new ErrorLifter2();
    public final String reason;

    public DataTrackReasonException(String reason) {
        this.reason = reason;
    }

    @Override
    public final String getMessage() {
        return "reason=" + this.reason;
    }
}
