package app.ptt;

/**
 * Value holder whose equality covers all three fields.
 */
public final class AuthSession {
    public final String token;
    public final String refreshToken;
    public final boolean profileCompleted;

    public AuthSession(String token, String refreshToken, boolean profileCompleted) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.profileCompleted = profileCompleted;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthSession)) {
            return false;
        }
        AuthSession authSession = (AuthSession) obj;
        if (!b5.i_2.a(this.token, authSession.token)) {
            return false;
        }
        if (!b5.i_2.a(this.refreshToken, authSession.refreshToken)) {
            return false;
        }
        return this.profileCompleted == authSession.profileCompleted;
    }

    public final int hashCode() {
        // Hashes the same three fields as equals with multiplier 31; token must be non-null or
        // hashCode throws.
        int hash = c.HashUtils.e(this.refreshToken, this.token.hashCode() * 31, 31);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (this.profileCompleted ? 1231 : 1237) + hash;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthSession(token=");
        sb.append(this.token);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", profileCompleted=");
        sb.append(this.profileCompleted);
        sb.append(")");
        return sb.toString();
    }
}
