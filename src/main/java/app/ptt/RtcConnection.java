package app.ptt;

import android.os.Messenger;

/**
 * The activity's live link to the bound audio service (its Messenger), which RtcService hands to
 * a connect only while the service is bound.
 */
public final class RtcConnection {
    public final Messenger messenger;

    public RtcConnection(Messenger messenger) {
        this.messenger = messenger;
    }
}
