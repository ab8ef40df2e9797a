package app.ptt;

import java.util.List;

public final class PeerStateCache {
    public static final PeerStateCache INSTANCE = new PeerStateCache();
    public static final LimitedLinkedHashMap textCache = new LimitedLinkedHashMap(8, 0.75f, true, 0);
    public static final LimitedLinkedHashMap listCache = new LimitedLinkedHashMap(8, 0.75f, true, 1);

    /**
     * Both caches use the key "viewer:peer". A missing text returns "" and a missing list returns
     * an empty list, never null.
     */
    public final synchronized String getText(String viewer, String peer) {
        b5.i_2.e(viewer, "viewer");
        b5.i_2.e(peer, "peer");
        String cached = (String) textCache.get(viewer + ':' + peer);
        if (cached == null) {
            return "";
        }
        return cached;
    }

    public final synchronized List getList(String viewer, String peer) {
        b5.i_2.e(viewer, "viewer");
        b5.i_2.e(peer, "peer");
        List rows = (List) listCache.get(viewer + ':' + peer);
        if (rows == null) {
            return N4.s_2.o;
        }
        return rows;
    }

    /**
     * All access goes through synchronized methods on this instance, which guard the two shared
     * static caches.
     */
    public final synchronized void putText(String viewer, String peer, String text) {
        b5.i_2.e(viewer, "viewer");
        b5.i_2.e(peer, "peer");
        String key = viewer + ':' + peer;
        // Blank text removes the entry instead of storing it.
        if (j5.k_2.t0(text)) {
            textCache.remove(key);
        } else {
            textCache.put(key, j5.k_2.L0(4000, text));
        }
    }

    public final synchronized void putList(String viewer, String peer, List list) {
        b5.i_2.e(viewer, "viewer");
        b5.i_2.e(peer, "peer");
        listCache.put(viewer + ':' + peer, N4.k_2.T0(100, list));
    }
}
