/*
 * Click handler for private-room actions on a channel, chosen by selector. Case 0 closes the
 * current dialog and lists the room members other than the current user. It takes each name from
 * the channel's occupants, then from the room's stored names, then a fixed fallback, and turns it
 * into a button backed by a ComposeLambda; when nobody else is in the room it calls
 * addPrivateSection(target) instead. Case 1 and the default case disable the clicked button and
 * launch ApplyDialogResultCoroutine or ConfirmDialogResultCoroutine on the activity's lifecycle
 * scope, passing the same target, room, dialog and button.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class PrivateChatLambda implements Function1 {
    public final int selector;
    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Channel target;
    public final PrivateRoomState room;

    public PrivateChatLambda(final AlertDialog dialog, final MainActivity activity, final Channel target, final PrivateRoomState room) {
        // The four-argument constructor always selects case 0.
        this.selector = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.target = target;
        this.room = room;
    }

    public PrivateChatLambda(final MainActivity activity, final Channel target, final PrivateRoomState room, final AlertDialog dialog, final int selector) {
        this.selector = selector;
        this.activity = activity;
        this.target = target;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(final Object o) {
        final Unit unit = Unit.INSTANCE;
        switch (this.selector) {
            case 0: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                this.dialog.dismiss();
                final MainActivity mainActivity = this.activity;
                // Throws NullPointerException right away if activity is null.
                mainActivity.getClass();
                final PrivateRoomState room = this.room;
                final Iterable memberIds = room.memberIds;
                // members other than the current user
                final ArrayList list = new ArrayList();
                for (final Object next : memberIds) {
                    final String s = (String)next;
                    final ChannelOccupant currentUser = mainActivity.currentUser;
                    // currentUser is read anew for each member; with no current user, every
                    // non-null member id is kept.
                    if (!Intrinsics.areEqual(s, currentUser != null ? currentUser.id : null)) {
                        list.add(next);
                    }
                }
                final ArrayList list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                final Iterator iterator = list.iterator();
                final Channel target = this.target;
                while (iterator.hasNext()) {
                    final String memberId = (String)iterator.next();
                    final Iterator occupants = target.occupants.iterator();
                    Object match;
                    // A linear scan for the first occupant whose id equals memberId; match is left
                    // null when none does.
                    do {
                        if (!occupants.hasNext()) {
                            match = null;
                            break;
                        }
                        match = occupants.next();
                    } while (!Intrinsics.areEqual(((ChannelOccupant)match).id, memberId));
                    final ChannelOccupant channelOccupant = (ChannelOccupant)match;
                    String displayName;
                    if (channelOccupant == null || (displayName = channelOccupant.displayName) == null) {
                        // The fallback reads memberNames at memberId's first position in
                        // memberIds, so the two lists must line up. With ids [u1, u2] and names
                        // ["A"], u2 finds no name and gets the fixed fallback.
                        displayName = (String)CollectionsKt.getOrNull(room.memberNames, CollectionsKt.indexOf(room.memberIds, memberId));
                        if (displayName == null) {
                            displayName = "Pengguna";
                        }
                    }
                    list2.add(new Pair(memberId, displayName));
                }
                // With no other members there is nobody to remove, so the private section is added
                // in place of the dialog.
                if (list2.isEmpty()) {
                    mainActivity.addPrivateSection(target);
                    return unit;
                }
                final Pair buildDialog = mainActivity.buildDialog("KELUARKAN DARI PRIVATE", true);
                final AlertDialog dialog5 = (AlertDialog)buildDialog.getFirst();
                final LinearLayout linearLayout = (LinearLayout)buildDialog.getSecond();
                for (final Pair pair : (ArrayList<Pair>)list2) {
                    final String memberId = (String)pair.getFirst();
                    final String name = (String)pair.getSecond();
                    // Each ComposeLambda gets the member's id and name plus dialog5, so the chosen
                    // action can close this dialog.
                    mainActivity.addButton(linearLayout, name, null, new ComposeLambda(mainActivity, target, memberId, dialog5, name));
                }
                mainActivity.addButton(linearLayout, "BATAL", null, new ChannelDialogAction(dialog5, mainActivity, target, 29));
                mainActivity.dimBehindDialog(dialog5, 0.8f);
                return unit;
            }
            case 1: {
                final View view2 = (View)o;
                final int dVersion2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view2, "button");
                // The button is disabled before the launch to stop a second tap from starting a
                // duplicate coroutine; the button itself is handed to the coroutine.
                view2.setEnabled(false);
                final MainActivity activity2 = this.activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplyDialogResultCoroutine(activity2, this.target, this.room, this.dialog, view2, null));
                return unit;
            }
            default: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                view.setEnabled(false);
                final MainActivity activity = this.activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConfirmDialogResultCoroutine(activity, this.target, this.room, this.dialog, view, null));
                return unit;
            }
        }
    }
}
