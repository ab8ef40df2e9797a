/*
 * Holds the static handleMap that the delegate callbacks read and the clone and free handlers
 * update.
 */
package io.livekit.uniffi;

import app.datatrack.LoadLockType;

public abstract class CallbackHandles implements RustConverter {
    public static final LoadLockType handleMap;
    static {
        handleMap = new LoadLockType(0);
    }
}
