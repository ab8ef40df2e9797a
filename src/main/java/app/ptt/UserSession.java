package app.ptt;

import java.util.List;

/**
 * The signed-in account as the activity keeps it: the user id and the account's roles (for
 * example "admin").
 */
public final class UserSession {
    public final String userId;
    public final List roles;

    public UserSession(String userId, List roles) {
        this.userId = userId;
        this.roles = roles;
    }
}
