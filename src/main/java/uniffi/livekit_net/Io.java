/*
 * WsError carrying a text; the superclass message is "message=" followed by that text.
 */
package uniffi.livekit_net;

public final class Io extends WsError {
    public final String message;

    public Io(String message) {
        super("message=" + message);
        this.message = message;
    }
}
