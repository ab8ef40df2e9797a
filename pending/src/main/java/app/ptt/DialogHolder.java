package app.ptt;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class DialogHolder {
    public final ActivityHolder3 holder;
    public final DeferredWorkRunnable runnable;
    public final Handler handler;

    public DialogHolder(l3.c_2 scope, h.g_2 launcher, SharedPreferences sharedPreferences, ActivityHolder3 activityHolder3) {
        int i10 = CurrentTimeMillisFunction.kind;
        b5.i_2.e(launcher, "launcher");
        this.holder = activityHolder3;
        // Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
        this.handler = new Handler(Looper.getMainLooper());
        this.runnable = new DeferredWorkRunnable(5, this);
    }

    /**
     * Safe to call repeatedly. The reference is cleared even when no dialog exists.
     */
    public final void dismissDialog() {
        MainActivity mainActivity = this.holder.activity;
        k.g_2 dialog = mainActivity.R;
        if (dialog != null) {
            dialog.dismiss();
        }
        mainActivity.R = null;
    }
}
