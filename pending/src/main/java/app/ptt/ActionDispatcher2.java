package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ActionDispatcher2 implements Runnable {

    public final int kind;
    public final a5.a_2 action;

    public ActionDispatcher2(final a5.a_2 obj, final int kind) {
        this.kind = kind;
        this.action = obj;
    }

    /**
     * Both kinds run action.b() on the calling thread. Kind 0 only reads dVersion first.
     */
    @Override
    public final void run() {
        final int kind = this.kind;
        final a5.a_2 action = this.action;
        switch (kind) {
            default: {
                action.b();
                return;
            }
            case 0: {
                final int dVersion = MainActivity.dVersion;
                action.b();
                return;
            }
        }
    }
}
