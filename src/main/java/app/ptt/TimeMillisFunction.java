/*
 * Kotlin function reference to System.currentTimeMillis, shared as the CURRENT_TIME singleton;
 * invoke returns the current wall-clock time in milliseconds, boxed as a Long.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TimeMillisFunction extends FunctionReferenceImpl implements Function0 {
    public static final TimeMillisFunction CURRENT_TIME;

    public TimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    static {
        // The arity, owner, name and JVM signature let Kotlin compare and print this object as a
        // reference to that method.
        TimeMillisFunction timeMillisFunction = new TimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
        CURRENT_TIME = timeMillisFunction;
    }
}
