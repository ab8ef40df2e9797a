package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Callback for the private-room dialog buttons, with the action chosen by selector. The
 * four-argument constructor always uses case 0.
 */
public final class PrivateChatLambda implements a5.l {
    public final int selector;
    public final k.g_2 dialog;
    public final MainActivity activity;
    public final Channel target;
    public final PrivateRoomState room;

    public PrivateChatLambda(final k.g_2 dialog, final MainActivity activity, final Channel target, final PrivateRoomState room) {
        this.selector = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.target = target;
        this.room = room;
    }

    public PrivateChatLambda(final MainActivity activity, final Channel target, final PrivateRoomState room, final k.g_2 dialog, final int selector) {
        this.selector = selector;
        this.activity = activity;
        this.target = target;
        this.room = room;
        this.dialog = dialog;
    }

    @Override
    public final Object a(final Object o) {
        final M4.x_2 unit = M4.x_2.a;
        switch (this.selector) {
            case 0: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                b5.i_2.e(view, "it");
                this.dialog.dismiss();
                final MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                final PrivateRoomState room = this.room;
                final Iterable memberIds = room.memberIds;
                // members other than the current user
                final ArrayList list = new ArrayList();
                for (final Object next : memberIds) {
                    final String s = (String)next;
                    final ChannelOccupant currentUser = mainActivity.currentUser;
                    if (!b5.i_2.a(s, currentUser != null ? currentUser.id : null)) {
                        list.add(next);
                    }
                }
                final ArrayList list2 = new ArrayList(N4.m_2.r0(list, 10));
                final Iterator iterator = list.iterator();
                final Channel target = this.target;
                while (iterator.hasNext()) {
                    final String memberId = (String)iterator.next();
                    final Iterator occupants = target.occupants.iterator();
                    Object match;
                    do {
                        if (!occupants.hasNext()) {
                            match = null;
                            break;
                        }
                        match = occupants.next();
                    } while (!b5.i_2.a(((ChannelOccupant)match).id, memberId));
                    final ChannelOccupant channelOccupant = (ChannelOccupant)match;
                    String displayName;
                    if (channelOccupant == null || (displayName = channelOccupant.displayName) == null) {
                        // Falls back to the name at the same position in memberNames as the id has
                        // in memberIds. If that is missing too, "Pengguna" is used.
                        displayName = (String)N4.k_2.G0(N4.k_2.H0(room.memberIds, memberId), room.memberNames);
                        if (displayName == null) {
                            displayName = "Pengguna";
                        }
                    }
                    list2.add(new M4.h_2(memberId, displayName));
                }
                // With no one else in the room there is nobody to remove, so the private section
                // for the target opens instead of an empty dialog.
                if (list2.isEmpty()) {
                    mainActivity.addPrivateSection(target);
                    return unit;
                }
                final M4.h_2 buildDialog = mainActivity.buildDialog("KELUARKAN DARI PRIVATE", true);
                final k.g_2 dialog5 = (k.g_2)buildDialog.o;
                final LinearLayout linearLayout = (LinearLayout)buildDialog.p;
                for (final M4.h_2 pair : (ArrayList<M4.h_2>)list2) {
                    final String memberId = (String)pair.o;
                    final String name = (String)pair.p;
                    // One button per other member, each carrying that member's id and name.
                    mainActivity.addButton(linearLayout, name, null, new ComposeLambda(mainActivity, target, memberId, dialog5, name));
                }
                mainActivity.addButton(linearLayout, "BATAL", null, new ChannelDialogAction(dialog5, mainActivity, target, 29));
                mainActivity.dimBehindDialog(dialog5, 0.8f);
                return unit;
            }
            case 1: {
                final View view2 = (View)o;
                final int dVersion2 = MainActivity.dVersion;
                b5.i_2.e(view2, "button");
                // The button is disabled before launching, so repeated taps cannot start the work
                // twice while it runs.
                view2.setEnabled(false);
                final MainActivity activity2 = this.activity;
                m5.D_2.t(androidx.lifecycle.P_2.e(activity2), null, null, new ApplyDialogResultCoroutine(activity2, this.target, this.room, this.dialog, view2, null), 3);
                return unit;
            }
            default: {
                final View view = (View)o;
                final int dVersion = MainActivity.dVersion;
                b5.i_2.e(view, "button");
                // Same guard as case 1, for this action.
                view.setEnabled(false);
                final MainActivity activity = this.activity;
                m5.D_2.t(androidx.lifecycle.P_2.e(activity), null, null, new ConfirmDialogResultCoroutine(activity, this.target, this.room, this.dialog, view, null), 3);
                return unit;
            }
        }
    }
}
