package app.ptt;

import java.util.Comparator;

/**
 * Orders cached files for eviction, oldest modification first. Mode 1 is that case of
 * SortComparator, which it hands the comparison to.
 */
public final class OrderComparator implements Comparator {
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        return new SortComparator(this.mode).compare(a, b);
    }
}
