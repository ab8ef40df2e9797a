package app.ptt;

/**
 * Holds the one process-wide cooldown store, so every ApiClient instance throttles against the
 * same cooldowns and in-flight reservations.
 */
public final class RateLimitRegistry {
    public static final CooldownStore STORE = new CooldownStore();

    private RateLimitRegistry() {
    }
}
