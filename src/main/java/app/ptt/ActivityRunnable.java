/*
 * Posts a UI refresh back to MainActivity. run() calls refreshUi on the stored activity unless
 * that activity is already destroyed. All four switch branches do the same thing, so kind only
 * tells instances apart.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ActivityRunnable implements Runnable {
    /**
     * Chooses a switch branch in run(). Any value, including ones not listed, leads to the same
     * refresh.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityRunnable(int kind, MainActivity mainActivity) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                {
                    int i = MainActivity.dVersion;
                    // The runnable can run after the activity is torn down, so refreshUi is
                    // skipped once isDestroyed() is true.
                    if (!activity.isDestroyed()) {
                        activity.refreshUi();
                    }
                    return;
                }
            case 1:
                {
                    int i = MainActivity.dVersion;
                    if (!activity.isDestroyed()) {
                        activity.refreshUi();
                    }
                    return;
                }
            case 2:
                {
                    int i = MainActivity.dVersion;
                    if (!activity.isDestroyed()) {
                        activity.refreshUi();
                    }
                    return;
                }
            default:
                if (!activity.isDestroyed()) {
                    activity.refreshUi();
                }
                return;
        }
    }
}
