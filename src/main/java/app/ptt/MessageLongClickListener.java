/*
 * Long-press handler for a chat message row that toggles the activity's selected-message sheet. If
 * activeSheet's key already equals this row's slug, the overlay is only dismissed. Otherwise the
 * overlay is dismissed, this row becomes activeSheet, its background is highlighted and
 * contentLayout is made visible.
 */
package app.ptt;

import android.text.method.MovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final TextView textView;
    public final MainActivity activity;
    public final String slug;
    public final SelectedChatMessage channel;
    public final LinearLayout rowLayout;

    public MessageLongClickListener(TextView textView, MainActivity mainActivity, String string2, SelectedChatMessage selectedChatMessage, LinearLayout linearLayout) {
        this.textView = textView;
        this.activity = mainActivity;
        this.slug = string2;
        this.channel = selectedChatMessage;
        this.rowLayout = linearLayout;
    }

    @Override
    public final boolean onLongClick(View view) {
        int marker = MainActivity.STATIC_INIT_MARKER;
        MovementMethod movementMethod = this.textView.getMovementMethod();
        // Only a TapDetectingLinkMovement gets its moved flag set; any other movement method is
        // left alone.
        TapDetectingLinkMovement linkMovement = movementMethod instanceof TapDetectingLinkMovement ? (TapDetectingLinkMovement) movementMethod : null;
        if (linkMovement != null) {
            linkMovement.moved = true;
        }
        MainActivity activity = this.activity;
        SelectedChatMessage activeSheet = activity.activeSheet;
        // With no active sheet the key compares as null, so any row with a non-null slug takes the
        // selecting branch.
        if (Intrinsics.areEqual(activeSheet != null ? activeSheet.key : null, this.slug)) {
            activity.dismissOverlay(false);
        } else {
            // dismissOverlay(false) runs on both branches, before the new selection is stored.
            activity.dismissOverlay(false);
            activity.activeSheet = this.channel;
            this.rowLayout.setBackgroundColor(860744436);
            View contentLayout = activity.contentLayout;
            if (contentLayout != null) {
                // 0 is View.VISIBLE; a null contentLayout is skipped.
                contentLayout.setVisibility(0);
            }
        }
        // Returning true consumes the long press, so Android fires no ordinary click for the same
        // gesture.
        return true;
    }
}
