package app.ptt;

import android.content.Context;
import android.util.Log;

/**
 * Run on its own thread at logout (ActionHandler3 kind 8, from ResetSessionState): removes this
 * device's push token from the signed-out account, so the server stops sending it notifications.
 * A failure is only logged; the logout goes on either way.
 */
public final class PushDeviceRemoval implements Runnable {
    public final Context context;
    public final String authToken;
    public final String pushToken;

    public PushDeviceRemoval(Context context, String authToken, String pushToken) {
        this.context = context;
        this.authToken = authToken;
        this.pushToken = pushToken;
    }

    @Override
    public final void run() {
        try {
            new SessionStore(this.context).createTokenProvider().unregisterPushDevice(this.authToken, this.pushToken);
        } catch (Throwable e) {
            Log.w("PushDeviceRemoval", "push token removal failed", e);
        }
    }
}
