/*
 * Abstract FfiConverter base holding only a shared static LoadLockType built with 2.
 */
package uniffi.livekit_net;

import app.datatrack.LoadLockType;

public abstract class CallbackConverterBase implements FfiConverter {
    public static final LoadLockType CALLBACK_HANDLE_MAP = new LoadLockType(2);
}
