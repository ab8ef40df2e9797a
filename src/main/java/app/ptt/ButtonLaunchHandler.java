/*
 * Click handler that starts a channel-leave task from a dialog button. It carries the activity,
 * dialog, layout, flags, JSON and Ref holders given at construction; the Ref holders stay shared
 * with whatever code created them, so values changed there are seen by the task. On a tap it
 * disables the button and launches a ChannelLeaveTask in the activity's lifecycle scope, passing
 * every captured value together with the tapped button.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

// ボタン押下でボタンを無効化し、処理をコルーチンで起動する
public final class ButtonLaunchHandler implements Function1 {
    public final MainActivity activity;
    public final String name;
    public final boolean flagA;
    public final JSONObject json;
    public final boolean flagB;
    public final String token;
    public final AlertDialog dialog;
    public final Ref.ObjectRef prefs;
    public final LinearLayout layout;
    public final Ref.IntRef options;
    public final Ref.BooleanRef listener;
    public final AlertDialog secondDialog;
    public final Function1 next;

    public ButtonLaunchHandler(MainActivity activity, String name, boolean flagA, JSONObject json, boolean flagB,
                               String token, AlertDialog dialog, Ref.ObjectRef prefs, LinearLayout layout, Ref.IntRef options,
                               Ref.BooleanRef listener, AlertDialog secondDialog, Function1 next) {
        this.activity = activity;
        this.name = name;
        this.flagA = flagA;
        this.json = json;
        this.flagB = flagB;
        this.token = token;
        this.dialog = dialog;
        this.prefs = prefs;
        this.layout = layout;
        this.options = options;
        this.listener = listener;
        this.secondDialog = secondDialog;
        this.next = next;
    }

    @Override
    public final Object invoke(Object v) {
        View button = (View) v;
        int version2 = MainActivity.dVersion;
        // A null view throws here, before the button state changes.
        Intrinsics.checkNotNullParameter(button, "button");
        // Disabling first means a second tap cannot start another task while this one is pending;
        // the task receives the button.
        button.setEnabled(false);
        MainActivity activity = this.activity;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity);
        String str = this.name;
        ChannelLeaveTask task = new ChannelLeaveTask(str, activity, this.flagA, this.json, this.flagB, this.token, this.dialog, this.prefs, button, this.layout, this.options, this.listener, this.secondDialog, this.next);
        // CoroutineStart.DEFAULT schedules the task straight away, and the lifecycle scope cancels
        // it once the activity is destroyed; the handler itself returns Unit at once.
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> task.run(cont));
        return Unit.INSTANCE;
    }
}
