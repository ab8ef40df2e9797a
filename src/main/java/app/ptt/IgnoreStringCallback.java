/*
 * Three-argument callback that checks it received a non-null String and two Longs, then does
 * nothing and returns Unit.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class IgnoreStringCallback implements Function3 {
    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final String s = (String) o;
        ((Long) o2).longValue();
        ((Long) o3).longValue();
        // A null string throws here. Wrong types or null Longs fail earlier, on the casts and
        // unboxing.
        Intrinsics.checkNotNullParameter(s, "<unused var>");
        return Unit.INSTANCE;
    }
}
