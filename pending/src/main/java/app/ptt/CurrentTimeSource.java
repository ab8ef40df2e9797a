package app.ptt;

import b5.g_2;

public final class CurrentTimeSource extends g_2 implements a5.a_2 {
    /**
     * Shared function reference whose b() returns System.currentTimeMillis() boxed as a Long.
     */
    public static final CurrentTimeSource instance = new CurrentTimeSource(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    public CurrentTimeSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object b() {
        return System.currentTimeMillis();
    }
}
