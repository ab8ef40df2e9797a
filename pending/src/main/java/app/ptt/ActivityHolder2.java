package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Only keeps the MainActivity reference; it declares no methods of its own.
 */
public final class ActivityHolder2 implements a5.r_2 {
    public final MainActivity activity;

    public ActivityHolder2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
