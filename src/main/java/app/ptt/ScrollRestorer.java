/*
 * Scrolls a ScrollView to a saved vertical offset, with the horizontal offset always set to 0, but
 * only while the dialog is still showing.
 */
package app.ptt;

import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/** Restores a dialog's scroll position once it is still showing. */
public final class ScrollRestorer implements Runnable {
    public final int mode;
    public final AlertDialog dialog;
    public final ScrollView scrollView;
    public final int scrollY;

    public ScrollRestorer(AlertDialog dialog, ScrollView view, int scrollY, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.scrollView = view;
        this.scrollY = scrollY;
    }

    @Override
    public final void run() {
        // Both mode values run identical code, so mode does not change the behaviour.
        switch(this.mode) {
            case 0: {
                int dVersion = MainActivity.dVersion;
                if(this.dialog.isShowing()) {
                    this.scrollView.scrollTo(0, this.scrollY);
                }

                return;
            }
            default: {
                int dVersion = MainActivity.dVersion;
                if(this.dialog.isShowing()) {
                    this.scrollView.scrollTo(0, this.scrollY);
                }

                return;
            }
        }
    }
}
