package app.ptt;

import android.content.DialogInterface;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

/**
 * On dialog cancel, kind 0 sends the activity back through handleBackNavigation. Any other kind
 * calls c(null) on the target, which must then be an Job.
 */
public final class OnCancelHandler implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                ((MainActivity) obj).handleBackNavigation();
                return;
            }
            default: {
                ((Job) obj).cancel((CancellationException) null);
                return;
            }
        }
    }

    public final int kind;
    public final Object target;

    public OnCancelHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
