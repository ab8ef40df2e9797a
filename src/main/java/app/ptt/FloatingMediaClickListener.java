/*
 * Forwards a click on a floating media control to one host callback chosen by mode: 0 restores, 1
 * closes and any other value minimizes.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import kotlin.jvm.functions.Function0;

public final class FloatingMediaClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatingMediaHost host;

    public FloatingMediaClickListener(FloatingMediaHost floatingMediaHost, int n) {
        this.mode = n;
        this.host = floatingMediaHost;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        if (n != 0) {
            if (n != 1) {
                // The minimize callback may be null and the click is then ignored; the restore and
                // close callbacks are invoked without a check.
                Function0 onMinimize = this.host.getOnMinimize();
                if (onMinimize != null) {
                    onMinimize.invoke();
                }
            } else {
                this.host.getOnClose().invoke();
            }
        } else {
            this.host.getOnRestore().invoke();
        }
    }
}
