package app.ptt;

import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The server tab of the main screen, built lazily by ActivityActionTask kind 10 from the activity,
 * two activity listeners, four activity callbacks and one activity handler.
 */
public final class ServerTab {
    public final MainActivity activity;
    public final ActivityListener listener;
    public final ActivityListener secondListener;
    public final Function2 callback;
    public final Function2 secondCallback;
    public final ActivityHandler handler;
    public final Function2 thirdCallback;
    public final Function2 fourthCallback;

    public ServerTab(MainActivity activity, ActivityListener listener, ActivityListener secondListener, Function2 callback,
            Function2 secondCallback, ActivityHandler handler, Function2 thirdCallback, Function2 fourthCallback) {
        this.activity = activity;
        this.listener = listener;
        this.secondListener = secondListener;
        this.callback = callback;
        this.secondCallback = secondCallback;
        this.handler = handler;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
    }
}
