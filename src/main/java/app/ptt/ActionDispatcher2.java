/*
 * Runnable adapter that runs a Kotlin Function0 wherever a Runnable is required; kind selects one
 * of two branches.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActionDispatcher2 implements Runnable {

    /**
     * Only 0 is treated specially; any other value takes the default branch.
     */
    public final int kind;
    public final Function0 action;

    public ActionDispatcher2(final Function0 obj, final int kind) {
        this.kind = kind;
        this.action = obj;
    }

    /**
     * Both kinds run action.invoke() on the calling thread. Kind 0 only reads dVersion first.
     */
    @Override
    public final void run() {
        final int kind = this.kind;
        final Function0 action = this.action;
        switch (kind) {
            default: {
                action.invoke();
                return;
            }
            case 0: {
                final int dVersion = MainActivity.dVersion;
                action.invoke();
                return;
            }
        }
    }
}
