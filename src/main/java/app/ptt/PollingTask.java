package app.ptt;

import kotlin.coroutines.Continuation;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The poll step handed to PollingController by ActivityActionTask kind 8, bound to the main
 * activity. It is built with no continuation (null) and kind 0.
 */
public final class PollingTask {
    public final MainActivity activity;
    public final Continuation continuation;
    public final int kind;

    public PollingTask(MainActivity activity, Continuation continuation, int kind) {
        this.activity = activity;
        this.continuation = continuation;
        this.kind = kind;
    }
}
