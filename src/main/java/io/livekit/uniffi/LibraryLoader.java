package io.livekit.uniffi;

import app.datatrack.LoadLockType;

/**
 * Handle maps shared by the whole binding: running foreign jobs, and continuations that wait for a
 * native future poll.
 */
public final class LibraryLoader {
    public static final LoadLockType handleMap = new LoadLockType(0);
    public static final LoadLockType continuationHandles = new LoadLockType(0);
    public static final LoadLockType callbackHandles = handleMap;
}
