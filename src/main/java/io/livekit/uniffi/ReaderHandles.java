package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public abstract class ReaderHandles implements RustConverter {
    /**
     * Holds one shared handleMap, created once during class initialization.
     */
    public static final LoadLockType handleMap;
    static {
        handleMap = new LoadLockType(0);
    }
}
