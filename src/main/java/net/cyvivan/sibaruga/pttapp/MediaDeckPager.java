/*
 * Hosts a chat pane and a player pane and moves between them, either by a horizontal swipe or by a
 * call to switchPlayer, leaving exactly one pane visible once settled. dispatchTouchEvent watches
 * each gesture and turns a qualifying horizontal drag into a 0..1 progress value. setDragOffset
 * maps that value onto both panes' translations, and settleDrag animates to fully committed or
 * back when the finger lifts. The running animator is kept in settleAnimator, and while it is set
 * every touch is swallowed. playerShown records the settled pane; targetPlayer, fixed at each
 * finger-down, is the pane the current gesture may move toward.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.EventLogger;
import app.ptt.MediaDeckAnimListener;
import app.ptt.SlideAnimationListener;
import app.ptt.DeckAnimationEndListener;
import app.ptt.DeckAnimationEndListener2;
import app.ptt.MappingFunction;


import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import kotlin.ranges.IntProgressionIterator;


import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class MediaDeckPager extends FrameLayout {
    public boolean playerShown;
    /**
     * Fraction of the swipe completed, clamped to 0..1 while dragging; the settle animation starts
     * from this value.
     */
    public float dragProgress;
    /**
     * Finger-down point in this view's coordinates; every move and release measures its offset
     * from here.
     */
    public float downX;
    public float downY;
    /**
     * dragging means the pager has taken the gesture from its children. swipePending means the
     * gesture may still become a drag, and it stays false for the whole gesture once cleared.
     */
    public boolean dragging;
    public boolean swipePending;
    public VelocityTracker velocityTracker;
    public ValueAnimator settleAnimator;
    /**
     * Set when a second finger lands; a release then never commits, even if a drag is already
     * running.
     */
    public boolean multiTouch;
    /**
     * Always the pane not currently shown, recomputed on each finger-down, so a swipe can only go
     * one way.
     */
    public boolean targetPlayer;
    /**
     * onSwipe receives the settled pane (true for the player) after a committed swipe.
     * onPrepareSwipe is asked with the target before a drag starts, and a false result abandons
     * the swipe.
     */
    public Function1 onSwipe = new MappingFunction(20);
    public Function1 onPrepareSwipe = new MappingFunction(21);

    public MediaDeckPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final Function1 getOnSwipe() {
        return this.onSwipe;
    }

    public final void setOnSwipe(Function1 callback2) {
        this.onSwipe = callback2;
    }

    public final Function1 getOnPrepareSwipe() {
        return this.onPrepareSwipe;
    }

    public final void setOnPrepareSwipe(Function1 callback2) {
        this.onPrepareSwipe = callback2;
    }

    public final boolean getPlayerShown() {
        return this.playerShown;
    }

    public final void setPlayerShown(boolean playerShown) {
        this.playerShown = playerShown;
    }

    /**
     * Cancels any settle, drops all gesture state and snaps both panes to the settled layout for
     * playerShown, so the pager is not left half-swiped when it comes back.
     */
    @Override
    public void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.settleAnimator;
        this.settleAnimator = null;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.dragging = false;
        this.swipePending = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
        View viewFindViewById = findViewById(R.id.personalChatContainer);
        if (viewFindViewById != null) {
            viewFindViewById.setTranslationX(0.0f);
            // Visibility 8 is GONE and 0 is VISIBLE: only the pane named by playerShown stays
            // visible.
            viewFindViewById.setVisibility(this.playerShown ? 8 : 0);
        }
        View viewFindViewById2 = findViewById(R.id.personalPlayerContainer);
        if (viewFindViewById2 != null) {
            viewFindViewById2.setTranslationX(0.0f);
            viewFindViewById2.setVisibility(this.playerShown ? 0 : 8);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Final layout after a drag settle: records z as the shown pane, clears both translations and
     * shows only that pane. When z2 (the commit flag) is set, it reports z to onSwipe. Clearing
     * settleAnimator lets touches through again.
     */
    public static final void applySettledState(MediaDeckPager mediaDeckPager, boolean z, View view, View view2, boolean z2) {
        mediaDeckPager.settleAnimator = null;
        mediaDeckPager.playerShown = z;
        view.setTranslationX(0.0f);
        view2.setTranslationX(0.0f);
        view.setVisibility(z ? 8 : 0);
        view2.setVisibility(z ? 0 : 8);
        if (z2) {
            mediaDeckPager.onSwipe.invoke(Boolean.valueOf(z));
        }
    }

    /**
     * Like applySettledState, but it leaves playerShown to the caller and never calls onSwipe.
     */
    public static final void applyStateImmediately(View view, View view2, MediaDeckPager mediaDeckPager, boolean z) {
        view.setTranslationX(0.0f);
        view2.setTranslationX(0.0f);
        view.setVisibility(z ? 8 : 0);
        view2.setVisibility(z ? 0 : 8);
        mediaDeckPager.settleAnimator = null;
    }

    /**
     * f is the drag progress. Both panes are made visible, the target slides in from one side and
     * the other pane slides out. With targetPlayer true, width 1000 and f 0.25, the player sits at
     * -750 and the chat at +250; at f 1 they sit at 0 and +1000.
     */
    public final void setDragOffset(float f) {
        View viewFindViewById = findViewById(R.id.personalChatContainer);
        if (viewFindViewById != null) {
            View viewFindViewById2 = findViewById(R.id.personalPlayerContainer);
            if (viewFindViewById2 != null) {
                viewFindViewById.setVisibility(0);
                viewFindViewById2.setVisibility(0);
                float f2 = this.targetPlayer ? 1.0f : -1.0f;
                View view = this.targetPlayer ? viewFindViewById2 : viewFindViewById;
                View view2 = this.targetPlayer ? viewFindViewById : viewFindViewById2;
                view.setTranslationX((1.0f - f) * (f2 * (-1) * getWidth()));
                view2.setTranslationX(f * f2 * getWidth());
            }
        }
    }

    // True when the raw screen point lies on a visible SeekBar somewhere in the view's tree.
    public static boolean hitTestView(View view, float f, float f2) {
        // A hidden view hides its whole subtree, so no SeekBar below it can match.
        if (!view.isShown()) {
            return false;
        }
        if (!(view instanceof SeekBar)) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                Iterable indexRange = RangesKt.until(0, viewGroup.getChildCount());
                if (!(indexRange instanceof Collection) || !((Collection) indexRange).isEmpty()) {
                    Iterator it = indexRange.iterator();
                    while (it.hasNext()) {
                        View childAt = viewGroup.getChildAt(((IntProgressionIterator) it).nextInt());
                        // Depth-first search over the children; the first hit ends it.
                        if (hitTestView(childAt, f, f2)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        Rect rect = new Rect();
        // Raw coordinates are truncated to whole pixels before the bounds test.
        return view.getGlobalVisibleRect(rect) && rect.contains((int) f, (int) f2);
    }

    /**
     * z says whether the swipe commits. If either pane is missing, no animation is possible, so
     * only a committed swipe is reported, straight to onSwipe.
     */
    private final void settleDrag(boolean z) {
        View viewFindViewById = findViewById(R.id.personalChatContainer);
        View viewFindViewById2 = findViewById(R.id.personalPlayerContainer);
        if (viewFindViewById == null || viewFindViewById2 == null) {
            if (z) {
                this.onSwipe.invoke(Boolean.valueOf(this.targetPlayer));
                return;
            }
            return;
        }
        // Final pane: the target on commit, otherwise the pane already shown. z3 fixes the
        // direction for the update listener even if targetPlayer changes later.
        boolean z2 = z ? this.targetPlayer : this.playerShown;
        final boolean z3 = this.targetPlayer;
        // On API 26+ with system animations turned off, it jumps straight to the end state.
        if (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled()) {
            applySettledState(this, z2, viewFindViewById, viewFindViewById2, z);
            return;
        }
        float f2 = z ? 1.0f : 0.0f;
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(this.dragProgress, f2);
        // Duration scales with the remaining distance, with a floor of 80 ms. At progress 0.6 a
        // commit takes 0.4 × 220 = 88 ms; at 0.9 it would be 22, so 80 is used.
        long jAbs = (long) (Math.abs(f2 - this.dragProgress) * 220);
        if (jAbs < 80) {
            jAbs = 80;
        }
        valueAnimatorOfFloat.setDuration(jAbs);
        valueAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        valueAnimatorOfFloat.addUpdateListener(new MediaDeckAnimListener(this, z3));
        valueAnimatorOfFloat.addListener(new DeckAnimationEndListener(this, z2, viewFindViewById, viewFindViewById2, z));
        // While this field is non-null, dispatchTouchEvent consumes every event, so no new gesture
        // can start mid-settle.
        this.settleAnimator = valueAnimatorOfFloat;
        valueAnimatorOfFloat.start();
    }

    /**
     * z is the pane to show and z2 asks for animation. Any running settle or gesture is torn down
     * first, so this call overrides an in-progress swipe. onSwipe is not invoked on the immediate
     * path.
     */
    public final void switchPlayer(boolean z, boolean z2) {
        ValueAnimator valueAnimator = this.settleAnimator;
        this.settleAnimator = null;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.dragging = false;
        this.swipePending = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
        View viewFindViewById = findViewById(R.id.personalChatContainer);
        View viewFindViewById2 = findViewById(R.id.personalPlayerContainer);
        // Compares the requested pane with the old value before it is overwritten.
        boolean z3 = this.playerShown != z;
        this.playerShown = z;
        // No animation when nothing changes, when none is requested, before layout (width 0), or
        // when system animations are off.
        if (!z3 || !z2 || getWidth() <= 0 || (Build.VERSION.SDK_INT >= 26 && !ValueAnimator.areAnimatorsEnabled())) {
            applyStateImmediately(viewFindViewById, viewFindViewById2, this, z);
            return;
        }
        View view = z ? viewFindViewById2 : viewFindViewById;
        View view2 = z ? viewFindViewById : viewFindViewById2;
        float f = z ? 1.0f : -1.0f;
        viewFindViewById.setVisibility(0);
        viewFindViewById2.setVisibility(0);
        // The incoming pane starts one full width off-screen: the player at -width, the chat at
        // +width.
        view.setTranslationX((-f) * getWidth());
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimatorOfFloat.setDuration(280L);
        valueAnimatorOfFloat.setInterpolator(new DecelerateInterpolator(1.5f));
        valueAnimatorOfFloat.addUpdateListener(new SlideAnimationListener(view, f, this, view2));
        valueAnimatorOfFloat.addListener(new DeckAnimationEndListener2(viewFindViewById, viewFindViewById2, this, z));
        this.settleAnimator = valueAnimatorOfFloat;
        valueAnimatorOfFloat.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean z;
        // A running settle or switch animation swallows the whole event stream, including a new
        // finger-down.
        if (this.settleAnimator != null) {
            return true;
        }
        float scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Action 0 is DOWN: each gesture gets a fresh velocity tracker, and every event, DOWN
        // included, is fed to it.
        if (motionEvent.getActionMasked() == 0) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker velocityTracker2 = this.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        int iActionMasked = motionEvent.getActionMasked();
        // Masked actions: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 5 a second finger down.
        if (iActionMasked != 0) {
            if (iActionMasked != 1 && iActionMasked != 3) {
                if (iActionMasked != 2) {
                    if (iActionMasked == 5) {
                        this.multiTouch = true;
                        // A second finger stops a drag from starting, but a drag already under way
                        // keeps following the first pointer's X.
                        this.swipePending = false;
                    }
                } else {
                    float x = motionEvent.getX() - this.downX;
                    float fAbs = Math.abs(motionEvent.getY() - this.downY);
                    if (!this.dragging && this.swipePending) {
                        // A mostly vertical move past the touch slop gives the gesture to the
                        // children for good.
                        if (fAbs > scaledTouchSlop && fAbs > Math.abs(x)) {
                            this.swipePending = false;
                        } else if (Math.abs(x) > scaledTouchSlop && Math.abs(x) > fAbs * 1.5f && ((this.targetPlayer && x > 0.0f) || (!this.targetPlayer && x < 0.0f))) {
                            // If the callback declines, the gesture is released and this MOVE
                            // still reaches the children.
                            if (!((Boolean) this.onPrepareSwipe.invoke(Boolean.valueOf(this.targetPlayer))).booleanValue()) {
                                this.swipePending = false;
                                return super.dispatchTouchEvent(motionEvent);
                            }
                            this.dragging = true;
                            ViewParent parent = getParent();
                            if (parent != null) {
                                // The parent may not steal the drag until release.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                            EventLogger.logEvent("pager_drag_start", "targetPlayer=" + this.targetPlayer + " width=" + getWidth());
                            this.dragProgress = 0.0f;
                            // Children get a cancel once the pager takes over the gesture.
                            MotionEvent motionEventObtain = MotionEvent.obtain(motionEvent);
                            motionEventObtain.setAction(3);
                            super.dispatchTouchEvent(motionEventObtain);
                            motionEventObtain.recycle();
                        }
                    }
                    if (this.dragging) {
                        if (!this.targetPlayer) {
                            x = -x;
                        }
                        // Progress is the signed distance toward the target over the width, with
                        // width floored at 1 to avoid dividing by zero, then clamped to 0..1.
                        this.dragProgress = RangesKt.coerceIn(x / (getWidth() < 1 ? 1 : getWidth()), 0.0f, 1.0f);
                        setDragOffset(this.dragProgress);
                    }
                }
            } else {
                // UP or CANCEL: decide whether the drag commits, then reset all gesture state.
                boolean z2 = this.dragging;
                float x2 = motionEvent.getX() - this.downX;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.computeCurrentVelocity(1000);
                }
                VelocityTracker velocityTracker4 = this.velocityTracker;
                float xVelocity = velocityTracker4 != null ? velocityTracker4.getXVelocity() : 0.0f;
                // Speed and distance are signed so that motion toward the target is positive; the
                // velocity is in pixels per second.
                float f = xVelocity * (this.targetPlayer ? 1 : -1);
                float f2 = x2 * (this.targetPlayer ? 1 : -1);
                // A fling needs speed of at least the larger of the system minimum and 600 dp/s,
                // plus distance over max(2 × slop, 6% of width). With density 3, slop 24 and width
                // 1000, that is 1800 px/s and 60 px, if the system minimum is lower.
                boolean z3 = f >= Math.max(ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity(), getResources().getDisplayMetrics().density * 600.0f) && f2 > Math.max((float) (scaledTouchSlop * 2), ((float) getWidth()) * 0.06f);
                // A commit needs an active single-finger drag ended by UP, not CANCEL, plus either
                // distance over max(slop, 22% of width), which is 220 px at width 1000, or a
                // fling.
                if (z2 && !this.multiTouch && motionEvent.getActionMasked() == 1 && (f2 > Math.max(scaledTouchSlop, getWidth() * 0.22f) || z3)) {
                    z = true;
                } else {
                    z = false;
                }
                this.dragging = false;
                this.swipePending = false;
                VelocityTracker velocityTracker5 = this.velocityTracker;
                if (velocityTracker5 != null) {
                    velocityTracker5.recycle();
                }
                this.velocityTracker = null;
                if (z2) {
                    ViewParent parent2 = getParent();
                    if (parent2 != null) {
                        parent2.requestDisallowInterceptTouchEvent(false);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("commit=").append(z);
                    sb.append(" targetPlayer=").append(this.targetPlayer);
                    sb.append(" distance=").append(f2);
                    sb.append(" speed=").append(f);
                    sb.append(" action=").append(motionEvent.getActionMasked());
                    EventLogger.logEvent("pager_drag_end", sb.toString());
                    settleDrag(z);
                    // The release of a drag is not passed to the children, which were already sent
                    // a cancel when the drag began.
                    return true;
                }
            }
        } else {
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            this.dragging = false;
            this.multiTouch = false;
            // The target is always the pane not currently shown.
            this.targetPlayer = !this.playerShown;
            // No swipe may start over the floating pane or over a SeekBar.
            FloatingMediaHost floatingMediaHost = (FloatingMediaHost) getRootView().findViewById(R.id.floatingMediaHost);
            this.swipePending = ((floatingMediaHost != null && floatingMediaHost.isPointInPane(motionEvent.getRawX(), motionEvent.getRawY())) || hitTestView(this, motionEvent.getRawX(), motionEvent.getRawY())) ? false : true;
        }
        // Returning true while a swipe is pending keeps later events of the gesture coming to this
        // view even when no child consumed the DOWN.
        if (this.dragging || super.dispatchTouchEvent(motionEvent) || this.swipePending) {
            return true;
        }
        return false;
    }
}
