package app.ptt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Per-channel caches of the name, badge and presence tags shown in the channel list. A channel's
 * entries are dropped when it is (re)joined (PttStateReceiver); updatePresence records who is present.
 */
public final class TagRenderer {
    public final LinkedHashMap<String, Object> nameCache = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> badgeCache = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> presenceCache = new LinkedHashMap<>();

    /** Stores, per user id, when each present user was last seen in the channel; departed users are removed. */
    @SuppressWarnings("unchecked")
    public void updatePresence(String slug, List<?> members, List<?> users, long now, Set<String> departed) {
        Object cached = presenceCache.get(slug);
        LinkedHashMap<String, Long> seen = cached instanceof LinkedHashMap ? (LinkedHashMap<String, Long>) cached : new LinkedHashMap<>();
        for (Object user : users) {
            if (user instanceof ChannelOccupant) seen.put(((ChannelOccupant) user).id, now);
        }
        if (departed != null) {
            for (String id : departed) seen.remove(id);
        }
        presenceCache.put(slug, seen);
    }
}
