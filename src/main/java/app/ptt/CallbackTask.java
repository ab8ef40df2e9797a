/*
 * Runs one of two MessengerClient actions chosen by mode. Both clear pendingToken and send message
 * 2 when a messenger is bound.
 */
package app.ptt;

import android.os.Handler;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackTask implements Function0 {
    public final int mode;
    public final MessengerClient owner;

    public CallbackTask(MessengerClient messengerClient, int i) {
        this.mode = i;
        this.owner = messengerClient;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                MessengerClient messengerClient = this.owner;
                // Mode 0 acts only while shouldReconnect is false; setting it true makes later
                // runs do nothing. The message is sent before disconnect(), while the messenger is
                // still bound.
                if (!messengerClient.shouldReconnect) {
                    messengerClient.pendingToken = null;
                    if (messengerClient.messenger != null) {
                        messengerClient.sendMessage(2, null);
                    }
                    messengerClient.shouldReconnect = true;
                    messengerClient.disconnect();
                }
                return Unit.INSTANCE;
            }
            default: {
                MessengerClient messengerClient = this.owner;
                messengerClient.pendingToken = null;
                if (messengerClient.messenger != null) {
                    messengerClient.sendMessage(2, null);
                }
                Handler handler = messengerClient.handler;
                Runnable timeoutTask = messengerClient.timeoutTask;
                // Removing the callback first keeps one pending timeoutTask, and each run pushes
                // it back to 1 s from now.
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, 1000L);
                return Unit.INSTANCE;
            }
        }
    }
}
