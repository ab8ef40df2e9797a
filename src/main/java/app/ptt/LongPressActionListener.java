/*
 * Long-press handler with two behaviours chosen by mode. The three Object slots are cast to
 * different types in each behaviour. Mode 0 toggles the selection of a chat bubble in
 * ChatOnlyActivity, and any other mode builds an actions dialog for a channel occupant in
 * MainActivity. The buttons in that dialog depend on the viewer's rights. Every path returns true,
 * so the long press is always consumed.
 */
package app.ptt;

import ptt.Channel;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class LongPressActionListener implements View.OnLongClickListener {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The slot types depend on mode. For 0 they are BubbleViews, ChatOnlyActivity and
     * PrivateMessage. Otherwise they are MainActivity, ChannelOccupant and Channel. A mismatch
     * throws ClassCastException at the first cast.
     */
    public LongPressActionListener(Object first, Object second, Object third, int i6) {
        this.mode = i6;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        TapDetectingLinkMovement tapDetectingLinkMovement;
        switch (this.mode) {
            case 0:
                int i6 = ChatOnlyActivity.staticMarker;
                BubbleViews bubbleViews = (BubbleViews) this.first;
                MovementMethod movementMethod = bubbleViews.body.getMovementMethod();
                if (movementMethod instanceof TapDetectingLinkMovement) {
                    tapDetectingLinkMovement = (TapDetectingLinkMovement) movementMethod;
                } else {
                    tapDetectingLinkMovement = null;
                }
                if (tapDetectingLinkMovement != null) {
                    // The moved flag is set only when the body's movement method is a
                    // TapDetectingLinkMovement. Other movement methods are left alone.
                    tapDetectingLinkMovement.moved = true;
                }
                ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) this.second;
                PrivateMessage privateMessage = chatOnlyActivity.pressedMessage;
                String str = null;
                if (privateMessage != null) {
                    str = privateMessage.id;
                }
                PrivateMessage privateMessage2 = (PrivateMessage) this.third;
                // Equality is computed before the highlight is cleared, so the toggle uses the
                // selection as it was. A long press on the message already selected only clears
                // it, and a press on any other message selects that one instead.
                boolean areEqual = Intrinsics.areEqual(str, privateMessage2.id);
                chatOnlyActivity.clearMessageHighlight();
                if (!areEqual) {
                    chatOnlyActivity.pressedMessage = privateMessage2;
                    chatOnlyActivity.highlightedRow = bubbleViews.row;
                    bubbleViews.row.setBackgroundColor(860744436);
                    View view2 = chatOnlyActivity.messageActions;
                    if (view2 == null) {
                        // Throws if messageActions was never initialized, so this path needs the
                        // activity's views to be set up first.
                        Intrinsics.throwUninitializedPropertyAccessException("messageActions");
                        view2 = null;
                    }
                    view2.setVisibility(0);
                    break;
                }
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.first;
                String str2 = mainActivity.accessToken;
                // Without an access token no dialog is built, and the press is still consumed.
                if (str2 != null) {
                    Channel currentChannelInfo = mainActivity.findSelectedChannel();
                    ChannelOccupant occupant = (ChannelOccupant) this.second;
                    Pair dialogPair = mainActivity.buildDialog("TINDAKAN · " + occupant.displayName, true);
                    AlertDialog dialog = (AlertDialog) dialogPair.getFirst();
                    LinearLayout content = (LinearLayout) dialogPair.getSecond();
                    Channel channel = (Channel) this.third;
                    if (mainActivity.canManageRadio(channel)) {
                        // The label follows the occupant's current broadcaster flag, so the button
                        // offers the opposite state.
                        String str3 = occupant.broadcaster ? "CABUT BROADCASTER" : "JADIKAN BROADCASTER";
                        mainActivity.addButton(content, str3, null, new ChannelButtonAction(mainActivity, str2, channel, occupant, dialog, 0));
                    }
                    ChannelOccupant currentUser = mainActivity.currentUser;
                    // The move and pull buttons are skipped when the occupant is the current user.
                    // With no current user the occupant id is compared with null.
                    if (!Intrinsics.areEqual(occupant.id, currentUser != null ? currentUser.id : null)) {
                        if (channel.permissions.contains("move_user")) {
                            mainActivity.addButton(content, "PINDAHKAN USER", null, new ChannelButtonAction(dialog, mainActivity, occupant, channel, str2));
                        }
                        // Pull is offered only when a channel is selected, its slug differs from
                        // the target channel's slug, and the selected channel grants pull_user.
                        if (currentChannelInfo != null && !Intrinsics.areEqual(currentChannelInfo.slug, channel.slug) && currentChannelInfo.permissions.contains("pull_user")) {
                            mainActivity.addButton(content, "TARIK USER KE SINI", null, new SyncClickListener(currentChannelInfo, dialog, mainActivity, str2, channel, occupant, 0));
                        }
                    }
                    // The close button is always added last, after all the buttons that depend on
                    // permissions.
                    mainActivity.addButton(content, "TUTUP", null, new DismissClickListener(dialog, 10));
                    mainActivity.dimBehindDialog(dialog, 0.8f);
                    break;
                }
                break;
        }
        return true;
    }
}
