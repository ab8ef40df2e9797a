/*
 * Process-wide change tracker. markDirty stamps each recognized kind with the next value of a
 * counter held in the clock StateFlow. Readers get one kind's stamp with timestampOf or the newest
 * stamp among several kinds with latestTimestamp. A stamp saved earlier can be compared with a
 * kind's current stamp to see whether that kind was marked since. The three methods are
 * synchronized on the instance they are called on, so calls through INSTANCE are serialized.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ProfileFeature {
    public static final ProfileFeature INSTANCE = new ProfileFeature();
    /**
     * Starts at 0, which is also the stamp reported for a kind that was never marked, so an
     * unmarked kind always reads as the oldest.
     */
    public static final MutableStateFlow clock = StateFlowKt.MutableStateFlow(0L);
    /**
     * Names outside this set are dropped by markDirty and never get a stamp.
     */
    public static final Set trackedKinds = ArraysKt.toSet(new String[]{"directory", "presentation", "messages", "channel_messages", "broadcasts", "blocks", "profile", "connection", "config"});
    public static final LinkedHashMap timestamps = new LinkedHashMap();

    public static volatile boolean changed;

    public final synchronized void markDirty(Set dirty) {
        Intrinsics.checkNotNullParameter(dirty, "dirty");
        // One tick per call. With clock at 4 and dirty {"messages", "foo", "config"}, messages and
        // config are stamped 5, foo is dropped and clock becomes 5. The clock advances even when
        // no tracked kind is present.
        final long nextTick = ((Number) clock.getValue()).longValue() + 1;
        ArrayList arrayList = new ArrayList();
        for (Object element : dirty) {
            if (trackedKinds.contains((String) element)) {
                arrayList.add(element);
            }
        }
        final Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            LinkedHashMap linkedHashMap = timestamps;
            final Object next = it.next();
            linkedHashMap.put((String) next, Long.valueOf(nextTick));
        }
        clock.setValue(Long.valueOf(nextTick));
    }

    public final synchronized long timestampOf(String kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        final Long l = (Long) timestamps.get(kind);
        if (l != null) {
            return l.longValue();
        }
        return 0;
    }

    public final synchronized long latestTimestamp(Set selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        Iterator it = selected.iterator();
        Long latest;
        // An empty selection leaves latest null, so the method returns 0.
        if (!it.hasNext()) {
            latest = null;
        } else {
            Long first = (Long) timestamps.get((String) it.next());
            latest = first != null ? first.longValue() : 0L;
            while (it.hasNext()) {
                Long value = (Long) timestamps.get((String) it.next());
                // A selected kind with no stamp counts as 0, so it can never raise the maximum.
                Long candidate = value != null ? value.longValue() : 0L;
                if (latest.compareTo(candidate) < 0) {
                    latest = candidate;
                }
            }
        }
        return latest != null ? latest.longValue() : 0L;
    }
}
