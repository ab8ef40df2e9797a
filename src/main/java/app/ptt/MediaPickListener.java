package app.ptt;

import android.content.DialogInterface;

/**
 * A pick in a list dialog. Kind 1 (peer id, chat screen) is the image source choice: camera or
 * gallery for the open conversation. Kind 3 (saved queue names, player panel) opens the chosen
 * saved queue's actions (open, delete). Both are cases of DialogClickListener3, which it hands the
 * pick to.
 */
public final class MediaPickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public MediaPickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new DialogClickListener3(this.kind, this.first, this.second).onClick(dialog, which);
    }
}
