package app.ptt;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * Orders items by the value selectorFn gives for them, ascending, as compareBy does. Kind 0 is
 * that case of ChannelComparator, which it hands the comparison to.
 */
public final class KeySelector implements Comparator {
    public final int kind;
    public final Function1 selectorFn;

    public KeySelector(int kind, Function1 selectorFn) {
        this.kind = kind;
        this.selectorFn = selectorFn;
    }

    @Override
    public final int compare(Object a, Object b) {
        return new ChannelComparator(this.kind, this.selectorFn).compare(a, b);
    }
}
