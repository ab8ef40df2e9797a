package app.ptt;

/**
 * Function object for System.currentTimeMillis with no arguments. CURRENT_TIME is the shared
 * instance, and b() returns the time boxed as a Long.
 */
public final class CurrentTimeFunction extends b5.g_2 implements a5.a_2 {
    public static final CurrentTimeFunction CURRENT_TIME = new CurrentTimeFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object b() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
