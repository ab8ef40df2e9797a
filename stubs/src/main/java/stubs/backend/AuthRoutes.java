package stubs.backend;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** POST /v1/auth/login, register, google, refresh, logout and recovery/request, verify, reset. */
public final class AuthRoutes implements Routes {
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000L;
    private static final int OTP_ATTEMPTS = 5;

    private final BackendStub stub;
    private final SecureRandom random = new SecureRandom();
    /** Each access and refresh token this group issued, to its session id (kept across refreshes). */
    private final Map<String, String> sessionOf = new HashMap<>();
    /** Refresh token to the access token issued with it. */
    private final Map<String, String> accessOfRefresh = new HashMap<>();
    /** Google id tokens a test issued, to their e-mail. */
    private final Map<String, String> googleTokens = new HashMap<>();
    /** Open password recoveries by request id, and the latest request id per e-mail (lower case). */
    private final Map<String, Recovery> recoveries = new HashMap<>();
    private final Map<String, String> recoveryOfEmail = new HashMap<>();

    private static final class Recovery {
        final String email;
        final String userId;
        final String code;
        final long expiresAt;
        int attempts;
        String resetToken;

        Recovery(String email, String userId, String code, long expiresAt) {
            this.email = email;
            this.userId = userId;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    AuthRoutes(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public StubReply handle(StubCall call) throws Exception {
        if (call.is("POST", "v1", "auth", "login")) return login(call);
        if (call.is("POST", "v1", "auth", "register")) return register(call);
        if (call.is("POST", "v1", "auth", "google")) return google(call);
        if (call.is("POST", "v1", "auth", "refresh")) return refresh(call);
        if (call.is("POST", "v1", "auth", "logout")) return logout(call);
        if (call.is("POST", "v1", "auth", "recovery", "request")) return recoveryRequest(call);
        if (call.is("POST", "v1", "auth", "recovery", "verify")) return recoveryVerify(call);
        if (call.is("POST", "v1", "auth", "recovery", "reset")) return recoveryReset(call);
        return null;
    }

    /** The OTP of the latest recovery requested for this e-mail, or null (unknown e-mail, none asked). */
    public String lastOtp(String email) {
        synchronized (stub) {
            Recovery recovery = recoveries.get(recoveryOfEmail.get(email.trim().toLowerCase()));
            return recovery == null ? null : recovery.code;
        }
    }

    /** A Google id token for this e-mail that POST /v1/auth/google accepts. */
    public String googleIdToken(String email) {
        if (!EMAIL.matcher(email.trim()).matches()) throw new IllegalArgumentException("not an e-mail: " + email);
        synchronized (stub) {
            String token = "gid-" + BackendStub.newId();
            googleTokens.put(token, email.trim());
            return token;
        }
    }

    /** Drops every access and refresh token of the user, so the app's next call meets a 401. */
    public void revokeSessions(String userId) {
        synchronized (stub) {
            stub.accessTokens.values().removeIf(userId::equals);
            stub.refreshTokens.values().removeIf(userId::equals);
            accessOfRefresh.keySet().retainAll(stub.refreshTokens.keySet());
            sessionOf.keySet().removeIf(t -> !stub.accessTokens.containsKey(t) && !stub.refreshTokens.containsKey(t));
        }
    }

    /** The session an access token belongs to; stable across refreshes (the token itself if unknown). */
    public String sessionOf(String accessToken) {
        synchronized (stub) {
            return sessionOf.getOrDefault(accessToken, accessToken);
        }
    }

    /** The user with this username or e-mail (case-insensitive), or null. */
    JSONObject findAccount(String name) {
        for (JSONObject user : stub.users.values()) {
            if (user.optString("username").equalsIgnoreCase(name) || user.optString("email").equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    private StubReply login(StubCall call) throws JSONException {
        String name = call.body().optString("username").trim();
        String password = call.body().optString("password");
        if (name.isEmpty() || password.isEmpty()) throw new StubError(400, "missing_credentials");
        JSONObject user = findAccount(name);
        if (user == null || !password.equals(stub.passwords.get(user.getString("id")))) {
            throw new StubError(401, "invalid_credentials");
        }
        return StubReply.json(session(user, null));
    }

    /** Creates an account from the registration form; the form carries name and region, so it is complete. */
    private StubReply register(StubCall call) throws JSONException {
        JSONObject body = call.body();
        String username = body.optString("username").trim();
        String email = body.optString("email").trim();
        String password = body.optString("password");
        String displayName = body.optString("displayName").trim();
        if (username.length() < 3 || username.length() > 64 || !username.matches("[^\\s@]+")) {
            throw new StubError(400, "invalid_username");
        }
        if (!EMAIL.matcher(email).matches()) throw new StubError(400, "invalid_email");
        if (password.length() < 8) throw new StubError(400, "weak_password");
        if (!body.optBoolean("termsAccepted")) throw new StubError(400, "terms_required");
        if (displayName.isEmpty()) displayName = username;
        if (displayName.length() < 2 || displayName.length() > 100) throw new StubError(400, "invalid_display_name");
        if (findAccount(username) != null) throw new StubError(409, "username_taken");
        if (findAccount(email) != null) throw new StubError(409, "email_taken");
        JSONObject user = newUser(username, email, displayName);
        for (String key : new String[] {"countryCode", "provinceCode", "provinceName", "regencyCode", "regencyName", "location"}) {
            user.put(key, body.optString(key).trim());
        }
        if (user.optString("countryCode").isEmpty()) user.put("countryCode", "ID");
        user.put("policyAccepted", true).put("policyAcceptedAt", Instant.now().toString());
        stub.passwords.put(user.getString("id"), password);
        stub.users.put(user.getString("id"), user);
        stub.invalidateAll("directory");
        return StubReply.json(201, session(user, null));
    }

    /** Signs in with a Google id token a test issued; the first sign-in creates an incomplete account. */
    private StubReply google(StubCall call) throws JSONException {
        String idToken = call.body().optString("idToken");
        if (idToken.isEmpty()) throw new StubError(400, "missing_id_token");
        String email = googleTokens.get(idToken);
        if (email == null) throw new StubError(401, "invalid_id_token");
        JSONObject user = findAccount(email);
        if (user == null) {
            String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9._-]", "");
            if (base.length() < 3) base = base + "user";
            String username = base;
            for (int n = 2; findAccount(username) != null; n++) username = base + n;
            user = newUser(username, email, base);
            user.put("profileCompleted", false).put("policyAccepted", false);
            stub.users.put(user.getString("id"), user);
            stub.invalidateAll("directory");
        }
        return StubReply.json(session(user, null));
    }

    /** Rotates the refresh token: the old refresh token and the access token issued with it stop working. */
    private StubReply refresh(StubCall call) throws JSONException {
        String refresh = call.body().optString("refreshToken");
        if (refresh.isEmpty()) throw new StubError(400, "missing_refresh_token");
        String userId = stub.refreshTokens.get(refresh);
        if (userId == null || !stub.users.containsKey(userId)) throw new StubError(401, "invalid_refresh_token");
        String sessionId = sessionOf.get(refresh);
        drop(refresh);
        return StubReply.json(session(stub.users.get(userId), sessionId));
    }

    /** Revokes the refresh token and its access token; an unknown token is already logged out. */
    private StubReply logout(StubCall call) {
        String refresh = call.body().optString("refreshToken");
        if (refresh.isEmpty()) throw new StubError(400, "missing_refresh_token");
        drop(refresh);
        return StubReply.ok();
    }

    /**
     * Sends (here: keeps for lastOtp) a 6-digit code to the account's e-mail. An unknown e-mail gets a
     * request id too, so the answer does not tell which e-mails have accounts; its code never verifies.
     * A new request replaces the e-mail's earlier one.
     */
    private StubReply recoveryRequest(StubCall call) throws JSONException {
        String email = call.body().optString("email").trim();
        if (!EMAIL.matcher(email).matches()) throw new StubError(400, "invalid_email");
        JSONObject user = findAccount(email);
        if (user != null && !user.optString("email").equalsIgnoreCase(email)) user = null;
        String key = email.toLowerCase();
        recoveries.remove(recoveryOfEmail.remove(key));
        String requestId = BackendStub.newId();
        if (user != null) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            recoveries.put(requestId, new Recovery(key, user.getString("id"), code, System.currentTimeMillis() + OTP_LIFETIME_MS));
            recoveryOfEmail.put(key, requestId);
        }
        return StubReply.json(new JSONObject().put("requestId", requestId).put("expiresInSeconds", OTP_LIFETIME_MS / 1000));
    }

    private StubReply recoveryVerify(StubCall call) throws JSONException {
        String requestId = call.body().optString("requestId");
        String code = call.body().optString("code").trim();
        if (requestId.isEmpty() || code.isEmpty()) throw new StubError(400, "missing_code");
        Recovery recovery = recoveries.get(requestId);
        if (recovery == null) throw new StubError(400, "invalid_code");
        if (System.currentTimeMillis() > recovery.expiresAt) {
            forget(requestId);
            throw new StubError(410, "code_expired");
        }
        if (!recovery.code.equals(code)) {
            if (++recovery.attempts >= OTP_ATTEMPTS) {
                forget(requestId);
                throw new StubError(429, "too_many_attempts");
            }
            throw new StubError(400, "invalid_code");
        }
        recovery.resetToken = "rst-" + BackendStub.newId();
        return StubReply.json(new JSONObject().put("resetToken", recovery.resetToken));
    }

    /** Sets the new password and ends every session of the account. */
    private StubReply recoveryReset(StubCall call) {
        String requestId = call.body().optString("requestId");
        String resetToken = call.body().optString("resetToken");
        String password = call.body().optString("password");
        Recovery recovery = recoveries.get(requestId);
        if (recovery == null || recovery.resetToken == null || !recovery.resetToken.equals(resetToken)) {
            throw new StubError(400, "invalid_reset_token");
        }
        if (System.currentTimeMillis() > recovery.expiresAt) {
            forget(requestId);
            throw new StubError(410, "code_expired");
        }
        if (password.length() < 8) throw new StubError(400, "weak_password");
        forget(requestId);
        stub.passwords.put(recovery.userId, password);
        revokeSessions(recovery.userId);
        return StubReply.ok();
    }

    private void forget(String requestId) {
        Recovery recovery = recoveries.remove(requestId);
        if (recovery != null) recoveryOfEmail.remove(recovery.email, requestId);
    }

    /** A new session (in sessionId's line, or a new line when null): {token, refreshToken, profileCompleted, user}. */
    private JSONObject session(JSONObject user, String sessionId) throws JSONException {
        String userId = user.getString("id");
        if (user.has("deletionRequestedAt")) throw new StubError(403, "account_deleted");
        if (stub.admin.sanctionOf(userId) != null) throw new StubError(403, "account_banned");
        JSONObject answer = stub.newSession(userId);
        String token = answer.getString("token");
        String refresh = answer.getString("refreshToken");
        if (sessionId == null) sessionId = BackendStub.newId();
        sessionOf.put(token, sessionId);
        sessionOf.put(refresh, sessionId);
        accessOfRefresh.put(refresh, token);
        return answer.put("user", new JSONObject(user.toString()));
    }

    /** Revokes a refresh token and the access token issued with it. */
    private void drop(String refresh) {
        stub.refreshTokens.remove(refresh);
        sessionOf.remove(refresh);
        String access = accessOfRefresh.remove(refresh);
        if (access != null) {
            stub.accessTokens.remove(access);
            sessionOf.remove(access);
        }
    }

    /** A new account in the form the app reads, with no avatar and the default progression. */
    private JSONObject newUser(String username, String email, String displayName) throws JSONException {
        JSONObject user = new JSONObject().put("id", BackendStub.newId()).put("username", username).put("email", email)
                .put("displayName", displayName).put("callsign", "").put("statusText", "").put("roles", new JSONArray())
                .put("policyAccepted", false).put("profileCompleted", true).put("presenceStatus", "available")
                .put("countryCode", "ID").put("provinceCode", "").put("provinceName", "").put("regencyCode", "")
                .put("regencyName", "").put("location", "").put("createdAt", Instant.now().toString());
        AccountRoutes.fillDefaults(user);
        return user;
    }
}
