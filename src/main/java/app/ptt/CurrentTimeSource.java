/*
 * Exposes System.currentTimeMillis as a Kotlin no-argument function, so code that expects a
 * Function0 clock can be given the shared instance.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSource extends FunctionReferenceImpl implements Function0 {
    /**
     * Shared function reference whose invoke() returns System.currentTimeMillis() boxed as a Long.
     */
    public static final CurrentTimeSource instance = new CurrentTimeSource(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    /**
     * The descriptor "currentTimeMillis()J" names a no-argument method returning a long, and arity
     * 0 matches Function0.
     */
    public CurrentTimeSource(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return System.currentTimeMillis();
    }
}
