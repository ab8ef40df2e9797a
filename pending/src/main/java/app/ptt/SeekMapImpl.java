package app.ptt;

public final class SeekMapImpl implements p1.g_2 {

    public long offset;
    public long remaining;
    public Object data;
    public Object table;

    public SeekMapImpl(final long n, final int length)
    {
        y0.j_2.g(this.data == null);
        this.offset = n;
        // remaining starts at n + length.
        this.remaining = n + length;
    }

    @Override
    public U0.y_2 b()
    {
        // Requires an offset other than -1.
        y0.j_2.g(this.offset != -1L);
        final U0.s_2 data = (U0.s_2) this.data;
        final long offset = this.offset;
        return new U0.r_2(0, offset, data);
    }

    @Override
    public long f(final U0.j_2 input) {
        final long offset = this.remaining;
        // The first call returns -(remaining + 2) and then sets -1, so later calls return -1. For
        // example, 1000 gives -1002.
        if (offset < 0L) {
            return -1L;
        }
        this.remaining = -1L;
        return -(offset + 2L);
    }

    @Override
    public void h(final long n) {
        final long[] p = (long[]) ((S1.f_2) this.table).p;
        // Picks remaining from the long table at the index found for n.
        this.remaining = p[y0.t_2.e(p, n, true)];
    }

    public SeekMapImpl(final String data, final byte[] table, final long offset, final long remaining) {
        this.data = data;
        this.table = table;
        this.offset = offset;
        this.remaining = remaining;
    }

    public SeekMapImpl() {}
}
