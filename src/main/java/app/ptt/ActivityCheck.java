package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * A check bound to the main activity, chosen by kind (ActivityActionTask kind 8 passes kind 1 to
 * PollingController).
 */
public final class ActivityCheck {
    public final int kind;
    public final MainActivity activity;

    public ActivityCheck(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
