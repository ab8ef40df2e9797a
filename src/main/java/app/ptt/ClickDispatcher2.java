/*
 * Acts as a one-argument callback that receives the tapped View and drives a sheet shown together
 * with a dialog in MainActivity. Variant 0 starts a crop-result coroutine, and variant 1 closes
 * both and opens the photo source chooser. Variant 2 removes the avatar for the onboarding or
 * registration flow, or for any other destination starts AdminJoinFlow when an access token
 * exists. Any other variant closes both and navigates back. Each closing branch dismisses the
 * sheet, then the dialog, and only then calls MainActivity.
 */
package app.ptt;

import android.view.View;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ClickDispatcher2 implements Function1 {
    public final int variant;
    public final Dismissable sheet;
    public final AlertDialog dialog;
    public final MainActivity activity;

    public ClickDispatcher2(Dismissable dismissable, AlertDialog dialogHolder, MainActivity mainActivity, int i) {
        this.variant = i;
        this.sheet = dismissable;
        this.dialog = dialogHolder;
        this.activity = mainActivity;
    }

    /**
     * Sets the same four fields as the other constructor; only the argument order differs.
     */
    public ClickDispatcher2(MainActivity mainActivity, Dismissable dismissable, AlertDialog dialogHolder, int i) {
        this.variant = i;
        this.activity = mainActivity;
        this.sheet = dismissable;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                View button = (View) obj;
                int i = MainActivity.dVersion;
                // Disabling the tapped view first blocks repeated taps while the coroutine, which
                // receives the view, runs.
                button.setEnabled(false);
                MainActivity activity = this.activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CropResultCoroutine(this.sheet, this.dialog, activity, button, null));
                return Unit.INSTANCE;
            case 1:
                View view = (View) obj;
                int i2 = MainActivity.dVersion;
                this.sheet.dismiss();
                this.dialog.dismiss();
                this.activity.showPhotoSourceDialog();
                return Unit.INSTANCE;
            case 2:
                View adminBtn = (View) obj;
                int i3 = MainActivity.dVersion;
                MainActivity mainActivity = this.activity;
                // Objects.equals lets a null destination fall through to the token branch without
                // throwing.
                if (Objects.equals(mainActivity.avatarDestination, "onboarding")) {
                    mainActivity.audioBuffer = null;
                    // In onboarding, clearing audioBuffer goes with recording removeAvatar=true in
                    // the draft JSON. In registration, only the held bytes are cleared.
                    putUnchecked(mainActivity.onboardingDraft, "removeAvatar", Boolean.TRUE);
                    this.sheet.dismiss();
                    this.dialog.dismiss();
                    mainActivity.handleBackNavigation();
                } else {
                    if (Objects.equals(mainActivity.avatarDestination, "registration")) {
                        mainActivity.registrationAvatarBytes = null;
                        this.sheet.dismiss();
                        this.dialog.dismiss();
                        mainActivity.handleBackNavigation();
                    } else {
                        String str = mainActivity.accessToken;
                        // Without an access token the tap does nothing: neither the sheet nor the
                        // dialog is dismissed, and the view stays enabled.
                        if (str != null) {
                            adminBtn.setEnabled(false);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdminJoinFlow(mainActivity, str, this.sheet, this.dialog, adminBtn, null));
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                View view2 = (View) obj;
                int i4 = MainActivity.dVersion;
                this.sheet.dismiss();
                this.dialog.dismiss();
                this.activity.handleBackNavigation();
                return Unit.INSTANCE;
        }
    }

    // JSONObject.put declares JSONException, which invoke cannot; it only throws for a null key
    // or a non-finite number, so it is rethrown unchecked.
    private static void putUnchecked(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
