/*
 * Passes binding events for a bound service back to a MessengerClient. On connection, it wraps the
 * binder in a Messenger and sends any token that was queued while unbound. A disconnect, a dead
 * binding or a null binding each make the client schedule a retry.
 */
package app.ptt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import kotlin.jvm.internal.Intrinsics;

// ServiceConnection that binds and obtains the service binder
public final class ServiceConnectionHandler implements ServiceConnection {
    public final MessengerClient client;

    public ServiceConnectionHandler(MessengerClient client) {
        this.client = client;
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        // A dead binding receives no further callbacks until it is rebound, so the client
        // schedules a retry.
        client.scheduleRetry();
    }

    @Override
    public void onNullBinding(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        // onServiceConnected never runs when the service returns a null binder, so this is the
        // only signal of that case.
        client.scheduleRetry();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        Intrinsics.checkNotNullParameter(iBinder, "binder");
        // The binder is used only when the client is bound and not flagged for reconnect; in every
        // other case the connection is ignored.
        if (!client.shouldReconnect) {
            if (client.bound) {
                client.messenger = new Messenger(iBinder);
                String str = client.pendingToken;
                if (str != null) {
                    // The pending token is cleared before it is sent, so it goes out once, as
                    // message 1.
                    client.pendingToken = null;
                    client.sendMessage(1, str);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        // The client schedules its own retry here instead of waiting for the system to reconnect.
        client.scheduleRetry();
    }
}
