package app.ptt;

import java.util.LinkedHashMap;

/**
 * One lock per file path, shared by every writer of that path while any of them holds it. The
 * counting lives in ChannelCallbacks.acquire, whose LinkedHashMap state this registry owns.
 */
public final class FileLockRegistry {
    public final ChannelCallbacks entries = new ChannelCallbacks(new LinkedHashMap());

    /** The handle for path; close it to let the entry go once no other writer holds it. */
    public final KeyedHandle acquire(String path) {
        return this.entries.acquire(path);
    }
}
