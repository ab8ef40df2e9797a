package stubs.backend;

import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/** One answer of the stand-in: a status, a content type and the body bytes. */
public final class StubReply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public StubReply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static StubReply json(JSONObject body) {
        return json(200, body);
    }

    public static StubReply json(int status, JSONObject body) {
        return new StubReply(status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** {"ok": true}, for writes whose answer the app does not read. */
    public static StubReply ok() {
        try {
            return json(new JSONObject().put("ok", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static StubReply bytes(String contentType, byte[] body) {
        return new StubReply(200, contentType, body);
    }
}
