/*
 * Click handlers built for one occupant entry inside a channel dialog, each holding the activity,
 * the value in query, the target channel and the dialog that showed the button. Kind 0 and the
 * default kind disable the pressed button and hand the work to a coroutine in the activity's
 * lifecycle scope. Kind 1 replaces the dialog with a picker of destination channels, and kind 2
 * starts an RTC connection to the occupant through the activity's RtcService. In kind 2 and the
 * default kind, checks against accessToken and the active or selected channel make a tap from an
 * outdated dialog do nothing.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

// Click handlers for an occupant's buttons in a channel dialog; the kind selects the action.
// Most act only while the activity still matches the captured query and channel.
public final class ChannelButtonAction implements Function1 {
    public final MainActivity activity;
    /**
     * Compared with the activity's accessToken; a mismatch makes kind 2 and the default kind do
     * nothing.
     */
    public final String query;
    public final Channel target;
    public final AlertDialog dialog;
    public final ChannelOccupant entry;
    public final int kind;

    // Kind 1: opens a picker listing the other channels.
    public ChannelButtonAction(final AlertDialog dialog, final MainActivity activity, final ChannelOccupant entry, final Channel target, final String query) {
        this.kind = 1;
        this.dialog = dialog;
        this.activity = activity;
        this.entry = entry;
        this.target = target;
        this.query = query;
    }

    /**
     * Kind 2 constructor; the third constructor takes the kind explicitly and is the only way to
     * get kind 0 or the default branch.
     */
    public ChannelButtonAction(final MainActivity activity, final String query, final Channel target, final AlertDialog dialog, final ChannelOccupant entry) {
        this.kind = 2;
        this.activity = activity;
        this.query = query;
        this.target = target;
        this.dialog = dialog;
        this.entry = entry;
    }

    public ChannelButtonAction(final MainActivity activity, final String query, final Channel target, final ChannelOccupant entry, final AlertDialog dialog, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
        this.target = target;
        this.entry = entry;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(final Object o) {
        final AlertDialog dialog = this.dialog;
        final Unit a = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                final View view = (View)o;
                Intrinsics.checkNotNullParameter(view, "button");
                // Disabled before launching, so a further tap on this button cannot start a second
                // coroutine; the view itself is passed to the coroutine.
                view.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PublishStatusCoroutine(this.activity, this.query, this.target, this.entry, this.dialog, view, null));
                return a;
            }
            case 1: {
                final View view2 = (View)o;
                Intrinsics.checkNotNullParameter(view2, "it");
                dialog.dismiss();
                final Pair buildDialog = this.activity.buildDialog("CH TUJUAN \u00b7 " + this.entry.displayName, true);
                final AlertDialog dialogHolder = (AlertDialog)buildDialog.getFirst();
                final LinearLayout linearLayout = (LinearLayout)buildDialog.getSecond();
                // Collects every channel whose slug differs from the target, in channelList order;
                // if the target is the only channel, the picker shows just the TUTUP button.
                final ArrayList<Channel> list = new ArrayList<Channel>();
                for (final Object next : this.activity.channelList) {
                    final Channel channel = (Channel)next;
                    if (!Intrinsics.areEqual(channel.slug, this.target.slug)) {
                        list.add((Channel)next);
                    }
                }
                for (final Channel channel2 : list) {
                    this.activity.addButton(linearLayout, channel2.name, null, new ChannelChoiceAction(channel2, dialogHolder, this.activity, this.query, this.target, this.entry, 1));
                }
                this.activity.addButton(linearLayout, "TUTUP", null, new DialogDismissCallback(dialogHolder, 10));
                this.activity.dimBehindDialog(dialogHolder, 0.8f);
                return a;
            }
            case 2: {
                final View view3 = (View)o;
                Intrinsics.checkNotNullParameter(view3, "it");
                final MainActivity mainActivity = this.activity;
                // Acts only while the token still equals query and the active channel is still the
                // target; otherwise the tap is ignored and the dialog stays open.
                if (Intrinsics.areEqual(mainActivity.accessToken, this.query) && Intrinsics.areEqual(mainActivity.activeChannel, this.target.slug)) {
                    dialog.dismiss();
                    final RtcService rtcService = mainActivity.getRtcService();
                    final RtcConnection connection = rtcService.connection.invoke();
                    // A null connection from the supplier means the tap only closes the dialog.
                    if (connection != null) {
                        final Job connectJob = rtcService.connectJob;
                        // Start only when no connect is running and nothing is active yet.
                        if ((connectJob == null || !connectJob.isActive()) && rtcService.activeTarget == null) {
                            final RtcConnectCoroutine connectCoroutine = new RtcConnectCoroutine(rtcService, connection, this.entry, null);
                            // Storing the job lets later taps see it as active and skip starting
                            // another connect.
                            rtcService.connectJob = BuildersKt.launch(rtcService.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, connectCoroutine);
                        }
                    }
                }
                return a;
            }
            default: {
                final View view4 = (View)o;
                Intrinsics.checkNotNullParameter(view4, "button");
                final MainActivity mainActivity2 = this.activity;
                final String query = this.query;
                // Unlike kind 2, this branch checks the channel selected in the activity through
                // findSelectedChannel rather than activeChannel; a null selection compares as a
                // null slug.
                if (Intrinsics.areEqual(mainActivity2.accessToken, query)) {
                    final Channel currentChannel = mainActivity2.findSelectedChannel();
                    final String currentSlug = currentChannel != null ? currentChannel.slug : null;
                    final Channel target = this.target;
                    if (Intrinsics.areEqual(currentSlug, target.slug)) {
                        view4.setEnabled(false);
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ActiveChannelCoroutine(mainActivity2, query, target, this.entry, this.dialog, view4, null));
                    }
                }
                return a;
            }
        }
    }
}
