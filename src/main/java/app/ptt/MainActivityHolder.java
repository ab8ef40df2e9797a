/*
 * Wraps a single MainActivity reference, fixed at construction, as a MarkerInterface.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class MainActivityHolder implements MarkerInterface {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
