/*
 * Builds one message row view for a PublicTextMessage. It lets MainActivity.addMessageRow fill a
 * fresh container, then detaches the first child and returns it. The variant only picks a switch
 * case, and all four branches, including default, run the same steps, so every variant gives the
 * same kind of view. A row is marked as the user's own when the sender id equals the current
 * user's id.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MediaPageFactory implements Function0 {
    /**
     * Any int is accepted. The values 0, 1 and 2 and every other value all produce the same
     * result.
     */
    public final int variant;
    public final MainActivity activity;
    public final PublicTextMessage request;

    public MediaPageFactory(MainActivity mainActivity, PublicTextMessage publicMessage, int i6) {
        this.variant = i6;
        this.activity = mainActivity;
        this.request = publicMessage;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i6 = MainActivity.dVersion;
                MainActivity mainActivity = this.activity;
                LinearLayout container = mainActivity.createContainer();
                ChannelOccupant sender = this.request.sender;
                ChannelOccupant currentUser = mainActivity.currentUser;
                // The own-message flag compares sender.id with the current user's id. With no
                // current user it is true only when sender.id is also null. The value 224 is
                // passed unchanged to addMessageRow.
                MainActivity.addMessageRow(mainActivity, container, sender, this.request.body, Intrinsics.areEqual(sender.id, currentUser != null ? currentUser.id : null), this.request.createdAt, this.request.id, this.request.image, 224);
                // Expects addMessageRow to have added a child at index 0. Only that first child is
                // returned, and any further children stay in the discarded container.
                View childAt = container.getChildAt(0);
                // The child must be detached because an Android View can have only one parent.
                // Without this step, adding the returned view to another layout would throw.
                container.removeView(childAt);
                Intrinsics.checkNotNullExpressionValue(childAt, "also(...)");
                return childAt;
            case 1:
                int i7 = MainActivity.dVersion;
                MainActivity mainActivity2 = this.activity;
                LinearLayout container2 = mainActivity2.createContainer();
                ChannelOccupant sender2 = this.request.sender;
                ChannelOccupant currentUser2 = mainActivity2.currentUser;
                MainActivity.addMessageRow(mainActivity2, container2, sender2, this.request.body, Intrinsics.areEqual(sender2.id, currentUser2 != null ? currentUser2.id : null), this.request.createdAt, this.request.id, this.request.image, 224);
                View childAt2 = container2.getChildAt(0);
                container2.removeView(childAt2);
                Intrinsics.checkNotNullExpressionValue(childAt2, "also(...)");
                return childAt2;
            case 2:
                int i8 = MainActivity.dVersion;
                MainActivity mainActivity3 = this.activity;
                LinearLayout container3 = mainActivity3.createContainer();
                ChannelOccupant sender3 = this.request.sender;
                ChannelOccupant currentUser3 = mainActivity3.currentUser;
                MainActivity.addMessageRow(mainActivity3, container3, sender3, this.request.body, Intrinsics.areEqual(sender3.id, currentUser3 != null ? currentUser3.id : null), this.request.createdAt, this.request.id, this.request.image, 224);
                View childAt3 = container3.getChildAt(0);
                container3.removeView(childAt3);
                Intrinsics.checkNotNullExpressionValue(childAt3, "also(...)");
                return childAt3;
            default:
                int i9 = MainActivity.dVersion;
                MainActivity mainActivity4 = this.activity;
                LinearLayout container4 = mainActivity4.createContainer();
                ChannelOccupant sender4 = this.request.sender;
                ChannelOccupant currentUser4 = mainActivity4.currentUser;
                MainActivity.addMessageRow(mainActivity4, container4, sender4, this.request.body, Intrinsics.areEqual(sender4.id, currentUser4 != null ? currentUser4.id : null), this.request.createdAt, this.request.id, this.request.image, 224);
                View childAt4 = container4.getChildAt(0);
                container4.removeView(childAt4);
                Intrinsics.checkNotNullExpressionValue(childAt4, "also(...)");
                return childAt4;
        }
    }
}
