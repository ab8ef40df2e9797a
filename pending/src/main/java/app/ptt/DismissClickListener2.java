package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Both modes only dismiss the dialog. The dVersion read in mode 0 leaves its value unused.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    public final int mode;
    public final k.g_2 dialog;

    public DismissClickListener2(k.g_2 dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        k.g_2 dialog = this.dialog;
        switch (this.mode) {
            case 0:
                int i = MainActivity.dVersion;
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
