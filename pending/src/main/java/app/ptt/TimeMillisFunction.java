package app.ptt;

public final class TimeMillisFunction extends b5.g_2 implements a5.a_2 {
    /**
     * Shared instance. Each call to b() reads the clock again and returns a new boxed Long.
     * Nothing is cached.
     */
    public static final TimeMillisFunction CURRENT_TIME;

    public TimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object b() {
        return Long.valueOf(System.currentTimeMillis());
    }

    static {
        TimeMillisFunction timeMillisFunction = new TimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
        CURRENT_TIME = timeMillisFunction;
    }
}
