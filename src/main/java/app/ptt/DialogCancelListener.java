/*
 * Handles a cancelled dialog for MainActivity in one of two ways, picked by the constructor. With
 * a Dismissable, cancelling dismisses it and then runs back navigation. With a peer uid string,
 * cancelling adds that uid to cancelledPeerIds.
 */
package app.ptt;

import android.content.DialogInterface;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int id;
    /**
     * The type of param follows id: a Dismissable for 0 and a String for 1, and the casts in
     * onCancel rely on this pairing.
     */
    public final Object param;
    public final MainActivity activity;

    public DialogCancelListener(Dismissable down, MainActivity mainActivity) {
        this.id = 0;
        this.param = down;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        Object param = this.param;
        MainActivity activity = this.activity;
        switch (this.id) {
            case 0:
                int i = MainActivity.dVersion;
                ((Dismissable) param).dismiss();
                activity.handleBackNavigation();
                return;
            default:
                activity.cancelledPeerIds.add((String) param);
                return;
        }
    }

    public DialogCancelListener(String peerUid, MainActivity mainActivity) {
        this.id = 1;
        this.activity = mainActivity;
        this.param = peerUid;
    }
}
