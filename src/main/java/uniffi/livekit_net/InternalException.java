/*
 * Checked exception with only a message; CallStatusChecker throws it for panics and unknown codes.
 */
package uniffi.livekit_net;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
