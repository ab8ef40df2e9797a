/*
 * Plain holder that carries a channel state, the main activity and a room id (stored in name)
 * together; it has no behaviour of its own.
 */
package app.ptt;

import ptt.Channel;
import kotlin.jvm.functions.Function5;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ActivityRequest {
    public final MainActivity activity;
    public final String name;
    public final Channel state;

    public ActivityRequest(Channel pttState, MainActivity launcher, String roomId) {
        this.activity = launcher;
        this.name = roomId;
        this.state = pttState;
    }
}
