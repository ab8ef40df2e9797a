package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Removes the "HAI !" poke panel: its animators are cancelled and the panel is taken off the
 * content frame. The activity keeps one instance (aHolder) so a pending run can be cancelled and
 * posted again. That work is UiTask's action 5, which it hands the call to.
 */
public final class OverlayDismissRunnable implements Runnable {
    public final MainActivity activity;

    public OverlayDismissRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new UiTask(5, this.activity).run();
    }
}
