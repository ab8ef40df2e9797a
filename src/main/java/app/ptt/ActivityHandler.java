package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * A handler bound to the main activity, chosen by kind (ActivityActionTask kind 10 passes kind 0
 * to ServerTab).
 */
public final class ActivityHandler {
    public final int kind;
    public final MainActivity activity;

    public ActivityHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
