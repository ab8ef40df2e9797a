package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Row actions of the "Informasi Aplikasi" page. Kind 10 is the "Hapus Akun Sibaruga" row: it
 * opens the dialog that asks for the account deletion (the same dialog as the account menu's
 * "HAPUS AKUN").
 */
public final class ActivityRowAction implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public ActivityRowAction(int i, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object view) {
        switch (this.kind) {
            default:
                this.activity.showDeleteAccountDialog();
                return Unit.INSTANCE;
        }
    }
}
