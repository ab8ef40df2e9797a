package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A row of the app information page. Mode 0 opens the public document with the given slug in the
 * web page screen, titled with the row's title; mode 1 copies the contact address to the
 * clipboard. Both are cases of MainActivityAction, which it hands the tap to.
 */
public final class LinkRowAction implements Function1 {
    public final MainActivity activity;
    public final String title;
    public final String value;
    public final int mode;

    public LinkRowAction(MainActivity activity, String title, String value, int mode) {
        this.activity = activity;
        this.title = title;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object view) {
        new MainActivityAction(this.activity, this.title, this.value, this.mode).invoke();
        return Unit.INSTANCE;
    }
}
