package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import android.os.Messenger;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * The activity's RTC side connection. connectJob is the running connect and activeTarget what it is
 * connected to; stop ends both, and syncState ends them once the service is no longer connected.
 */
public final class RtcService {
    public final MainActivity activity;
    public final CoroutineScope scope;
    public Job connectJob;
    public Object activeTarget;
    /** The bound audio service's link, or null while the service is not bound. */
    public final Function0<RtcConnection> connection = this::currentConnection;

    public RtcService(MainActivity activity, CoroutineScope scope) {
        this.activity = activity;
        this.scope = scope;
    }

    public void stop() {
        Job job = connectJob;
        if (job != null) job.cancel(null);
        connectJob = null;
        activeTarget = null;
    }

    public void syncState() {
        if (!"CONNECTED".equals(activity.connectionState.getConnection())) stop();
    }

    private RtcConnection currentConnection() {
        Messenger messenger = activity.serviceMessenger;
        return messenger == null ? null : new RtcConnection(messenger);
    }
}
