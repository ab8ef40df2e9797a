package app.ptt;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/**
 * The first comparator, then keyFn for items it ranks equal (thenBy), so items with the same sort
 * value still come out in one fixed order.
 */
public final class ItemComparator implements Comparator {
    public final Comparator first;
    public final Function1 keyFn;

    public ItemComparator(Comparator first, Function1 keyFn) {
        this.first = first;
        this.keyFn = keyFn;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = this.first.compare(a, b);
        if (result != 0) {
            return result;
        }
        return ComparisonsKt.compareValues((Comparable) this.keyFn.invoke(a), (Comparable) this.keyFn.invoke(b));
    }
}
