package uniffi.livekit_net;

import app.datatrack.LoadLockType;

/**
 * Handle maps of this binding: running foreign futures, and continuations that wait for a native
 * future poll. The class is also the lock taken while the native library name is resolved.
 */
public final class NativeLoadLock {
    public static final Object state = new Object();
    public static final LoadLockType FUTURE_HANDLE_MAP = new LoadLockType(2);
    public static final LoadLockType CONTINUATION_HANDLE_MAP = new LoadLockType(2);
}
