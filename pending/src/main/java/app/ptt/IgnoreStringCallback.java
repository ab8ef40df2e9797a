package app.ptt;

/**
 * Takes a string and two Longs and does nothing with them. A null argument still throws, from the
 * check or the unboxing.
 */
public final class IgnoreStringCallback implements a5.q_2 {
    @Override
    public final Object e(final Object o, final Object o2, final Object o3) {
        final String s = (String) o;
        ((Long) o2).longValue();
        ((Long) o3).longValue();
        b5.i_2.e(s, "<unused var>");
        return M4.x_2.a;
    }
}
