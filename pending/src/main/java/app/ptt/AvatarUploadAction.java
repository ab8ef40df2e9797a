package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// アバター画像ダイアログのボタン処理（mode 0: 送り先に応じて適用, mode 1: 保存）
public final class AvatarUploadAction implements a5.l {
    public final int mode;
    public final k.g_2 dialog;
    public final MainActivity activity;
    public final byte[] avatarBytes;

    public AvatarUploadAction(k.g_2 dialog, MainActivity activity, byte[] avBytes) {
        this.mode = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.avatarBytes = avBytes;
    }

    @Override
    public final Object a(Object v) {
        try {
            M4.x_2 unit = M4.x_2.a;
            // Mode 0 comes from the first constructor and mode 1 from the second.
            switch (this.mode) {
                case 0: {
                    View view = (View) v;
                    int version2 = MainActivity.dVersion;
                    b5.i_2.e(view, "it");
                    dialog.dismiss();
                    MainActivity activity = this.activity;
                    boolean toOnboarding = b5.i_2.a(activity.avatarDestination, "onboarding");
                    byte[] avatarBytes = this.avatarBytes;
                    // The order matters: the two exact destinations are tested before the "admin:"
                    // check and the profile-photo fallback.
                    if (toOnboarding) {
                        activity.audioBuffer = avatarBytes;
                        // New bytes were picked, so any earlier request to remove the avatar is
                        // cleared.
                        activity.onboardingDraft.put("removeAvatar", Boolean.FALSE);
                        String str2 = activity.accessToken;
                        // Without an access token the bytes are kept, but the profile dialog is
                        // not reopened.
                        if (str2 != null) {
                            activity.showProfileDialog(str2, false);
                        }
                    } else if (b5.i_2.a(activity.avatarDestination, "registration")) {
                        activity.registrationAvatarBytes = avatarBytes;
                        activity.showRegistrationForm();
                    } else if (j5.s_2.j0(activity.avatarDestination, "admin:", false)) {
                        String destination = activity.avatarDestination;
                        activity.showPhotoUploadDialog(avatarBytes, j5.k_2.G0(destination, ":", destination));
                    } else {
                        activity.showProfilePhotoDialog(avatarBytes);
                    }
                    return unit;
                }
                default: {
                    View view = (View) v;
                    int version2 = MainActivity.dVersion;
                    b5.i_2.e(view, "save");
                    MainActivity activity = this.activity;
                    String str2 = activity.accessToken;
                    // Without a token nothing happens and the button stays enabled.
                    if (str2 == null) {
                        return unit;
                    }
                    // The button is disabled before launching, so repeated taps cannot start a
                    // second upload; the task receives the view.
                    view.setEnabled(false);
                    m5.D_2.t(androidx.lifecycle.P_2.e(activity), null, null, new ImageSendTask2(activity, str2, this.avatarBytes, this.dialog, view, null), 3);
                    return unit;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public AvatarUploadAction(MainActivity activity, byte[] avBytes, k.g_2 dialog) {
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
