package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Holds the MainActivity for the update dialog (DialogHolder) and for the stage reaction view's
 * playback listener (ReactionView casts its listener to this class).
 */
public final class ActivityHolder3 implements MarkerInterface {
    public final MainActivity activity;

    public ActivityHolder3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
