/*
 * Process-wide singleton that caches text and row lists for each viewer and peer in two
 * LimitedLinkedHashMaps, keyed "viewer:peer". Every method is synchronized on the instance, so
 * threads never interleave inside a read or write. A miss returns an empty string or empty list,
 * never null.
 */
package app.ptt;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PeerStateCache {
    public static final PeerStateCache INSTANCE = new PeerStateCache();
    /**
     * The true argument makes the map access-ordered, so a get also refreshes an entry's recency.
     */
    public static final LimitedLinkedHashMap textCache = new LimitedLinkedHashMap(8, 0.75f, true, 0);
    public static final LimitedLinkedHashMap listCache = new LimitedLinkedHashMap(8, 0.75f, true, 1);

    public final synchronized String getText(String viewer, String peer) {
        Intrinsics.checkNotNullParameter(viewer, "viewer");
        Intrinsics.checkNotNullParameter(peer, "peer");
        String cached = (String) textCache.get(viewer + ':' + peer);
        if (cached == null) {
            return "";
        }
        return cached;
    }

    public final synchronized List getList(String viewer, String peer) {
        Intrinsics.checkNotNullParameter(viewer, "viewer");
        Intrinsics.checkNotNullParameter(peer, "peer");
        List rows = (List) listCache.get(viewer + ':' + peer);
        if (rows == null) {
            return EmptyList.INSTANCE;
        }
        return rows;
    }

    public final synchronized void putText(String viewer, String peer, String text) {
        Intrinsics.checkNotNullParameter(viewer, "viewer");
        Intrinsics.checkNotNullParameter(peer, "peer");
        String key = viewer + ':' + peer;
        // Blank text, including whitespace only, removes the entry instead of storing it. Any
        // other text is cut to its first 4000 characters.
        if (StringsKt.isBlank(text)) {
            textCache.remove(key);
        } else {
            textCache.put(key, StringsKt.take(text, 4000));
        }
    }

    public final synchronized void putList(String viewer, String peer, List list) {
        Intrinsics.checkNotNullParameter(viewer, "viewer");
        Intrinsics.checkNotNullParameter(peer, "peer");
        // Only the last 100 rows are kept. Putting an empty list stores it and replaces earlier
        // rows for that pair.
        listCache.put(viewer + ':' + peer, CollectionsKt.takeLast(list, 100));
    }
}
