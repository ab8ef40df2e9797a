package app.ptt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Avatar URLs last fetched for user ids, which applyUserOverride fills in for users that arrive
 * without one. Access-ordered and capped at 256 ids, so the least recently used id is dropped
 * first.
 */
public final class RemoteFetchCoordinator extends LinkedHashMap<String, String> {
    public final ChannelCallbacks owner;

    public RemoteFetchCoordinator(ChannelCallbacks owner) {
        super(16, 0.75F, true);
        this.owner = owner;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return size() > 256;
    }
}
