/*
 * Abstract checked exception carrying a message, with one shared static ErrorLifter for all
 * subclasses.
 */
package app.datatrack;

import io.livekit.uniffi.ErrorLifter;

public abstract class DataTrackException extends Exception {
    public static final ErrorLifter errorHandler = new ErrorLifter();

    public DataTrackException(String errorMessage) {
        super(errorMessage);
    }
}
