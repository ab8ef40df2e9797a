/*
 * Push-to-talk button that reports press-and-hold rather than taps. A finger-down starts a hold
 * (onHoldStart), and release, cancel or loss of the pointer ends it through cancelPress
 * (onHoldEnd). A release also runs performClick. onBlockedPress is consulted both at finger-down
 * and in performClick; when it returns true, the gesture is swallowed without starting a hold.
 */
package net.cyvivan.sibaruga.pttapp;


import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatButton;
import kotlin.jvm.functions.Function0;

public final class PttButton extends AppCompatButton {
    /**
     * tracking is true while a hold is running for activePointerId; holding is true while a
     * blocked gesture is being swallowed until its UP or CANCEL.
     */
    public boolean tracking;
    public boolean holding;
    public int activePointerId = -1;
    public Function0 onHoldStart;
    public Function0 onHoldEnd;
    public Function0 onBlockedPress;
    public boolean performingClick;

    public PttButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final Function0 getOnHoldStart() {
        return this.onHoldStart;
    }

    public final void setOnHoldStart(Function0 callback) {
        this.onHoldStart = callback;
    }

    public final Function0 getOnHoldEnd() {
        return this.onHoldEnd;
    }

    public final void setOnHoldEnd(Function0 callback) {
        this.onHoldEnd = callback;
    }

    public final Function0 getOnBlockedPress() {
        return this.onBlockedPress;
    }

    public final void setOnBlockedPress(Function0 callback) {
        this.onBlockedPress = callback;
    }

    @Override
    public boolean performClick() {
        Function0 callback = this.onBlockedPress;
        if (callback != null && ((Boolean) callback.invoke()).booleanValue()) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A blocked press swallows the rest of its gesture.
        if (this.holding) {
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                this.holding = false;
            }
            return true;
        }
        // The block check runs only at the start of a gesture, not while a hold is already
        // tracked.
        if (motionEvent.getActionMasked() == 0) {
            if (!this.tracking) {
                Function0 callback = this.onBlockedPress;
                if (callback != null && ((Boolean) callback.invoke()).booleanValue()) {
                    this.holding = true;
                    return true;
                }
            }
        }
        // A disabled button ignores new gestures but still finishes a hold already under way.
        if (!isEnabled() && !this.tracking) {
            return false;
        }
        int iActionMasked = motionEvent.getActionMasked();
        // Action 0 is DOWN and starts the hold below; every other action returns true.
        if (iActionMasked != 0) {
            if (iActionMasked != 1) {
                if (iActionMasked != 2) {
                    // CANCEL ends the hold with no click.
                    if (iActionMasked == 3) {
                        cancelPress();
                    } else if (iActionMasked == 6 && this.tracking && motionEvent.getPointerId(motionEvent.getActionIndex()) == this.activePointerId) {
                        cancelPress();
                        this.performingClick = true;
                        try {
                            performClick();
                        } finally {
                            this.performingClick = false;
                        }
                    }
                } else if (this.tracking && motionEvent.findPointerIndex(this.activePointerId) < 0) {
                    cancelPress();
                }
            } else if (this.tracking) {
                // On UP, onHoldEnd runs before performClick.
                cancelPress();
                this.performingClick = true;
                try {
                    performClick();
                } finally {
                    this.performingClick = false;
                }
            }
            return true;
        }
        // The pointer that pressed is remembered so that other fingers cannot end the hold.
        this.activePointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
        this.tracking = true;
        setPressed(true);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        Function0 callback2 = this.onHoldStart;
        if (callback2 != null) {
            callback2.invoke();
        }
        return true;
    }

    /**
     * onHoldEnd fires only if a hold was tracked, so repeated calls report nothing twice. The
     * press state and parent interception are reset either way.
     */
    public final void cancelPress() {
        if (this.tracking) {
            Function0 callback = this.onHoldEnd;
            if (callback != null) {
                callback.invoke();
            }
        }
        this.tracking = false;
        this.activePointerId = -1;
        setPressed(false);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Ends any hold so onHoldEnd still runs if the view is removed mid-press.
        this.holding = false;
        cancelPress();
        super.onDetachedFromWindow();
    }
}
