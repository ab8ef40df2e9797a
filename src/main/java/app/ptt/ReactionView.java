/*
 * Plays queued reactions as short full-view animations. showNext drops stale entries, takes the
 * oldest TimedText, sets reactionType, text and startTime, shows the view, may play a sound cue,
 * then invalidates. onDraw turns elapsed uptime into a 0-to-1 progress over 4.2 seconds and draws
 * ambient dots, a per-type animation made of emoji text, paint shapes or a sprite-sheet cell, and
 * a banner. At progress 1 it calls showNext again, so the queue drains one reaction at a time.
 * clearReactions resets the view when the queue empties, an unknown type appears or the view
 * detaches, and one shared Paint and Path serve every drawing helper.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;

import kotlin.ranges.RangesKt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Holds one active reaction at a time; reactionType 0 means idle, and onDraw returns at once in
 * that state.
 */
public abstract class ReactionView extends View {

    /**
     * Shared by drawEmoji, drawDiamond, drawBanner and the inline shapes; style, color, shadow and
     * text settings carry over between calls, so each helper sets what it needs and strokes are
     * switched back to FILL afterwards.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused for every diamond; drawDiamond resets it before adding points.
     */
    public final Path path = new Path();

    /**
     * Its state is used as an ArrayDeque of TimedText in arrival order, and showNext polls from
     * the front.
     */
    public final ChannelCallbacks queue = new ChannelCallbacks(6);

    /**
     * Supplies the source and destination rectangles, the bitmap paint and the density used by the
     * sprite-sheet reactions 42 to 46.
     */
    public ThumbnailRenderer sheet;

    /**
     * Cast to ActivityHolder3 to reach the activity's voice engine and preferences; when null, all
     * sound handling is skipped.
     */
    public MarkerInterface listener;

    /**
     * Zero when idle; 1 to 46 select an animation in onDraw, and any other nonzero value clears
     * the view on the next draw.
     */
    public int reactionType;

    /**
     * Drawn in the banner ahead of a fixed suffix; an empty string hides the banner.
     */
    public String text = "";

    /**
     * SystemClock.uptimeMillis value at which the current reaction began; onDraw measures progress
     * from it.
     */
    public long startTime;

    /**
     * Starts hidden and takes no touches or focus, so it can sit over other views without
     * intercepting input.
     */
    public ReactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setVisibility(INVISIBLE);
        this.setClickable(false);
        this.setFocusable(false);
        this.setLayerType(LAYER_TYPE_NONE, null);
    }

    public void setPlaybackListener(MarkerInterface listener) {
        this.listener = listener;
    }

    /**
     * Releases the voice engine, empties the queue and hides the view. The transient-state flag is
     * cleared only when it is set, because View counts setHasTransientState(true) calls; the
     * guarded pair here and in showNext keeps that count at one at most.
     */
    public final void clearReactions() {
        if (this.listener != null) {
            final ActivityHolder3 holder = (ActivityHolder3) this.listener;
            holder.activity.getVoiceEngine().release();
        }
        ((ArrayDeque<?>) this.queue.state).clear();
        // Zero makes the next onDraw return before drawing anything.
        this.reactionType = 0;
        this.text = "";
        this.setVisibility(INVISIBLE);
        if (this.hasTransientState()) {
            this.setHasTransientState(false);
        }
        this.setLayerType(LAYER_TYPE_NONE, null);
    }

    /**
     * now becomes startTime, which onDraw compares with SystemClock.uptimeMillis, so now must come
     * from the same uptime clock.
     */
    public final void showNext(final long now) {
        @SuppressWarnings("unchecked")
        final ArrayDeque<TimedText> pending = (ArrayDeque<TimedText>) this.queue.state;
        // Reactions that waited longer than 20 seconds are dropped.
        while (!pending.isEmpty() && now - pending.peekFirst().timestamp >= 20_000L) {
            // Example: with now at 50,000 and queued timestamps 25,000 then 35,000, the first is
            // 25,000 old and removed, and the second is 15,000 old and kept. The loop stops at the
            // first fresh entry, so entries behind it are not checked.
            pending.removeFirst();
        }

        final TimedText next = pending.pollFirst();
        // An empty queue ends playback and resets the view.
        if (next == null) {
            this.clearReactions();
            return;
        }

        this.reactionType = next.index;
        this.text = next.text;
        this.startTime = now;

        // The guard keeps back-to-back reactions from raising the transient-state count more than
        // once.
        if (!this.hasTransientState()) {
            this.setHasTransientState(true);
        }

        this.setLayerType(LAYER_TYPE_NONE, null);
        this.setVisibility(VISIBLE);
        // Moves the view above its siblings so the animation is not covered.
        this.bringToFront();
        if (this.listener != null) {
            final ActivityHolder3 holder = (ActivityHolder3) this.listener;
            final MainActivity activity = holder.activity;
            // Stops any cue still playing from the previous reaction before the new one may start.
            activity.getVoiceEngine().release();
            // The cue is on by default; when the preference is false, the animation still plays
            // silently.
            if (activity.getPreferences().getBoolean("cue_stage_reaction", true)) {
                activity.getVoiceEngine().play(this.reactionType);
            }
        }
        // Requests the first frame of the new reaction.
        this.invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Releases the voice engine and empties the queue so nothing keeps playing after the view
        // leaves the window.
        this.clearReactions();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.reactionType == 0) {
            return;
        }

        // Progress runs from 0 to 1 over 4,200 ms; for example, 2,100 ms after startTime gives
        // 0.5. Uptime keeps running while frames are paused, so a long pause ends the reaction on
        // the next draw.
        final float progress = (SystemClock.uptimeMillis() - this.startTime) / 4200F;
        if (progress >= 1F) {
            // A finished reaction hands over to the next queued one, or clears the view when none
            // remain.
            this.showNext(SystemClock.uptimeMillis());
            return;
        }

        // Fades in over the first seventh (600 ms) and out over the last sixth (700 ms). At
        // progress 0.05, pop is 0.35; at 0.9, out is 0.6. Alpha is their product.
        final float pop = Math.min(1F, progress * 7F);
        final float out = Math.min(1F, (1F - progress) * 6F);
        final float alpha = pop * out;
        // cx and cy are not final because the sprite-sheet cases shift them for each frame.
        float cx = this.getWidth() * 0.5F;
        float cy = this.getHeight() * 0.48F;

        canvas.save();
        // Everything up to the restore after the switch is drawn 1.6 times larger around the
        // centre, including the dp sizes.
        canvas.scale(1.6F, 1.6F, cx, cy);
        // Twelve dots sit 30 degrees apart. Even ones turn 2.1 radians and odd ones -1.7 radians
        // over the reaction. Their distance pulses between 70% and 100% of 48, 60, 72 or 84 dp.
        for (int i = 0; i < 12; i++) {
            final float angle = i * (float) Math.PI / 6F + progress * (i % 2 == 0 ? 2.1F : -1.7F);
            final float dist = this.toPx(48F + (i % 4) * 12F) * (0.7F + 0.3F * wave(progress + i * 0.04F, 2F));
            this.paint.setColor(withAlpha(colorFor(i), alpha * 0.35F));
            canvas.drawCircle(cx + (float) Math.cos(angle) * dist, cy + (float) Math.sin(angle) * dist, this.toPx(2F + i % 3), this.paint);
        }

        switch (this.reactionType) {
            case 1:
                // abs(sin) repeats every 0.1 of progress, giving ten bounces of up to 12 dp.
                final float jump = (float) Math.abs(Math.sin(progress * Math.PI * 10D));
                this.drawEmoji(canvas, "😂", cx, cy - this.toPx(12F) * jump, this.toPx(52F), alpha, 1F + wave(progress, 10F) * 0.1F);
                for (int i = 0; i < 5; i++) {
                    // Five drops each cycle 2.7 times, offset by 0.19, falling 46 dp while fading;
                    // even drops fall on the left and odd ones on the right.
                    final float t = fraction(progress * 2.7F + i * 0.19F);
                    this.paint.setColor(withAlpha(0xFF5EF7FF, alpha * (1F - t)));
                    final float side = i % 2 == 0 ? -1F : 1F;
                    canvas.drawOval(cx + side * this.toPx(32F + i * 4F), cy + this.toPx(2F) + this.toPx(46F) * t,
                            cx + side * this.toPx(32F + i * 4F) + this.toPx(5F), cy + this.toPx(10F) + this.toPx(46F) * t, this.paint);
                }
                break;
            case 2:
                // Sways 18 dp left and right, three full times over the reaction.
                final float sway = (float) Math.sin(progress * Math.PI * 6D) * this.toPx(18F);
                this.drawEmoji(canvas, "😊", cx + sway, cy, this.toPx(51F), alpha, 0.92F + wave(progress, 6F) * 0.08F);
                this.paint.setColor(withAlpha(0xFFFF5DB1, alpha * 0.55F));
                // Two translucent circles 17 dp either side follow the emoji's sway.
                canvas.drawCircle(cx + sway - this.toPx(17F), cy + this.toPx(8F), this.toPx(7F), this.paint);
                canvas.drawCircle(cx + sway + this.toPx(17F), cy + this.toPx(8F), this.toPx(7F), this.paint);
                break;
            case 3:
                this.drawEmoji(canvas, "😘", cx - this.toPx(22F), cy, this.toPx(49F), alpha, 1F);
                // Seven hearts travel right across up to 42% of the width on a sine arc peaking 55
                // dp high, fading as t nears 1.
                for (int i = 0; i < 7; i++) {
                    final float t = fraction(progress * 1.8F + i * 0.13F);
                    this.drawEmoji(canvas, "♥", cx + this.toPx(5F) + t * this.getWidth() * 0.42F,
                            cy - this.toPx(8F) - (float) Math.sin(t * Math.PI) * this.toPx(55F) + (i % 3) * this.toPx(7F),
                            this.toPx(13F + (i % 3) * 3F), alpha * (1F - t), 1F);
                }
                break;
            case 4:
                // Five full sways of 25 dp. The same sine tilts the emoji up to 13 degrees around
                // its moving centre, and the tilt is restored before the notes so they stay
                // upright.
                final float dance = (float) Math.sin(progress * Math.PI * 10D) * this.toPx(25F);
                canvas.save();
                canvas.rotate((float) Math.sin(progress * Math.PI * 10D) * 13F, cx + dance, cy);
                this.drawEmoji(canvas, "🕺", cx + dance, cy, this.toPx(55F), alpha, 1F);
                canvas.restore();
                for (int i = 0; i < 6; i++) {
                    final float side = i % 2 == 0 ? -1F : 1F;
                    this.drawEmoji(canvas, i % 2 == 0 ? "♪" : "♫", cx + side * this.toPx(45F + i * 7F),
                            cy - this.toPx(10F + (i % 3) * 18F), this.toPx(18F), alpha * (0.55F + 0.45F * wave(progress + i * 0.1F, 4F)), 1F);
                }
                break;
            case 5:
                // The hands sit 15 to 28 dp from the centre and come together eight times over the
                // reaction.
                final float clap = this.toPx(15F + 13F * wave(progress, 8F));
                this.drawEmoji(canvas, "👏", cx - clap, cy, this.toPx(46F), alpha, 1F);
                this.drawEmoji(canvas, "👏", cx + clap, cy, this.toPx(46F), alpha, 1F);
                // Diamonds flash only when wave is above 0.72, which is when the hands are near
                // their widest.
                if (wave(progress, 8F) > 0.72F) {
                    for (int i = 0; i < 8; i++) {
                        this.drawDiamond(canvas, cx, cy, this.toPx(28F + i * 3F), i * (float) Math.PI / 4F, withAlpha(0xFFFFD43B, alpha));
                    }
                }
                break;
            case 6:
                // Each of 34 pieces keeps a fixed x from the fractional part of i times 0.618; i =
                // 2 gives 0.236 of the width. y falls top to bottom 1.2 times per reaction, with
                // each piece 0.071 behind the previous one.
                for (int i = 0; i < 34; i++) {
                    final float fall = fraction(progress * 1.2F + i * 0.071F);
                    final float x = this.getWidth() * fraction(i * 0.618F);
                    final float y = this.getHeight() * fall;
                    this.paint.setColor(withAlpha(colorFor(i), alpha * (1F - fall * 0.45F)));
                    canvas.save();
                    // Each piece turns 720 degrees over the reaction, starting 31 degrees further
                    // per index.
                    canvas.rotate(i * 31F + progress * 720F, x, y);
                    canvas.drawRect(x - this.toPx(2F), y - this.toPx(5F), x + this.toPx(2F), y + this.toPx(5F), this.paint);
                    canvas.restore();
                }
                this.drawEmoji(canvas, "🎉", this.getWidth() * 0.5F, this.getHeight() * 0.5F, this.toPx(58F), alpha, 1F + wave(progress, 4F) * 0.12F);
                break;
            case 7:
                // sin at 34π per unit progress gives 17 shakes of 5 dp, scaled by alpha so the
                // shake fades with the emoji.
                final float shake = (float) Math.sin(progress * Math.PI * 34D) * this.toPx(5F);
                this.drawEmoji(canvas, "😱", cx + shake * alpha, cy, this.toPx(54F), alpha, 1F + wave(progress, 7F) * 0.12F);
                this.drawEmoji(canvas, "!", cx - this.toPx(58F), cy - this.toPx(35F), this.toPx(34F), alpha, 1F);
                this.drawEmoji(canvas, "!", cx + this.toPx(58F), cy - this.toPx(35F), this.toPx(34F), alpha, 1F);
                break;
            case 8:
                canvas.save();
                // One slow rock of up to 8 degrees each way over the reaction.
                canvas.rotate((float) Math.sin(progress * Math.PI * 2D) * 8F, cx, cy);
                this.drawEmoji(canvas, "😴", cx, cy + this.toPx(7F), this.toPx(52F), alpha, 1F);
                canvas.restore();
                for (int i = 0; i < 4; i++) {
                    // Four letters drift 65 dp right and 58 dp up at 0.7 cycles per reaction; only
                    // the last is upper-case.
                    final float t = fraction(progress * 0.7F + i * 0.23F);
                    this.drawEmoji(canvas, i == 3 ? "Z" : "z", cx + this.toPx(24F) + this.toPx(65F) * t,
                            cy - this.toPx(13F) - this.toPx(58F) * t, this.toPx(15F + i * 3F), alpha * (1F - t), 1F);
                }
                break;
            case 9:
                final float head = (float) Math.sin(progress * Math.PI * 5D) * this.toPx(5F);
                this.drawEmoji(canvas, "🤦", cx, cy + head, this.toPx(57F), alpha, 1F);
                // Stroke mode for the rings is reset to FILL below; otherwise the ambient dots of
                // the next frame would draw as outlines.
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.toPx(2F));
                this.paint.setColor(withAlpha(0xFF5EF7FF, alpha * 0.65F));
                for (int i = 0; i < 3; i++) {
                    // The ring radii of 7, 12 and 17 dp are multiplied by a wave that reaches 0,
                    // so the rings periodically shrink to nothing.
                    canvas.drawCircle(cx + this.toPx(43F), cy - this.toPx(24F), this.toPx(7F + i * 5F) * wave(progress + i * 0.1F, 2F), this.paint);
                }
                this.paint.setStyle(Paint.Style.FILL);
                break;
            case 10:
                final float lift = wave(progress, 5F) * this.toPx(8F);
                this.drawEmoji(canvas, "💪", cx, cy - lift, this.toPx(59F), alpha, 1F + wave(progress, 5F) * 0.16F);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.toPx(4F));
                for (int i = 0; i < 10; i++) {
                    this.paint.setColor(withAlpha(colorFor(i), alpha * (0.45F + wave(progress + i * 0.08F, 5F) * 0.5F)));
                    // Ten rays 36 degrees apart run from 38 to 60 dp.
                    final float a = (float) (Math.PI * 2D * i / 10D);
                    canvas.drawLine(cx + (float) Math.cos(a) * this.toPx(38F), cy + (float) Math.sin(a) * this.toPx(38F),
                            cx + (float) Math.cos(a) * this.toPx(60F), cy + (float) Math.sin(a) * this.toPx(60F), this.paint);
                }
                this.paint.setStyle(Paint.Style.FILL);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // Types 11 to 20 share one layout; reactionType - 11 picks the glyph, and the
                // clamp keeps the index inside the ten entries.
                final String[] shapes = new String[]{"🌹", "🐉", "🎆", "👑", "🪩", "☄", "🌀", "🪽", "💸", "✨"};
                final int sIndex = Math.max(0, Math.min(shapes.length - 1, this.reactionType - 11));
                final float radius = this.toPx(24F + wave(progress, 3F) * 10F);
                this.drawEmoji(canvas, shapes[sIndex], cx, cy - wave(progress, 4F) * this.toPx(8F), this.toPx(this.reactionType == 12 ? 62F : 54F), alpha,
                        1F + wave(progress, 4F) * 0.18F);
                // Types 13, 15 and 20 get 28 particles; the rest get 16.
                final int count = this.reactionType == 13 || this.reactionType == 15 || this.reactionType == 20 ? 28 : 16;
                for (int i = 0; i < count; i++) {
                    // Particles are evenly phased by i/count. Types 11 and 19 cycle 1.1 times and
                    // fall from the top to the bottom of the view. The others cycle 1.8 times and
                    // spread up to 72 dp beyond the pulsing radius.
                    final float t = fraction(i / (float) count + progress * (this.reactionType == 11 || this.reactionType == 19 ? 1.1F : 1.8F));
                    // Even types spin forward at 4 radians per reaction, odd types backward at 3.
                    final float a = i * (float) Math.PI * 2F / count + progress * (this.reactionType % 2 == 0 ? 4F : -3F);
                    final float px = cx + (float) Math.cos(a) * (radius + this.toPx(72F) * t);
                    final float py = this.reactionType == 11 || this.reactionType == 19
                            ? this.getHeight() * t : cy + (float) Math.sin(a) * (radius + this.toPx(72F) * t);
                    // For 11 and 19, drawEmoji sets its own white color, so the color chosen here
                    // shows only on the circles.
                    this.paint.setColor(withAlpha(this.reactionType == 11 ? 0xFFFF5DB1 : this.reactionType == 19 ? 0xFF24E878 : colorFor(i), alpha * (1F - t * 0.7F)));
                    if (this.reactionType == 11) {
                        this.drawEmoji(canvas, "♥", px, py, this.toPx(8F + (i % 3) * 2F), alpha * (1F - t), 1F);
                    } else if (this.reactionType == 19) {
                        this.drawEmoji(canvas, "$", px, py, this.toPx(9F + (i % 3) * 2F), alpha * (1F - t), 1F);
                    } else {
                        canvas.drawCircle(px, py, this.toPx(2F + i % 3), this.paint);
                    }
                }
                if (this.reactionType == 14) {
                    // The crown descends from 62 dp above the centre to the centre as progress
                    // reaches 1.
                    this.drawEmoji(canvas, "👑", cx, cy - this.toPx(62F) * (1F - progress), this.toPx(38F), alpha, 1F);
                }
                if (this.reactionType == 17) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(this.toPx(5F));
                    this.paint.setColor(withAlpha(0xFF5EF7FF, alpha));
                    // The ring radius pulses from 0 to 65 dp three times.
                    canvas.drawCircle(cx, cy, this.toPx(65F) * wave(progress, 3F), this.paint);
                    this.paint.setStyle(Paint.Style.FILL);
                }
                if (this.reactionType == 18) {
                    this.drawEmoji(canvas, "🪽", cx - this.toPx(42F), cy, this.toPx(42F), alpha, 1F);
                    this.drawEmoji(canvas, "🪽", cx + this.toPx(42F), cy, this.toPx(42F), alpha, 1F);
                }
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                final String[] symbolEmoji = new String[]{"❤️", "😢", "😡", "👍", "👎", "🙏", "🤔", "😎", "👌", "👋"};
                // reactionType - 21 picks the glyph; the clamp keeps types 21 to 30 inside the ten
                // entries.
                final int emojiIndex = Math.max(0, Math.min(symbolEmoji.length - 1, this.reactionType - 21));
                final float drop = (float) Math.sin(progress * Math.PI * 8D) * this.toPx(8F);
                canvas.save();
                // Four 8 dp bobs combined with three tilts of up to 10 degrees, pivoting on the
                // bobbing point.
                canvas.rotate((float) Math.sin(progress * Math.PI * 6D) * 10F, cx, cy + drop);
                this.drawEmoji(canvas, symbolEmoji[emojiIndex], cx, cy + drop, this.toPx(56F), alpha, 1F + wave(progress, 5F) * 0.12F);
                canvas.restore();
                for (int i = 0; i < 16; i++) {
                    final float t = fraction(progress * 1.7F + i / 16F);
                    final float a = i * (float) Math.PI * 2F / 16F + progress * (i % 2 == 0 ? 3F : -2F);
                    final float offset = this.toPx(38F) + this.toPx(55F) * t;
                    // Offsetting colorFor by emojiIndex gives each type its own color order.
                    this.paint.setColor(withAlpha(colorFor(i + emojiIndex), alpha * (1F - t)));
                    canvas.drawCircle(cx + (float) Math.cos(a) * offset, cy + (float) Math.sin(a) * offset, this.toPx(2F + i % 3), this.paint);
                }
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                final String topEmoji = new String[]{"🔥", "🌌", "⚡", "💎", "🌈", "🏰", "🚀", "💫", "🏆", "☀️"}[Math.max(0, Math.min(9, this.reactionType - 31))];
                // Recomputes the same clamped 0-to-9 index used for topEmoji.
                final int burstIndex = Math.max(0, Math.min(9, this.reactionType - 31));
                // Indices 0, 3, 6 and 9 share the first highlight color; the others rotate through
                // the other two.
                final int highlight = burstIndex % 3 == 0 ? 0xFFFFD43B : burstIndex % 3 == 1 ? 0xFF5EF7FF : 0xFFFF5DB1;
                // Spin in radians, up to 8 over the reaction, reversed for odd indices.
                final float burstSpin = (burstIndex % 2 == 0 ? 1F : -1F) * progress * 8F;
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                for (int i = 0; i < 3; i++) {
                    this.paint.setStrokeWidth(this.toPx(2F + i));
                    this.paint.setColor(withAlpha(i == 1 ? 0xFF5EF7FF : highlight, alpha * (0.85F - i * 0.15F)));
                    final float ringRadius = this.toPx(34F + i * 18F) + wave(progress, 2F + i) * this.toPx(8F);
                    // burstSpin times 57 approximates degrees at about 57.3 per radian. Each ring
                    // starts 70 degrees after the last and sweeps 210, 240 or 270 degrees as an
                    // open arc.
                    canvas.drawArc(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius, burstSpin * 57F + i * 70F, 210 + i * 30,
                            false, this.paint);
                }
                this.paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < 34; i++) {
                    // Cycle speed rises 0.08 per index, from 1.5 to 2.22.
                    final float t = fraction(progress * (1.5F + burstIndex * 0.08F) + i / 34F);
                    final float a = burstSpin + i * 0.74F;
                    final float x = cx + (float) Math.cos(a) * this.toPx(30F + 92F * t);
                    // Particles move out 30 to 122 dp horizontally and 30 to 112 dp vertically,
                    // rising an extra 48 dp for indices 0 and 6 and 8 dp otherwise.
                    final float y = cy + (float) Math.sin(a) * this.toPx(30F + 82F * t)
                            - (burstIndex == 0 || burstIndex == 6 ? this.toPx(48F) * t : this.toPx(8F) * t);
                    this.paint.setColor(withAlpha(colorFor(i + burstIndex), alpha * (1F - t * 0.75F)));
                    canvas.drawCircle(x, y, this.toPx(2F + i % 3), this.paint);
                }
                this.drawEmoji(canvas, topEmoji, cx, cy + (float) Math.sin(progress * Math.PI * 6D) * this.toPx(8F),
                        this.toPx(burstIndex == 6 ? 62F : 58F), alpha, 1F + wave(progress, 4F) * 0.18F);
                // Types 31, 37 and 40 also get twelve diamonds on a 68 dp ring that turns with
                // burstSpin.
                if (burstIndex == 0 || burstIndex == 6 || burstIndex == 9) {
                    for (int i = 0; i < 12; i++) {
                        final float a = burstSpin + i * (float) Math.PI / 6F;
                        this.drawDiamond(canvas, cx + (float) Math.cos(a) * this.toPx(68F),
                                cy + (float) Math.sin(a) * this.toPx(68F), this.toPx(4F + (i % 2) * 3F), a, withAlpha(highlight, alpha));
                    }
                }
                break;
            case 41:
                // The heart pulses four times, growing up to 18% larger.
                final float likePulse = 1F + wave(progress, 4F) * 0.18F;
                this.drawEmoji(canvas, "♥", cx, cy, this.toPx(72F), alpha, likePulse);
                for (int i = 0; i < 24; i++) {
                    // Every third particle is a heart and the rest are stars; they move 34 to 126
                    // dp out and drift 24 dp upward as they fade.
                    final float t = fraction(i / 24F + progress * 1.35F);
                    final float a = i * (float) Math.PI * 2F / 24F + progress * (i % 2 == 0 ? 2.2F : -1.8F);
                    final float dist = this.toPx(34F) + this.toPx(92F) * t;
                    this.drawEmoji(canvas, i % 3 == 0 ? "♥" : "✦", cx + (float) Math.cos(a) * dist,
                            cy + (float) Math.sin(a) * dist - this.toPx(24F) * t, this.toPx(8F + (i % 3) * 3F), alpha * (1F - t), 1F);
                }
                break;
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
                // Until the sheet bitmap exists, these types draw only the ambient dots and the
                // banner.
                final Bitmap reactionBitmap = ThumbnailRenderer.cachedBitmap;
                if (reactionBitmap == null) {
                    break;
                }

                // Selects sheet row 0 to 4 for types 42 to 46.
                final int row = this.reactionType - 42;
                if (row >= 0 && row < 5) {
                    // elapsed is in seconds, so the loops are timed in seconds. For type 42 at 1.0
                    // s, 1.0 / 0.8 = 1.25, whose fraction 0.25 gives frame 2.
                    final float elapsed = progress * 4.2F;
                    float frameProgress;
                    // Looping reactions wrap around; the others stop on their last frame.
                    switch (this.reactionType) {
                        case 42:
                            frameProgress = elapsed / 0.80F % 1F;
                            break;
                        case 43:
                            frameProgress = elapsed / 0.64F % 1F;
                            break;
                        case 44:
                            frameProgress = elapsed / 1.12F % 1F;
                            break;
                        default:
                            // Types 45 and 46 run their frames once over the first 72% (about 3 s)
                            // and then hold. Capping at 0.999 keeps 8 times frameProgress below 8,
                            // so the last frame is 7.
                            frameProgress = progress / 0.72F;
                            if (frameProgress > 0.999F) {
                                frameProgress = 0.999F;
                            }
                            break;
                    }

                    // The sheet holds 8 frames per row and one row per reaction.
                    final int frame = RangesKt.coerceIn((int) (8 * frameProgress), 0, 7);
                    // Integer math picks cell (frame, row) of an 8 by 5 grid; reactionType - 41
                    // equals row + 1. A 1024 by 640 sheet at frame 2, row 1 gives 256,128 to
                    // 384,256.
                    this.sheet.rect.set(reactionBitmap.getWidth() * frame / 8, reactionBitmap.getHeight() * row / 5,
                            reactionBitmap.getWidth() * (frame + 1) / 8, reactionBitmap.getHeight() * (this.reactionType - 41) / 5);

                    float rotation = 0F;
                    float scale = 1F;

                    switch (this.reactionType) {
                        case 42:
                            rotation = (float) Math.sin(7 * elapsed) * 4F;
                            scale = 0.98F + (float) Math.cos(11 * elapsed) * 0.02F;
                            // Offsets are multiplied by sheet.density, so the motions are in dp.
                            cy += (float) Math.sin(11 * elapsed) * 5F * this.sheet.density;
                            break;

                        case 43:
                            rotation = -5F;
                            // Slides from 40% of the width left of centre to 40% right over the
                            // reaction.
                            cx += (progress * 2F - 1F) * this.getWidth() * 0.40F;
                            cy += (float) Math.sin(18 * elapsed) * 3F * this.sheet.density;
                            break;

                        case 44:
                            rotation = (float) Math.sin(5 * elapsed) * 22F;
                            cx += (float) Math.sin(4 * elapsed) * 18F * this.sheet.density;
                            cy += 20F * this.sheet.density;
                            break;

                        case 45:
                            // Motion is tied to frameProgress, so it stops when the frames hold
                            // and ends near the start because sin(0.999π) is almost 0.
                            cy -= (float) Math.sin(frameProgress * Math.PI) * 60F * this.sheet.density;
                            scale = 0.96F + (float) Math.cos(frameProgress * 6F) * 0.04F;
                            break;

                        case 46:
                            rotation = -(float) Math.sin(frameProgress * Math.PI) * 12F;
                            cx += (float) Math.sin(frameProgress * Math.PI) * 45F * this.sheet.density;
                            cy -= (float) Math.sin(frameProgress * Math.PI) * 24F * this.sheet.density;
                            break;
                    }

                    // At density 2 and width 720, this gives min(256, 201.6) = 201.6 px.
                    final float size = Math.min(128F * this.sheet.density, this.getWidth() * 0.28F);

                    this.sheet.rectF.set(cx - size / 2F, cy - size / 2F, cx + size / 2F, cy + size / 2F);

                    canvas.save();
                    canvas.rotate(rotation, cx, cy);
                    canvas.scale(scale, scale, cx, cy);
                    final int bitmapAlpha = (int) (255 * alpha);
                    // The float-to-int cast truncates, so alpha 0.5 gives 127.
                    this.sheet.paint.setAlpha(RangesKt.coerceIn(bitmapAlpha, 0, 255));
                    canvas.drawBitmap(reactionBitmap, this.sheet.rect, this.sheet.rectF, this.sheet.paint);
                    canvas.restore();

                    if (this.reactionType == 44) {
                        this.sheet.paint.setColor(Color.rgb(255, 211, 71));
                        // setAlpha comes after setColor because setColor also replaces the alpha.
                        this.sheet.paint.setAlpha(bitmapAlpha);
                        this.sheet.paint.setTextAlign(Paint.Align.CENTER);
                        this.sheet.paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                        this.sheet.paint.setTextSize(17F * this.sheet.density);
                        // The caption sits above the sprite, at 62% of its size above the centre.
                        canvas.drawText("HA HA HA!", cx, cy - size * 0.62F, this.sheet.paint);
                    }
                }
                break;

            default:
                // Unknown types end the reaction at once, without a banner.
                this.clearReactions();
                return;
        }
        // Undoes the 1.6 scale; drawBanner computes its own centre, so the cx and cy shifts above
        // do not move it.
        canvas.restore();
        this.drawBanner(canvas, alpha);

        // New frames are arranged only while the view is shown and focused; otherwise drawing
        // pauses until onWindowFocusChanged invalidates.
        if (this.isShown() && this.hasWindowFocus()) {
            FrameScheduler.trackView(this, 33L);
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Resumes drawing when focus returns mid-reaction; if 4.2 s have passed, that draw moves
        // straight to the next reaction.
        if (hasWindowFocus && this.reactionType != 0) {
            this.invalidate();
        }
    }

    public final void drawBanner(final Canvas canvas, final float alpha) {
        if (this.text.isEmpty()) {
            return;
        }

        // Type 41 gets its own suffix and a differently colored border.
        final String suffix = this.reactionType == 41 ? " mengirim LIKE" : " mengirim reaksi";
        final float cx = this.getWidth() * 0.5F;
        final float cy = this.getHeight() * 0.5F;
        final float y = cy + this.toPx(88F);
        // Text may use the width minus 16 dp on each side, but never less than 120 dp.
        final float maxWidth = Math.max(this.toPx(120F), this.getWidth() - this.toPx(32F));

        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        this.paint.setTextSize(this.toPx(13F));
        float textWidth = this.paint.measureText(this.text);
        float totalWidth = textWidth + this.paint.measureText(suffix);

        if (totalWidth > maxWidth) {
            // Scales the size to fit but not below 10 dp. At density 1 with maxWidth 268 and
            // totalWidth 335, 13 times 268 / 335 gives 10.4 px, and both widths are then
            // remeasured.
            this.paint.setTextSize(Math.max(this.toPx(10F), this.toPx(13F) * maxWidth / totalWidth));
            textWidth = this.paint.measureText(this.text);
            totalWidth = textWidth + this.paint.measureText(suffix);
        }

        final Paint.FontMetrics metrics = this.paint.getFontMetrics();
        final float left = cx - totalWidth * 0.5F;
        // Pads 10 dp at each side and 6 dp above the font ascent and below the descent.
        final RectF bubble = new RectF(left - this.toPx(10F), y + metrics.ascent - this.toPx(6F),
                cx + totalWidth * 0.5F + this.toPx(10F), y + metrics.descent + this.toPx(6F));

        this.paint.clearShadowLayer();
        this.paint.setStyle(Paint.Style.FILL);
        // withAlpha replaces the 0xE6 alpha byte, so the background's opacity follows alpha alone.
        this.paint.setColor(withAlpha(0xE6000000, alpha));
        canvas.drawRoundRect(bubble, this.toPx(9F), this.toPx(9F), this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.toPx(1F));
        this.paint.setColor(withAlpha(this.reactionType == 41 ? 0xFFFF5DB1 : 0xFF5EF7FF, alpha * 0.95F));
        canvas.drawRoundRect(bubble, this.toPx(9F), this.toPx(9F), this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.LEFT);
        // The shadow applies only to the two text runs and is cleared afterwards so later shapes
        // stay unshadowed.
        this.paint.setShadowLayer(this.toPx(3F), 0F, this.toPx(1F), 0xFF000000);
        this.paint.setColor(withAlpha(0xFFFFD43B, alpha));
        canvas.drawText(this.text, left, y, this.paint);
        this.paint.setColor(withAlpha(0xFFFFFFFF, alpha));
        // The suffix starts exactly where the name ends, measured at the same text size.
        canvas.drawText(suffix, left + textWidth, y, this.paint);
        this.paint.clearShadowLayer();
    }

    /**
     * Draws any string centred on (cx, cy) at the given text size, scaled around that point; it
     * sets its own fill style, alignment, typeface and white color.
     */
    public final void drawEmoji(final Canvas canvas, final String emoji, final float cx, final float cy, final float size,
                                final float alpha, final float scale) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setTextSize(size);
        this.paint.setColor(withAlpha(0xFFFFFFFF, alpha));
        this.paint.setShadowLayer(this.toPx(5F), 0F, this.toPx(2F), 0xCC000000);
        canvas.save();
        canvas.scale(scale, scale, cx, cy);
        // ascent is negative, so with ascent -40 and descent 10 the baseline goes 15 below cy,
        // centring the glyph box on cy.
        final float y = cy - (this.paint.descent() + this.paint.ascent()) * 0.5F;
        canvas.drawText(emoji, cx, y, this.paint);
        canvas.restore();
        this.paint.clearShadowLayer();
    }

    /**
     * Four corners sit 90 degrees apart at radius from the centre, the first at angle. The shape
     * uses the paint's current style, which callers leave as FILL.
     */
    public final void drawDiamond(final Canvas canvas, final float cx, final float cy, final float radius, final float angle, final int color) {
        this.paint.setColor(color);
        this.path.reset();
        for (int i = 0; i < 4; i++) {
            final float a = angle + i * (float) Math.PI * 0.5F;
            final float x = cx + (float) Math.cos(a) * radius;
            final float y = cy + (float) Math.sin(a) * radius;
            if (i == 0) {
                this.path.moveTo(x, y);
            } else {
                this.path.lineTo(x, y);
            }
        }
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    /**
     * Clamps alpha to 0..1 and replaces the color's alpha byte. 0xFF5EF7FF with 0.35 gives 89
     * (0x59), so the result is 0x595EF7FF.
     */
    public static int withAlpha(final int color, final float alpha) {
        final int a = (int) (Math.max(0F, Math.min(1F, alpha)) * 255F);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * The checks run in order %4, %3, %2. Index 0 or 4 gives the first color, 3 or 6 the second, 2
     * the third, and 1 the last.
     */
    public static int colorFor(final int index) {
        if (index % 4 == 0) {
            return 0xFFFF5DB1;
        }
        if (index % 3 == 0) {
            return 0xFF24E878;
        }
        if (index % 2 == 0) {
            return 0xFFFFD43B;
        }
        return 0xFF5EF7FF;
    }

    /**
     * Returns a value in [0, 1): 2.7 gives 0.7, and -0.25 gives 0.75.
     */
    public static float fraction(final float value) {
        return value - (float) Math.floor(value);
    }

    /**
     * Ranges 0 to 1 and completes freq cycles over the reaction. It starts at 0.5 and first peaks
     * at progress 1/(4 freq); freq 8 peaks at 0.03125.
     */
    public static float wave(final float progress, final float freq) {
        return 0.5F + 0.5F * (float) Math.sin(progress * Math.PI * 2D * freq);
    }

    /**
     * Converts dp to pixels with the screen density; at density 2, 48 dp becomes 96 px.
     */
    public final float toPx(final float value) {
        return value * this.getResources().getDisplayMetrics().density;
    }
}
