/*
 * Click handler that closes its dialog. Mode 0 and every other mode end in the same dismiss call.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener2 implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    public DismissClickListener2(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        // Any mode other than 0 takes the default branch, which dismisses the dialog in the same
        // way.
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
