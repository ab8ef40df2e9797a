/*
 * Wraps System.currentTimeMillis as a zero-argument Kotlin function reference, so code that takes
 * a Function0 clock gets the wall-clock time in milliseconds.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeMillisFunction extends FunctionReferenceImpl implements Function0 {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
        // The static block builds one instance and keeps no reference to it; the descriptor ()J
        // names a no-argument method returning long.
        new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);
    }

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // Function0.invoke returns Object, so the long is boxed.
        return Long.valueOf(System.currentTimeMillis());
    }
}
