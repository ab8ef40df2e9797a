/*
 * Click callback for three dialog buttons that act on a channel; each receives the clicked View
 * and returns Unit. The constructor overload fixes the branch, and the overloads differ only in
 * parameter order, so the same four values passed in another order select another action. Branch 0
 * closes the dialog and opens the image picker for the channel. Branches 1 and 2 disable the
 * button and launch the delete or stop coroutine in the activity's lifecycle scope, handing it the
 * button and the dialog.
 */
package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import ptt.Channel;

public final class ClickHandler2 implements Function1 {
    public final int branch;

    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Channel session;
    public final String channelSlug;

    public ClickHandler2(AlertDialog dialog, MainActivity activity, Channel session, String channelSlug) {
        this.branch = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.session = session;
        this.channelSlug = channelSlug;
    }

    public ClickHandler2(MainActivity activity, Channel session, String channelSlug, AlertDialog dialog) {
        this.branch = 1;
        this.activity = activity;
        this.session = session;
        this.channelSlug = channelSlug;
        this.dialog = dialog;
    }

    public ClickHandler2(MainActivity activity, String channelSlug, Channel session, AlertDialog dialog) {
        this.branch = 2;
        this.activity = activity;
        this.channelSlug = channelSlug;
        this.session = session;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object firstArgument) {
        Unit unit = Unit.INSTANCE;
        switch (this.branch) {
            case 0: {
                View it = (View) firstArgument;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                this.dialog.dismiss();
                String str = this.channelSlug;
                Channel channelInfo = this.session;
                Pair pendingChannel = new Pair(channelInfo, str);
                MainActivity mainActivity1 = this.activity;
                // The pick result comes back later, so the channel and slug are stored on the
                // activity first to record which channel the chosen image belongs to.
                mainActivity1.loginDialog = pendingChannel;
                // ImageOnly limits the picker to images.
                PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                mainActivity1.tLauncher.launch(request);
                break;
            }
            case 1: {
                View button = (View) firstArgument;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(button, "button");
                // Disabling the button before the launch stops a second tap from starting a
                // duplicate request while the first one runs.
                button.setEnabled(false);
                MainActivity context = this.activity;
                AlertDialog dialogHolder = this.dialog;
                // lifecycleScope cancels the coroutine when the activity is destroyed.
                LifecycleCoroutineScope lifecycleRegistry = LifecycleOwnerKt.getLifecycleScope(context);
                BuildersKt.launch(lifecycleRegistry, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ChannelDeleteCoroutine(this.session, button, this.channelSlug, dialogHolder, context).invoke(cont));
                break;
            }
            case 2: {
                View it = (View) firstArgument;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "button");
                it.setEnabled(false);
                MainActivity context2 = this.activity;
                LifecycleCoroutineScope lifecycleRegistry2 = LifecycleOwnerKt.getLifecycleScope(context2);
                // Follows the same pattern as branch 1 but runs StopBroadcastTask; the task
                // receives the button and the dialog so it can act on them after the request.
                BuildersKt.launch(lifecycleRegistry2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new StopBroadcastTask(this.session, it, this.channelSlug, this.dialog, context2).invoke(cont));
                break;
            }
        }
        return unit;
    }
}
