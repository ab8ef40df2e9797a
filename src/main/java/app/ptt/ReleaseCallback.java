package app.ptt;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Release of a KeyedHandle from ChannelCallbacks.acquire: counts the entry's holders down under the
 * registry's lock and drops the entry when the last holder is gone. kind is 12, the registry
 * release.
 */
public final class ReleaseCallback implements Function0 {
    public final int kind;
    public final ChannelCallbacks registry;
    public final KeyedEntry entry;
    public final String key;

    public ReleaseCallback(int kind, ChannelCallbacks registry, KeyedEntry entry, String key) {
        this.kind = kind;
        this.registry = registry;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        synchronized (this.registry) {
            int count = this.entry.refCount - 1;
            this.entry.refCount = count;
            // Only the same entry is removed, so a newer entry under the key is left alone.
            if (count == 0 && ((LinkedHashMap) this.registry.state).get(this.key) == this.entry) {
                ((LinkedHashMap) this.registry.state).remove(this.key);
            }
        }
        return Unit.INSTANCE;
    }
}
