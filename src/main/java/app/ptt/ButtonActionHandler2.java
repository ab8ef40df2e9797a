/*
 * Handles a tap in a channel dialog in one of two ways, fixed by the constructor used. With kind 0
 * it takes the clicked button and, if the activity holds an access token, disables it and launches
 * a ClearHistoryJob in the activity's lifecycle scope with the channel, button, token, dialog and
 * activity. Any other kind dismisses the dialog and asks the activity to add a private section for
 * the channel.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;
import kotlinx.coroutines.BuildersKt;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ButtonActionHandler2 implements Function1 {
    // Chosen by the constructor: 0 or 1.
    public final int kind;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Channel channel;

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
        View it = (View)obj;
        int i_1 = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(it, "btn");
        String t = this.activity.accessToken;
        // A null token leaves the button enabled and starts nothing; copying the token into a
        // local means the job uses the value read at tap time.
        if (t != null) {
            // Disabled before launch, so further taps are not delivered while the job runs; the
            // job gets the button itself.
            it.setEnabled(false);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new ClearHistoryJob(this.channel, it, t, this.dialog, this.activity).run(c));
        }
        return unit;
    
            default:
        this.dialog.dismiss();
        int i_2 = MainActivity.dVersion;
        this.activity.addPrivateSection(this.channel);
        return unit;
    
        }
    }

    /**
     * Both constructors take the same three values; only the argument order picks kind 0 here or
     * kind 1 below.
     */
    public ButtonActionHandler2(MainActivity activity, Channel target, AlertDialog mDialog) {
        this.kind = 0;
        this.activity = activity;
        this.channel = target;
        this.dialog = mDialog;
    }

    public ButtonActionHandler2(AlertDialog mDialog, MainActivity activity, Channel target) {
        this.kind = 1;
        this.dialog = mDialog;
        this.activity = activity;
        this.channel = target;
    }
}
