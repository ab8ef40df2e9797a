package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Every kind does the same thing: it dismisses the dialog and returns unit. kind only selects
 * among identical branches.
 */
public final class DismissDialog implements a5.a_2 {
    public final int kind;
    public final k.g_2 dialog;

    public DismissDialog(k.g_2 dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object b() {
        M4.x_2 unit = M4.x_2.a;
        k.g_2 dialog2 = this.dialog;
        switch (this.kind) {
            case 0:
                dialog2.dismiss();
                return unit;
            case 1:
                int version2 = MainActivity.dVersion;
                dialog2.dismiss();
                return unit;
            default:
                int version3 = MainActivity.dVersion;
                dialog2.dismiss();
                return unit;
        }
    }
}
