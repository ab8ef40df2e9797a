/*
 * Checked exception with only a message; the clone and provider callbacks declare it.
 */
package uniffi.livekit_datatrack;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
