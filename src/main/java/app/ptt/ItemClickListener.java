/*
 * Click handler for a channel occupant row that opens either the occupant's profile dialog or the
 * channel info view on MainActivity, depending on kind. Kinds 0 and 2 always open the profile
 * dialog. Kind 1 and every other value open channel info, except for the current user when
 * canManageTxAudio() is false. The two constructors differ only in parameter order.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final ChannelOccupant item;

    public ItemClickListener(ChannelOccupant item, MainActivity activity, int kind) {
        this.kind = kind;
        this.item = item;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int version = MainActivity.dVersion;
                // Both profile-opening kinds pass false as the dialog's second argument.
                this.activity.showProfileDialog(this.item, false);
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                int version = MainActivity.dVersion;
                ChannelOccupant channelOccupant = this.item;
                ChannelOccupant currentUser = mainActivity.currentUser;
                // Channel info opens unless Intrinsics.a matches the item's id with the current user's
                // id (null when there is no current user) and canManageTxAudio() is false. In that
                // case the click does nothing.
                if (!Intrinsics.areEqual(channelOccupant.id, currentUser != null ? currentUser.id : null) || mainActivity.canManageTxAudio()) {
                    mainActivity.showChannelInfo(channelOccupant);
                    break;
                }
                break;
            }
            case 2: {
                int version = MainActivity.dVersion;
                this.activity.showProfileDialog(this.item, false);
                break;
            }
            // Any kind outside 0 to 2 lands here and follows the same current-user rule as kind 1.
            default: {
                MainActivity mainActivity2 = this.activity;
                int version = MainActivity.dVersion;
                ChannelOccupant channelOccupant2 = this.item;
                ChannelOccupant currentUser2 = mainActivity2.currentUser;
                // With no current user, an item whose id is null compares equal to that null, so
                // it too opens only when canManageTxAudio() is true.
                if (!Intrinsics.areEqual(channelOccupant2.id, currentUser2 != null ? currentUser2.id : null) || mainActivity2.canManageTxAudio()) {
                    mainActivity2.showChannelInfo(channelOccupant2);
                    break;
                }
                break;
            }
        }
    }

    public ItemClickListener(MainActivity activity, ChannelOccupant item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
}
