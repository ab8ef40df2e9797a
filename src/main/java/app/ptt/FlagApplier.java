/*
 * Writes the connecting flag onto a MessengerClient and, only when it is true, queues CallbackTask
 * kind 1 on the client's main thread; false just clears the flag.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagApplier implements Function0 {
    public final boolean enabled;
    public final MessengerClient target;

    public FlagApplier(MessengerClient messengerClient, boolean z) {
        this.target = messengerClient;
        this.enabled = z;
    }

    @Override
    public final Object invoke() {
        MessengerClient messengerClient = this.target;
        boolean z = this.enabled;
        messengerClient.connecting = z;
        if (z) {
            messengerClient.runOnMainThread(new CallbackTask(messengerClient, 1));
        }
        return Unit.INSTANCE;
    }
}
