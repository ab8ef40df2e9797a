/*
 * WsError carrying a numeric code; for example, code 7 gives the message "code=7".
 */
package uniffi.livekit_net;

public final class ProtocolError extends WsError {
    public final short code;

    public ProtocolError(short code) {
        super("code=" + code);
        this.code = code;
    }
}
