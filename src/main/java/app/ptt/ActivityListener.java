package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * A listener bound to the main activity, chosen by kind (ActivityActionTask kind 10 passes kinds 15
 * and 16 to ServerTab).
 */
public final class ActivityListener {
    public final int kind;
    public final MainActivity activity;

    public ActivityListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
