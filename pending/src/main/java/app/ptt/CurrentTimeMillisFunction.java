package app.ptt;

/**
 * No-argument function returning the wall-clock time, which can jump, unlike elapsedRealtime.
 */
public final class CurrentTimeMillisFunction extends b5.g_2 implements a5.a_2 {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
        new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object b() {
        return Long.valueOf(System.currentTimeMillis());
    }
}
