/*
 * Link movement that lets a link fire only on a quick, still tap. ACTION_DOWN records the time and
 * position and notes whether a link was hit; moves past touch slop, a second finger or a cancel
 * mark the gesture as moved. ACTION_UP passes the event to LinkMovementMethod, which performs the
 * click, only for an unmoved link press released before the long-press timeout. The fields carry
 * this state between events of one gesture and are reset on down and up.
 */
package app.ptt;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TapDetectingLinkMovement extends LinkMovementMethod {
    /**
     * Time and position of the last ACTION_DOWN, used to measure press length and drift.
     */
    public long downTime;
    public float downX;
    public float downY;
    /**
     * True when the down landed on a link.
     */
    public boolean longPressPending;
    public boolean moved;

    @Override // android.text.method.ScrollingMovementMethod, android.text.method.BaseMovementMethod, android.text.method.MovementMethod
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(textView, "widget");
        Intrinsics.checkNotNullParameter(spannable, "buffer");
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    // ACTION_CANCEL clears the state and the link highlight, so nothing fires.
                    if (actionMasked == 3) {
                        this.longPressPending = false;
                        this.moved = true;
                        Selection.removeSelection(spannable);
                        return super.onTouchEvent(textView, spannable, motionEvent);
                    }
                    // 5 is ACTION_POINTER_DOWN; a second finger counts as movement.
                    if (actionMasked != 5) {
                        return super.onTouchEvent(textView, spannable, motionEvent);
                    }
                    this.moved = true;
                    return super.onTouchEvent(textView, spannable, motionEvent);
                }
                ViewConfiguration viewConfiguration = ViewConfiguration.get(textView.getContext());
                // Drift beyond the scaled touch slop on either axis marks the gesture as moved.
                if (Math.abs(motionEvent.getX() - this.downX) > viewConfiguration.getScaledTouchSlop() || Math.abs(motionEvent.getY() - this.downY) > viewConfiguration.getScaledTouchSlop()) {
                    this.moved = true;
                    return super.onTouchEvent(textView, spannable, motionEvent);
                }
                return super.onTouchEvent(textView, spannable, motionEvent);
            }
            boolean z = true;
            // For example, with a 500 ms timeout: down at 1000 and up at 1300 is 300 ms and
            // clicks, while up at 1600 is 600 ms and does not.
            if (this.moved || !this.longPressPending || motionEvent.getEventTime() - this.downTime >= ViewConfiguration.getLongPressTimeout()) {
                Selection.removeSelection(spannable);
                // The event is consumed when a link was pressed or the finger moved, and reported
                // unhandled for a still tap off any link.
                if (!this.longPressPending && !this.moved) {
                    z = false;
                }
                this.longPressPending = false;
                this.moved = false;
                return z;
            }
            this.longPressPending = false;
            this.moved = false;
            return super.onTouchEvent(textView, spannable, motionEvent);
        }
        // ACTION_DOWN resets movement and records where and when the press began.
        this.moved = false;
        this.downTime = motionEvent.getEventTime();
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        boolean onTouchEvent = super.onTouchEvent(textView, spannable, motionEvent);
        // On down, LinkMovementMethod selects the link span under the finger, so a selection start
        // of 0 or more means a link was hit.
        this.longPressPending = Selection.getSelectionStart(spannable) >= 0;
        return onTouchEvent;
    }
}
