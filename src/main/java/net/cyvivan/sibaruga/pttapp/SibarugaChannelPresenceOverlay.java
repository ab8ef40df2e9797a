/*
 * Shows a small chip with an avatar and a name above other content, one participant at a time.
 * enqueue replaces any pending entry with a new Participant and calls showNext. showNext binds the
 * name, colour and avatar, hides the container and posts a SequencedAvatarTask tagged with a fresh
 * sequence number. finishCurrent and clearQueue reset the container and state; clearQueue also
 * empties the queue and advances the sequence. The animating flag and currentItem record whether
 * an entry is being shown, and showNext does nothing while animating is set.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.Participant;
import app.ptt.PresenceFadeRunnable;
import app.tasks.SequencedAvatarTask;


import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.ArrayDeque;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class SibarugaChannelPresenceOverlay extends FrameLayout {
   public static final int INITIAL_SEQUENCE = 0;
   public final LinearLayout container;
   public final ImageView avatarView;
   public final TextView nameView;
   /**
    * Holds at most one Participant, because enqueue clears it before each offer.
    */
   public final ArrayDeque pendingQueue = new ArrayDeque();
   /**
    * Incremented by showNext and clearQueue, so each posted task carries a token different from
    * every earlier one.
    */
   public int sequence;
   public boolean animating;
   public Participant currentItem;

   public SibarugaChannelPresenceOverlay(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.container = new LinearLayout(context);
      this.avatarView = new ImageView(context);
      this.nameView = new TextView(context);
      this.setClipChildren(false);
      this.setClipToPadding(false);
      this.setClickable(false);
      this.setFocusable(false);
      this.setImportantForAccessibility(2);
      LinearLayout container = this.container;
      container.setOrientation(0);
      container.setGravity(16);
      // Builds the chip: padded horizontal row, translucent rounded background with a border of at
      // least 1 px, a 24 dp avatar and a bold, single-line name ellipsized at 150 dp.
      container.setPadding(this.dpToPx(5), this.dpToPx(2), this.dpToPx(7), this.dpToPx(2));
      GradientDrawable background = new GradientDrawable();
      background.setColor(-1207959552);
      background.setCornerRadius((float)this.dpToPx(13));
      int borderWidth = this.dpToPx(1);
      int stroke = borderWidth;
      if (borderWidth < 1) {
         stroke = 1;
      }

      background.setStroke(stroke, -1722417167);
      container.setBackground(background);
      this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.avatarView.setImageResource(2131230998);
      container.addView(this.avatarView, new LinearLayout.LayoutParams(this.dpToPx(24), this.dpToPx(24)));
      this.nameView.setSingleLine(true);
      this.nameView.setMaxWidth(this.dpToPx(150));
      this.nameView.setEllipsize(TextUtils.TruncateAt.END);
      this.nameView.setTextSize(11.0F);
      TextView nameView = this.nameView;
      nameView.setTypeface(nameView.getTypeface(), 1);
      LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
      nameParams.setMarginStart(this.dpToPx(5));
      container.addView(this.nameView, nameParams);
      this.addView(container, new FrameLayout.LayoutParams(-2, this.dpToPx(30), 8388659));
      // The chip starts hidden at 75% scale; nothing here changes the scale again.
      container.setScaleX(0.75F);
      container.setScaleY(0.75F);
      container.setVisibility(4);
   }

   /**
    * Resets the chip after an entry finishes, then posts a PresenceFadeRunnable for the overlay.
    * The queue and sequence are left unchanged.
    */
   public static void finishCurrent(SibarugaChannelPresenceOverlay overlay) {
      LinearLayout container = overlay.container;
      container.animate().cancel();
      container.setVisibility(4);
      container.setAlpha(1.0F);
      overlay.animating = false;
      overlay.currentItem = null;
      overlay.post(new PresenceFadeRunnable(overlay, 2));
   }

   public final void clearQueue() {
      // Advancing the sequence here gives any task already posted by showNext a token that no
      // longer matches the current one.
      ++this.sequence;
      this.pendingQueue.clear();
      LinearLayout container = this.container;
      container.animate().cancel();
      container.setVisibility(4);
      container.setAlpha(1.0F);
      this.animating = false;
      this.currentItem = null;
   }

   public final int dpToPx(int dp) {
      // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which truncates to 8.
      return (int)((float)dp * this.getResources().getDisplayMetrics().density + 0.5F);
   }

   public final void enqueue(String displayName, String avatarUrl, int nameColor, boolean highlighted, String userId, Function0 onBlank, Function2 avatarLoader) {
      // A name that is empty after trimming skips queueing and only calls onBlank.
      String name = StringsKt.trim(displayName).toString();
      if (StringsKt.isBlank(name)) {
         onBlank.invoke();
      } else {
         ArrayDeque queue = this.pendingQueue;
         // The newest participant replaces any pending one; if one is being shown, its animation
         // is cancelled so showNext can start at once.
         queue.clear();
         queue.offer(new Participant(name, avatarUrl, nameColor, highlighted, userId, onBlank, avatarLoader));
         this.currentItem = null;
         if (this.animating) {
            LinearLayout container = this.container;
            container.animate().cancel();
            container.setVisibility(4);
            this.animating = false;
         }

         this.showNext();
      }

   }

   public final String getAvatarUserId() {
      Participant item = this.currentItem;
      String result;
      if (item != null) {
         String userId = item.userId;
         // Returns null when nothing is shown or the user id is missing or blank.
         if (userId != null && !StringsKt.isBlank(userId)) {
            result = item.userId;
         } else {
            result = null;
         }
      } else {
         result = null;
      }

      return result;
   }

   public final void showNext() {
      if (!this.animating) {
         Participant next = (Participant)this.pendingQueue.poll();
         if (next != null) {
            this.animating = true;
            this.currentItem = next;
            TextView nameView = this.nameView;
            nameView.setText(next.displayName);
            nameView.setTextColor(next.nameColor);
            ImageView avatarView = this.avatarView;
            Function2 loader = next.avatarLoader;
            if (loader != null) {
               // The caller's loader fills the avatar; without one, the default image resource is
               // used.
               loader.invoke(avatarView, next.avatarUrl);
            } else {
               avatarView.setImageResource(2131230998);
            }

            LinearLayout container = this.container;
            container.animate().cancel();
            container.animate().setStartDelay(0L);
            container.setAlpha(1.0F);
            // The container is hidden with full alpha and no start delay before the posted task
            // runs.
            container.setVisibility(4);
            int token = this.sequence + 1;
            this.sequence = token;
            container.post(new SequencedAvatarTask(token, this, next));
         }
      }

   }
}
