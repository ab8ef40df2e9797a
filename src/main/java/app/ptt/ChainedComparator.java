/*
 * Orders objects by the wrapped ChannelComparator and, only on a tie, by the Comparable key that
 * keyFn extracts from each side.
 */
package app.ptt;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class ChainedComparator implements Comparator {
    public final ChannelComparator first;
    public final Function1 keyFn;

    public ChainedComparator(ChannelComparator channelComparator, Function1 function1) {
        this.first = channelComparator;
        this.keyFn = function1;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = this.first.compare(obj, obj2);
        if (compare != 0) {
            return compare;
        }
        Function1 function1 = this.keyFn;
        // compareValues places a null key before any non-null key, so tied objects with missing
        // keys do not throw.
        return ComparisonsKt.compareValues((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
    }
}
