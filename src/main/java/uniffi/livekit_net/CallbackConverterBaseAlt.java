/*
 * Abstract FfiConverter base holding only its own static LoadLockType built with 2.
 */
package uniffi.livekit_net;

import app.datatrack.LoadLockType;

public abstract class CallbackConverterBaseAlt implements FfiConverter {
    public static final LoadLockType CALLBACK_HANDLE_MAP = new LoadLockType(2);
}
