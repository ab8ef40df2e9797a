/*
 * One dialog click listener whose behaviour is chosen by kind. Kind 0 runs a stored Function0,
 * kind 1 writes the clicked index into a shared Ref.IntRef, and any other kind opens the system
 * app-details settings page for the LocationPermissionManager's activity.
 */
package app.ptt;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                ((Ref.IntRef) this.target).element = which;
                return;
            default:
                LocationPermissionManager locationPermissionManager = (LocationPermissionManager) this.target;
                // The "package:" URI built from the activity's own package name targets this app's
                // details page.
                locationPermissionManager.activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + locationPermissionManager.activity.getPackageName())));
                return;
        }
    }
}
