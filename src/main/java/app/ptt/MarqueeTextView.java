/*
 * Single-line text view that draws its own layout to scroll overflowing text sideways, unless the
 * platform preference lightweight_mode is on. applyMarqueeSettings reads that preference, sets
 * single-line mode and ellipsizing, resets the animation state and registers the scroll listener
 * again. onDraw works out an offset from the accumulated time and draws the line twice so the text
 * wraps without a gap. While it animates, it calls FrameScheduler.trackView with 33 ms. The
 * attach, detach, visibility, focus and text-change callbacks reset the timing or call
 * untrackView.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.appcompat.widget.AppCompatTextView;
import kotlin.ranges.RangesKt;

public final class MarqueeTextView extends AppCompatTextView {
   /**
    * Set only by applyMarqueeSettings, so it is false until that runs. Until then every draw goes
    * through the plain super.onDraw.
    */
   public boolean marqueeEnabled;
   /**
    * The observer the listener was added to. It is kept so the listener can be removed from that
    * same observer, and it is null when no listener is registered.
    */
   public ViewTreeObserver scrollObserver;
   public final MarqueeState marqueeState = new MarqueeState();
   public final Rect visibleRect = new Rect();
   public final ScrollListener scrollListener = new ScrollListener(3, this);

   public MarqueeTextView(Context context) {
      super(context, null);
   }

   public final void applyMarqueeSettings() {
      Context context = this.getContext();
      this.marqueeEnabled = !context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
      this.setSingleLine(true);
      this.setMaxLines(1);
      // Ellipsis is used only when not scrolling, because the scroller needs the whole line laid
      // out. setHorizontallyScrolling lets the layout grow wider than the view.
      this.setEllipsize(this.marqueeEnabled ? null : TextUtils.TruncateAt.END);
      this.setSelected(false);
      this.setHorizontallyScrolling(true);
      MarqueeState state = this.marqueeState;
      state.a = 0.0F;
      state.b = 0L;
      state.c = null;
      this.updateScrollListener();
      this.invalidate();
   }

   public final void updateScrollListener() {
      ViewTreeObserver current = this.scrollObserver;
      ScrollListener listener = this.scrollListener;
      // The listener is removed from the old observer first. A dead ViewTreeObserver throws
      // IllegalStateException on use, hence the isAlive check.
      if (current != null && current.isAlive()) {
         ViewTreeObserver previous = this.scrollObserver;
         if (previous != null) {
            previous.removeOnScrollChangedListener(listener);
         }
      }

      ViewTreeObserver observer = null;
      this.scrollObserver = null;
      // The listener is added only while the marquee is on and the view is attached, so a detached
      // view or a lightweight-mode view holds no listener.
      if (this.marqueeEnabled && this.isAttachedToWindow()) {
         ViewTreeObserver viewTreeObserver = this.getViewTreeObserver();
         if (viewTreeObserver.isAlive()) {
            observer = viewTreeObserver;
         }

         if (observer != null) {
            this.scrollObserver = observer;
            observer.addOnScrollChangedListener(listener);
         }
      }
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.updateScrollListener();
   }

   @Override
   public final void onDetachedFromWindow() {
      ViewTreeObserver current = this.scrollObserver;
      if (current != null && current.isAlive()) {
         ViewTreeObserver previous = this.scrollObserver;
         if (previous != null) {
            previous.removeOnScrollChangedListener(this.scrollListener);
         }
      }

      this.scrollObserver = null;
      // Besides stopping frame scheduling, this clears the last frame time. The next draw after
      // reattaching then does not count the time spent detached.
      FrameScheduler.untrackView(this);
      this.marqueeState.c = null;
      super.onDetachedFromWindow();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      if (!this.marqueeEnabled) {
         super.onDraw(canvas);
         return;
      }

      // Width of the text area inside the compound padding. For example, width 300 with 20 on each
      // side gives 260.
      float available = this.getWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
      Layout layout = this.getLayout();
      boolean overflowing = true;
      // Only a single-line layout is scrolled. Otherwise lineWidth stays 0, and the draw ends in
      // super.onDraw.
      if (layout == null || layout.getLineCount() != 1) {
         layout = null;
      }

      float lineWidth;
      if (layout != null) {
         lineWidth = layout.getLineWidth(0);
      } else {
         lineWidth = 0.0F;
      }

      boolean animating;
      if (this.marqueeEnabled) {
         Context context = this.getContext();
         // The preference is read again on every draw, so turning lightweight mode on stops the
         // animation at the next frame. getGlobalVisibleRect returns false when no part of the
         // view is on screen.
         animating = !context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)
                 && ChatHelpersKt.isViewActive(this) && this.isShown() && this.getWindowVisibility() == 0
                 && this.getGlobalVisibleRect(this.visibleRect);
      } else {
         animating = false;
      }

      MarqueeState state = this.marqueeState;
      if (!animating) {
         // Clearing the last frame time while paused keeps the paused time out of the elapsed
         // total when animation starts again.
         state.c = null;
      }

      if (animating) {
         long now = SystemClock.uptimeMillis();
         float density = this.getResources().getDisplayMetrics().density;
         // Scrolls only when the text is wider than the available space by more than half a pixel.
         // Otherwise the state resets, and the text draws without scrolling.
         if (!(available <= 0.0F) && !(lineWidth <= 0.5F + available)) {
            Number lastFrame = (Long) state.c;
            // The first frame after a reset only records the time. Nothing is added to the elapsed
            // total.
            if (lastFrame != null) {
               long last = lastFrame.longValue();
               // Elapsed time per frame is capped so a long pause does not jump the text.
               state.b += RangesKt.coerceIn(now - last, 0L, 250L);
            }

            state.c = now;
            // Example with available 260, lineWidth 400 and density 2: cycleWidth is 86.67 + 400 =
            // 486.67 px, speed is 2 * 30 / 1000 = 0.06 px/ms, scrollDuration is 8111 ms and period
            // is 9311 ms.
            float cycleWidth = available / 3.0F + lineWidth;
            float speed = (density < 0.1F ? 0.1F : density) * 30.0F / 1000.0F;
            long scrollDuration = (long) (cycleWidth / speed);
            // Each cycle starts with a 1200 ms pause before scrolling.
            long period = (scrollDuration < 1L ? 1L : scrollDuration) + 1200L;
            // Continuing the example, an elapsed total of 5000 ms gives phase 5000, so the offset
            // is (5000 - 1200) * 0.06 = 228 px. The offset stops at cycleWidth. There the second
            // copy sits exactly where the first began, so the wrap back to 0 does not show.
            long phase = state.b % period;
            float offset;
            if (phase <= 1200L) {
               offset = 0.0F;
            } else {
               float travelled = (phase - 1200L) * speed;
               offset = travelled > cycleWidth ? cycleWidth : travelled;
            }

            state.a = offset;
         } else {
            state.a = 0.0F;
            state.b = 0L;
            state.c = null;
            overflowing = false;
         }
      } else if (!(lineWidth > available)) {
         overflowing = false;
      }

      if (this.marqueeEnabled && overflowing) {
         if (layout == null) {
            super.onDraw(canvas);
            return;
         }

         float direction;
         // Paragraph direction -1 is right-to-left. The line is then anchored at the right edge
         // and the offset moves it the other way.
         if (layout.getParagraphDirection(0) == -1) {
            direction = -1.0F;
         } else {
            direction = 1.0F;
         }

         int save = canvas.save();
         // The clip keeps scrolled text inside the padding, away from any compound drawables.
         canvas.clipRect(this.getCompoundPaddingLeft(), 0, this.getWidth() - this.getCompoundPaddingRight(), this.getHeight());
         // layout.draw is called directly here, not through super.onDraw, so the paint's color and
         // drawable state must be set by hand.
         this.getPaint().setColor(this.getCurrentTextColor());
         this.getPaint().drawableState = this.getDrawableState();
         float startX;
         float lineStart;
         if (direction > 0.0F) {
            startX = this.getCompoundPaddingLeft();
            lineStart = layout.getLineLeft(0);
         } else {
            startX = this.getWidth() - this.getCompoundPaddingRight();
            lineStart = layout.getLineRight(0);
         }

         // Lines up the start of the line with the padding edge, shifts it by the current offset
         // along the text direction, and moves it onto the view's baseline.
         canvas.translate(startX - lineStart - state.a * direction, this.getBaseline() - layout.getLineBaseline(0));
         layout.draw(canvas);
         // A second copy follows the first so the text wraps around seamlessly.
         float copyOffset = available / 3.0F + lineWidth;
         // In left-to-right text, the copy is drawn only once its start is inside the text area.
         // Right-to-left text always draws the copy.
         if (direction < 0.0F || copyOffset - state.a < available) {
            canvas.translate(copyOffset * direction, 0.0F);
            layout.draw(canvas);
         }

         canvas.restoreToCount(save);
         if (animating) {
            // Frames are requested only while animating, so a still view or a hidden view
            // schedules nothing.
            FrameScheduler.trackView(this, 33L);
         }
         return;
      }

      super.onDraw(canvas);
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      // New text starts the cycle again from offset 0, with the leading pause.
      if (this.marqueeEnabled) {
         MarqueeState state = this.marqueeState;
         state.a = 0.0F;
         state.b = 0L;
         state.c = null;
      }
   }

   @Override
   public final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      if (this.marqueeEnabled) {
         // Clears the last frame time so hidden time is not counted. On VISIBLE (0) the view
         // redraws to start again, and any other visibility stops frame scheduling.
         this.marqueeState.c = null;
         if (visibility == 0) {
            this.invalidate();
            return;
         }
         FrameScheduler.untrackView(this);
      }
   }

   @Override
   public final void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      if (this.marqueeEnabled) {
         this.marqueeState.c = null;
         // Same pattern for window focus: the view redraws if it is still active, and otherwise
         // frame scheduling stops.
         if (ChatHelpersKt.isViewActive(this)) {
            this.invalidate();
            return;
         }
         FrameScheduler.untrackView(this);
      }
   }
}
