/*
 * Handles button taps in the avatar image dialog; the constructor used fixes the mode. Mode 0
 * dismisses the dialog and gives the image bytes to whichever flow the activity's
 * avatarDestination names: onboarding, registration, an admin target, or the profile photo dialog.
 * Mode 1 needs an access token, then disables the tapped button and starts ImageSendTask2 in the
 * activity's lifecycle scope with the bytes, dialog and button. Both modes return Unit, and any
 * throwable is rethrown unchecked.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

// アバター画像ダイアログのボタン処理（mode 0: 送り先に応じて適用, mode 1: 保存）
public final class AvatarUploadAction implements Function1 {
    public final int mode;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final byte[] avatarBytes;

    /**
     * This argument order selects mode 0, the apply-to-destination action.
     */
    public AvatarUploadAction(AlertDialog dialog, MainActivity activity, byte[] avBytes) {
        this.mode = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.avatarBytes = avBytes;
    }

    @Override
    public final Object invoke(Object v) {
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.mode) {
                case 0: {
                    View view = (View) v;
                    int version2 = MainActivity.dVersion;
                    // Throws if the view is null, before the dialog is touched.
                    Intrinsics.checkNotNullParameter(view, "it");
                    dialog.dismiss();
                    MainActivity activity = this.activity;
                    boolean toOnboarding = Intrinsics.areEqual(activity.avatarDestination, "onboarding");
                    byte[] avatarBytes = this.avatarBytes;
                    if (toOnboarding) {
                        // For onboarding, the bytes are kept on the activity and removeAvatar is
                        // set to false in the draft; the profile dialog is shown again only when
                        // an access token exists.
                        activity.audioBuffer = avatarBytes;
                        activity.onboardingDraft.put("removeAvatar", Boolean.FALSE);
                        String str2 = activity.accessToken;
                        if (str2 != null) {
                            activity.showProfileDialog(str2, false);
                        }
                    } else if (Intrinsics.areEqual(activity.avatarDestination, "registration")) {
                        activity.registrationAvatarBytes = avatarBytes;
                        activity.showRegistrationForm();
                    } else if (StringsKt.startsWith(activity.avatarDestination, "admin:", false)) {
                        String destination = activity.avatarDestination;
                        activity.showPhotoUploadDialog(avatarBytes, StringsKt.substringAfter(destination, ":", destination));
                    } else {
                        // Any destination not matched above falls through to the profile photo
                        // dialog.
                        activity.showProfilePhotoDialog(avatarBytes);
                    }
                    return unit;
                }
                default: {
                    View view = (View) v;
                    int version2 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(view, "save");
                    MainActivity activity = this.activity;
                    String str2 = activity.accessToken;
                    // Without an access token nothing happens and the button stays enabled.
                    if (str2 == null) {
                        return unit;
                    }
                    // The button is disabled before the task starts, so further taps cannot launch
                    // a second upload while this one runs; the button is handed to the task.
                    view.setEnabled(false);
                    // The coroutine is launched in the activity's lifecycle scope, so it is
                    // cancelled when that lifecycle is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new ImageSendTask2(activity, str2, this.avatarBytes, this.dialog, view).run(launchCont));
                    return unit;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * This argument order selects mode 1, the save action.
     */
    public AvatarUploadAction(MainActivity activity, byte[] avBytes, AlertDialog dialog) {
        this.mode = 1;
        this.activity = activity;
        this.avatarBytes = avBytes;
        this.dialog = dialog;
    }

    // 検査例外を宣言せずにそのまま投げ直す
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
