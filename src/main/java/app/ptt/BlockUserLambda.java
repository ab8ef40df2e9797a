/*
 * Click handler for blocking or unblocking a channel occupant, split into two steps by selector.
 * Step 0 closes the dialog it came from and opens a confirmation dialog whose title, message and
 * button label depend on whether the user is blocked now. Its confirm button is a new
 * BlockUserLambda made with the second constructor, so step 1 runs on confirmation. Step 1
 * disables the clicked button and launches a BlockUserJob on the activity's lifecycle scope,
 * passing it the confirmation dialog and the button. invoke returns Unit in both steps.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class BlockUserLambda implements Function1 {
    /**
     * Set only by the constructors: the first gives 0 (build the confirmation), the second gives 1
     * (launch the job).
     */
    public final int selector;
    public final AlertDialog dialog;
    public final MainActivity activity;
    /**
     * True when the user is blocked now, so the action offered is unblocking.
     */
    public final boolean blocked;
    public final ChannelOccupant user;
    public final String channel;
    public final int index;

    public BlockUserLambda(final AlertDialog dialog, final MainActivity activity, final boolean blocked, final ChannelOccupant user, final String channel, final int index) {
        this.selector = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.blocked = blocked;
        this.user = user;
        this.channel = channel;
        this.index = index;
    }

    /**
     * The parameter order differs from the first constructor; dialog here is the confirmation
     * dialog that BlockUserJob receives.
     */
    public BlockUserLambda(final MainActivity activity, final String channel, final ChannelOccupant user, final boolean blocked, final int index, final AlertDialog dialog) {
        this.selector = 1;
        this.activity = activity;
        this.channel = channel;
        this.user = user;
        this.blocked = blocked;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(final Object o) {
        final Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0: {
                final View view2 = (View)o;
                // The originating dialog is closed before the confirmation opens, so the two are
                // never shown together.
                this.dialog.dismiss();
                final boolean blocked = this.blocked;
                String s;
                if (blocked) {
                    s = "Buka blokir pengguna?";
                }
                else {
                    s = "Blokir pengguna?";
                }
                final int dVersion = MainActivity.dVersion;
                final MainActivity mainActivity = this.activity;
                // buildDialog returns the dialog paired with the LinearLayout that its content
                // goes into.
                final Pair buildDialog = mainActivity.buildDialog(s, true);
                final AlertDialog dialog2 = (AlertDialog)buildDialog.getFirst();
                final LinearLayout linearLayout = (LinearLayout)buildDialog.getSecond();
                final ChannelOccupant user = this.user;
                final String name;
                final String s2;
                final String suffix;
                if (blocked) {
                    name = user.displayName;
                    s2 = "Izinkan kembali PM, pesan CH dan audio dari ";
                    suffix = "?";
                }
                else {
                    name = user.displayName;
                    s2 = "PM dan pesan CH dari ";
                    suffix = " akan disaring. Suaranya dimute pada perangkat Anda; pengguna lain tetap dapat mendengarnya.";
                }
                // The message is the prefix, then the display name, then the suffix; the two
                // wordings differ for a blocked and an unblocked user.
                linearLayout.addView(mainActivity.createView(s2 + name + suffix, 13.0f, mainActivity.accentColor3));
                final String s3 = blocked ? "BUKA BLOKIR" : "BLOKIR";
                // The confirm button carries the channel, user, blocked flag and index forward,
                // along with dialog2, so the job can close the confirmation.
                mainActivity.addButton(linearLayout, s3, null, new BlockUserLambda(mainActivity, this.channel, user, blocked, this.index, dialog2));
                mainActivity.addButton(linearLayout, "BATAL", null, new DialogDismissAction(dialog2, 2));
                mainActivity.dimBehindDialog(dialog2, 0.8f);
                return unit;
            }
            default: {
                final View view = (View)o;
                // The button is disabled before the launch, so repeated taps cannot start more
                // than one job for the same confirmation.
                view.setEnabled(false);
                final MainActivity activity = this.activity;
                final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                final int index = this.index;
                final AlertDialog dialog = this.dialog;
                final String channel = this.channel;
                final ChannelOccupant user = this.user;
                final boolean blocked = this.blocked;
                // lifecycleScope ties the job to the activity, so it is cancelled if the activity
                // is destroyed.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BlockUserJob(activity, channel, user, blocked, index, dialog, view, null));
                return unit;
            }
        }
    }
}
