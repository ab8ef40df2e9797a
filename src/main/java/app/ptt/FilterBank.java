/*
 * Builds four level filters, three band filters and a buffer whose lengths grow linearly with n,
 * with each instance slightly detuned by n2.
 */
package app.ptt;

import chat.roster.RosterBadges;
import kotlin.math.MathKt;

public final class FilterBank {
    public final RosterBadges[] bandFilters;
    public final float[] buffer;
    public int i;
    public final LevelFilter[] levelFilters;
    public float slow;
    public float fast;
    public final float smoothing;

    public FilterBank(final int n, final int n2) {
        final double n3 = n2 % 2 * 0.00063;
        // An odd n2 adds 0.00063 and each pair adds 0.00017. For example, n2 = 3 gives n4 =
        // 0.00063 + 0.00017 = 0.0008.
        final double n4 = (n2 / 2) * 0.00017 + n3;
        // The buffer has at least one slot. For example, n = 48000 gives round(960.0) = 960.
        this.buffer = new float[Math.max(1, MathKt.roundToInt(n * 0.02))];
        this.levelFilters = new LevelFilter[] { new LevelFilter(n, 0.0297 + n4), new LevelFilter(n, 0.0371 + n4), new LevelFilter(n, 0.0411 + n4), new LevelFilter(n, 0.0437 + n4) };
        this.bandFilters = new RosterBadges[] { new RosterBadges(n, 0.0047 + 0.37 * n4), new RosterBadges(n, 0.0017 + 0.23 * n4), new RosterBadges(n, 6.1E-4 + 0.11 * n4) };
        // The value moves closer to 1 as n grows.
        this.smoothing = (float)Math.exp(-879.645943005142 / n);
    }
}
