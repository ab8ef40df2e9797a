/*
 * WsError carrying a text; the superclass message is "message=" followed by that text.
 */
package uniffi.livekit_net;

public final class InvalidUrl extends WsError {
    public final String message;

    public InvalidUrl(String message) {
        super("message=" + message);
        this.message = message;
    }
}
