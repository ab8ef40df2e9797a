/*
 * Keeps the activity wrapper, a Handler on the main looper and a deferred runnable bound to this
 * instance, and closes the activity's current alert dialog on request.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class DialogHolder {
    public final ActivityHolder3 holder;
    public final DeferredWorkRunnable runnable;
    public final Handler handler;

    public DialogHolder(AppUpdateManager scope, ActivityResultLauncher launcher, SharedPreferences sharedPreferences, ActivityHolder3 activityHolder3) {
        int i10 = CurrentTimeMillisFunction.$r8$clinit;
        // Fails at construction if launcher is null.
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        this.holder = activityHolder3;
        this.handler = new Handler(Looper.getMainLooper());
        this.runnable = new DeferredWorkRunnable(5, this);
    }

    /**
     * Dismisses the stored dialog if one exists and then clears the reference either way, so a
     * repeated call finds null and does nothing.
     */
    public final void dismissDialog() {
        MainActivity mainActivity = this.holder.activity;
        AlertDialog dialog = mainActivity.R;
        if (dialog != null) {
            dialog.dismiss();
        }
        mainActivity.R = null;
    }
}
