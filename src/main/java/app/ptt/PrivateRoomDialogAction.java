/*
 * One-argument callback for a registration dialog, with two behaviors chosen by $version. Both
 * first copy the form fields from $layout into $json through MainActivity.collectRegistrationForm,
 * so the entered values are kept in $json after the dialog is dismissed. Version 0 then marks the
 * avatar destination as registration and opens the photo source picker. Any other value opens the
 * other-options dialog instead.
 */
package app.ptt;

import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class PrivateRoomDialogAction implements Function1 {
    public final int $version;
    public final MainActivity $activity;
    public final JSONObject $json;
    public final LinearLayout $layout;
    public final AlertDialog $dialog;

    @Override
    public final Object invoke(Object obj) {
        int i = this.$version;
        switch (i) {
            case 0:
                int i2 = MainActivity.dVersion;
                MainActivity.collectRegistrationForm(this.$layout, this.$json);
                this.$activity.avatarDestination = "registration";
                this.$dialog.dismiss();
                this.$activity.showPhotoSourceDialog();
                return Unit.INSTANCE;
            default:
                int i4 = MainActivity.dVersion;
                MainActivity.collectRegistrationForm(this.$layout, this.$json);
                this.$dialog.dismiss();
                this.$activity.showOtherOptionsDialog();
                return Unit.INSTANCE;
        }
    }

    public PrivateRoomDialogAction(MainActivity mainActivity, JSONObject jSONObject, LinearLayout linearLayout, AlertDialog dialog, int i) {
        this.$version = i;
        this.$activity = mainActivity;
        this.$json = jSONObject;
        this.$layout = linearLayout;
        this.$dialog = dialog;
    }
}
