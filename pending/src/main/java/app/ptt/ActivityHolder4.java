/*
 * Keeps the given MainActivity in one final field and declares no methods of its own.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ActivityHolder4
implements h0.b_2 {
    public final MainActivity activity;

    public ActivityHolder4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
