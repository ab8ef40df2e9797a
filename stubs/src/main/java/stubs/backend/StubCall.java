package stubs.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONException;
import org.json.JSONObject;

/** One request the app sent: method, decoded path segments, query, JSON body and the signed-in user. */
public final class StubCall {
    public final String method;
    public final String path;
    /** The path's segments, URL-decoded: "/v1/channels/a%20b/limits" gives [v1, channels, a b, limits]. */
    public final String[] segments;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final byte[] bytes;
    public final RecordedRequest request;
    /** The user whose access token the request carries, or null. */
    public final String userId;
    private JSONObject body;

    StubCall(RecordedRequest request, String userId) {
        this.request = request;
        this.method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        this.path = url.encodedPath();
        String[] raw = path.substring(1).split("/", -1);
        segments = new String[raw.length];
        for (int i = 0; i < raw.length; i++) segments[i] = URLDecoder.decode(raw[i], StandardCharsets.UTF_8);
        for (String name : url.queryParameterNames()) query.put(name, url.queryParameter(name));
        this.bytes = request.getBody().readByteArray();
        this.userId = userId;
    }

    /** True when the method is the one given and the path has these segments; "*" matches any one. */
    public boolean is(String method, String... pattern) {
        if (!this.method.equals(method) || pattern.length != segments.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(segments[i])) return false;
        }
        return true;
    }

    /** The request's JSON body; an empty object when it has none. */
    public JSONObject body() {
        if (body == null) {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            try {
                body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            } catch (JSONException e) {
                throw new StubError(400, "invalid_json");
            }
        }
        return body;
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    /** The signed-in user, or a 401 {error: "unauthorized"}. */
    public String requireUser() {
        if (userId == null) throw new StubError(401, "unauthorized");
        return userId;
    }
}
