package app.appcheck;

import android.util.Base64;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An App Check token with the time it was received (issuedAt, epoch ms) and how long it stays
 * valid (lifetime, ms). It is stored as JSON {token, receivedAt, expiresIn}; a raw token string
 * is read through its JWT claims "iat" and "exp".
 */
public final class AppCheckToken {
    public final String token;
    public final long issuedAt;
    public final long lifetime;

    public AppCheckToken(long lifetime, String token, long issuedAt) {
        this.lifetime = lifetime;
        this.token = token;
        this.issuedAt = issuedAt;
    }

    /**
     * The token from its raw JWT: issued at "iat" and valid until "exp" (both in seconds).
     * Missing claims count as 0.
     */
    public static AppCheckToken fromValue(String token) {
        Map claims = parseClaims(token);
        long issuedAtSeconds = getLongFromClaimsSafely(claims, "iat");
        long expiresAtSeconds = getLongFromClaimsSafely(claims, "exp");
        return new AppCheckToken((expiresAtSeconds - issuedAtSeconds) * 1000L, token, issuedAtSeconds * 1000L);
    }

    /** The token as stored by the app ({token, receivedAt, expiresIn}); null when it cannot be read. */
    public static AppCheckToken deserializeTokenFromJsonString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String token = object.getString("token");
            long receivedAt = object.getLong("receivedAt");
            long expiresIn = object.getLong("expiresIn");
            return new AppCheckToken(expiresIn, token, receivedAt);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A numeric claim as a long; a missing or non-numeric claim gives 0. */
    public static long getLongFromClaimsSafely(Map claims, String name) {
        Object value = claims.get(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return 0L;
    }

    /** The claims of the JWT's payload part; an unreadable token gives no claims. */
    private static Map parseClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return Collections.emptyMap();
        }
        try {
            String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            JSONObject object = new JSONObject(payload);
            HashMap claims = new HashMap();
            Iterator keys = object.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                claims.put(key, object.get(key));
            }
            return claims;
        } catch (Exception e) {
            return Collections.emptyMap();
        }
    }
}
