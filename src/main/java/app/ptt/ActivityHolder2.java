/*
 * Keeps a MainActivity reference in a final field that the constructor assigns once.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.functions.Function4;

public final class ActivityHolder2 {
    public final MainActivity activity;

    public ActivityHolder2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
