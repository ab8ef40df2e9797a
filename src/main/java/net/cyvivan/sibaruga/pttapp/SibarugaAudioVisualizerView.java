/*
 * Draws an audio level visualizer that keeps animating itself frame by frame while speech is
 * active. updateLevels turns two input levels into targetLevel and sets the active flag. Each
 * onDraw then eases level toward that target, makes new random bar and ring targets at most every
 * 64 ms, and eases the displayed values toward them. In ROW mode it draws a row of vertical
 * strokes; in any other mode it draws a filled mirrored waveform plus a ring of coloured spokes
 * centred on the focal view. Lookup tables are built once in the constructor, and the bar gradient
 * only exists after onSizeChanged has run. Each frame asks FrameScheduler for another until the
 * level has faded out, and lightweight mode suppresses everything.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.IndexBuffer;
import app.ptt.FrameScheduler;
import app.ptt.ViewKt;
import app.ptt.VisualizerMode;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import kotlin.ranges.RangesKt;

public final class SibarugaAudioVisualizerView extends View {
   public final float[] barEdgeFactors;
   public final Paint barPaint;
   public final Path barPath;
   public final float[] barProfile;
   public final float[] barHeights;
   public final float[] cosTable;
   public final float[] sinTable;
   /**
    * When true, non-ROW modes draw only the waveform: ring targets are not regenerated and the
    * spoke ring is skipped.
    */
   public boolean combinedStage;
   /**
    * Optional view whose centre anchors the stage drawing; focalCenterX/Y stay NaN until it has
    * been measured once, and drawing then falls back to this view's centre.
    */
   public View focalView;
   public final int[] focalLocation;
   public final int[] viewLocation;
   public float focalCenterX;
   public float focalCenterY;
   public int randomState;
   public final float[] ringLevels;
   public final float[] ringTargets;
   public final float[] ringJitter;
   /**
    * displayBars is what is drawn and eases toward targetBars each frame; both hold one value in
    * [0, 1] per bar, 56 bars.
    */
   public final float[] displayBars;
   public final float[] targetBars;
   public final Paint ringPaint;
   public boolean lightweightMode;
   public final Matrix shaderMatrix;
   public long animStartTime;
   public long lastBarUpdateTime;
   public boolean active;
   /**
    * level is the smoothed loudness that drives alpha, sizes and whether anything is drawn;
    * targetLevel is the value updateLevels last computed.
    */
   public float level;
   public float targetLevel;
   public LinearGradient shaderGradient;
   public VisualizerMode mode;

   public SibarugaAudioVisualizerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.mode = VisualizerMode.STAGE;
      this.focalLocation = new int[2];
      this.viewLocation = new int[2];
      this.focalCenterX = Float.NaN;
      this.focalCenterY = Float.NaN;
      this.barPaint = new Paint(1);
      Paint barPaint = this.barPaint;
      barPaint.setStrokeCap(Paint.Cap.ROUND);
      this.ringPaint = new Paint(1);
      Paint ringPaint = this.ringPaint;
      ringPaint.setStrokeCap(Paint.Cap.ROUND);
      this.barPath = new Path();
      // Triangle indices for a 55 x 3 grid of quads.
      short[] indices = new short[990];
      int indexPos = 0;

      for (int column = 0; column < 55; ++column) {
         for (int row = 0; row < 3; ++row) {
            // Vertices are laid out four per column, so each quad takes a corner, the one below it
            // and the matching pair in the next column; column 2, row 1 gives 9, 10, 13, 13, 10,
            // 14.
            int topLeft = column * 4 + row;
            int bottomLeft = topLeft + 1;
            int topRight = topLeft + 4;
            int[] quad = new int[]{topLeft, bottomLeft, topRight, topRight, bottomLeft, topLeft + 5};

            for (int corner = 0; corner < 6; ++corner) {
               indices[indexPos++] = (short)quad[corner];
            }
         }
      }

      new IndexBuffer(4, (byte)0);
      this.barHeights = new float[56];
      float[] table = new float[56];

      for (int bar = 0; bar < 56; ++bar) {
         float position = (float)bar / 55.0F;
         // Bar shape multiplies a sine envelope that is zero at both ends, the larger of two
         // Gaussian bumps at 27% and 73% of the width, and a dip at the centre that removes up to
         // 62%. Bar 15 (position about 0.27) comes out near 0.81, while bar 27 near the middle is
         // only about 0.08.
         float envelope = (float)Math.pow(Math.max(0.0D, Math.sin(position * 3.141592653589793D)), 0.72D);
         float leftBump = (float)Math.exp(-((float)Math.pow((double)((position - 0.27F) / 0.135F), 2.0D)));
         float rightBump = (float)Math.exp(-((float)Math.pow((double)((position - 0.73F) / 0.135F), 2.0D)));
         float valley = (float)Math.exp(-((float)Math.pow((double)((position - 0.5F) / 0.115F), 2.0D)));
         table[bar] = envelope * (Math.max(leftBump, rightBump) * 0.84F + 0.16F) * (1.0F - valley * 0.62F);
      }

      this.barProfile = table;
      table = new float[64];

      int index;
      // Spoke directions step 5.625 degrees, starting at -90 degrees so spoke 0 points straight up
      // in screen coordinates; this matches the spoke angle index * 5.625 used for the sweep
      // highlight.
      for (index = 0; index < 64; ++index) {
         table[index] = (float)Math.cos(Math.toRadians((double)index * 360.0D / 64.0D + -90.0D));
      }

      this.cosTable = table;
      table = new float[64];

      for (index = 0; index < 64; ++index) {
         table[index] = (float)Math.sin(Math.toRadians((double)index * 360.0D / 64.0D + -90.0D));
      }

      this.sinTable = table;
      table = new float[56];

      // Edge fade for ROW mode: 1.0 at the centre, falling to 0.3 at both ends (position 0 gives
      // |0 - 0.5| * 2 = 1, and 1 - 0.7 = 0.3).
      for (index = 0; index < 56; ++index) {
         float position = (float)index / 55.0F;
         table[index] = 1.0F - (float)Math.pow((double)Math.min(1.0F, 2.0F * Math.abs(position - 0.5F)), 1.550000011920929D) * 0.7F;
      }

      this.barEdgeFactors = table;
      this.shaderMatrix = new Matrix();
      this.displayBars = new float[56];
      this.targetBars = new float[56];
      // Ring values start at a small non-zero level instead of zero.
      float[] levels = new float[64];

      for (index = 0; index < 64; ++index) {
         levels[index] = 0.04F;
      }

      this.ringLevels = levels;
      levels = new float[64];

      for (index = 0; index < 64; ++index) {
         levels[index] = 0.04F;
      }

      this.ringTargets = levels;
      this.ringJitter = new float[64];
      // A fixed seed makes the jitter factors and the later random sequence the same for every
      // instance.
      this.randomState = 1371175473;
      this.setImportantForAccessibility(2);
      this.setLayerType(0, null);

      for (index = 0; index < 64; ++index) {
         // Gives each spoke a fixed scale between 0.68 and 1.10, so some spokes reach further than
         // others.
         this.ringJitter[index] = 0.68F + this.nextRandom() * 0.42F;
      }

      // The stored preference sets only the initial value; setLightweightMode can change it later.
      this.lightweightMode = context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false);
   }

   /**
    * The result is always fully opaque; callers replace the alpha byte as needed.
    */
   public static int blendColor(float fraction, int from, int to) {
      return -16777216 | interpolateChannel(from, to, fraction, 16) << 16 | interpolateChannel(from, to, fraction, 8) << 8 | interpolateChannel(from, to, fraction, 0);
   }

   public final float dpToPx(float dp) {
      return dp * this.getResources().getDisplayMetrics().density;
   }

   /**
    * Linear interpolation of one 8-bit channel, truncated toward zero: from 0 to 255 at fraction
    * 0.5 gives 127.
    */
   public static final int interpolateChannel(int from, int to, float fraction, int shift) {
      int start = from >> shift & 255;
      int end = to >> shift & 255;
      return (int)((float)start + (float)(end - start) * fraction);
   }

   public final void updateShaderMatrix(long time) {
      Matrix matrix = this.shaderMatrix;
      matrix.reset();
      float width = this.getWidth();
      // The gradient slides one full view width every 3600 ms; at time 5400 the offset is 1800 /
      // 3600 = half the width. Before onSizeChanged no gradient exists, so only the matrix is
      // updated.
      float progress = (float)(time % 3600L) / 3600.0F;
      matrix.setTranslate(progress * width, 0.0F);
      LinearGradient gradient = this.shaderGradient;
      if (gradient != null) {
         gradient.setLocalMatrix(matrix);
      }

   }

   // Linear congruential generator returning a value in [0, 1].
   public final float nextRandom() {
      // Int overflow wraps modulo 2^32, which is what this generator relies on. The top 24 bits
      // are divided by 0xFFFFFF, so the largest value is exactly 1.
      this.randomState = this.randomState * 1664525 + 1013904223;
      return (float)(this.randomState >>> 8 & 16777215) / 1.6777215E7F;
   }

   public final boolean getCombinedStage() {
      return this.combinedStage;
   }

   public final boolean getLightweightMode() {
      return this.lightweightMode;
   }

   public final VisualizerMode getMode() {
      return this.mode;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      // In lightweight mode nothing is drawn and no further frame is requested.
      if (!this.lightweightMode) {
         if (this.mode == VisualizerMode.STAGE) {
            View focal = this.focalView;
            if (focal != null && focal.isShown()) {
               if (focal.getWidth() > 0 && focal.getHeight() > 0) {
                  int[] focalLocation = this.focalLocation;
                  focal.getLocationInWindow(focalLocation);
                  int[] viewLocation = this.viewLocation;
                  this.getLocationInWindow(viewLocation);
                  // Converts the focal view's window position into this view's coordinates and
                  // takes its centre.
                  this.focalCenterX = (float)(focalLocation[0] - viewLocation[0]) + (float)focal.getWidth() * 0.5F;
                  this.focalCenterY = (float)(focalLocation[1] - viewLocation[1]) + (float)focal.getHeight() * 0.5F;
               }
            }
         }

         long now = SystemClock.uptimeMillis();
         float current = this.level;
         float target;
         if (this.active) {
            target = this.targetLevel;
         } else {
            target = 0.0F;
         }

         float rate;
         // Rises quickly and falls more slowly: starting at 0 with a target of 1, level goes to
         // 0.86 and then about 0.98.
         if (target > current) {
            rate = 0.86F;
         } else {
            rate = 0.44F;
         }

         current += (target - current) * rate;
         this.level = current;
         float[] targetBars = this.targetBars;
         float[] ringTargets = this.ringTargets;
         if (this.active) {
            long lastUpdate = this.lastBarUpdateTime;
            // A lastBarUpdateTime of 0 (reset by updateLevels when speech starts) forces a refresh
            // on the first frame.
            if (lastUpdate == 0L || now - lastUpdate >= 64L) {
               float levelTarget = this.targetLevel;
               float sum = 0.0F;

               // Each raw value lies in 0.24 to 1.20, and about 6% of bars get an extra 0.38
               // spike.
               for (int bar = 0; bar < 56; ++bar) {
                  float value = 0.24F + this.nextRandom() * 0.96F;
                  if (this.nextRandom() > 0.94F) {
                     value += 0.38F;
                  }

                  targetBars[bar] = value;
                  sum += value;
               }

               float mean = sum / 56;
               // Rescales the bars so their mean equals a curve of targetLevel: a target of 1
               // gives mean 0.82, and anything at or below 0.06 gives 0, which flattens every bar.
               float scaled = RangesKt.coerceIn((float)Math.pow((double)RangesKt.coerceIn((levelTarget - 0.06F) / 0.94F, 0.0F, 1.0F), 1.649999976158142D) * 0.82F, 0.0F, 0.82F);
               float gain = 0.0F;
               if (mean > 0.0F) {
                  gain = scaled / mean;
               }

               int index;
               for (index = 0; index < 56; ++index) {
                  targetBars[index] = RangesKt.coerceIn(targetBars[index] * gain, 0.0F, 1.0F);
               }

               if (this.mode != VisualizerMode.ROW && !this.combinedStage) {
                  // The highlight sweeps around the ring at 74 degrees per second, measured from
                  // animStartTime.
                  float sweep = (float)(now - this.animStartTime) / 1000.0F * 74.0F % 360.0F;

                  for (index = 0; index < 64; ++index) {
                     float angle = (float)index * 5.625F;
                     float distance = Math.abs(angle - sweep);
                     // Uses wrap-around angular distance and fades linearly to zero 78 degrees
                     // from the sweep; spoke 0 with the sweep at 350 is 10 degrees away, giving
                     // about 0.87.
                     float highlight = Math.max(0.0F, 1.0F - Math.min(distance, 360.0F - distance) / 78.0F);
                     float noise = this.nextRandom();
                     // Each spoke target is the sweep highlight plus random noise, with an extra
                     // boost when the noise exceeds 0.78, scaled by the spoke's jitter and by
                     // targetLevel, then clamped to [0, 1].
                     ringTargets[index] = RangesKt.coerceIn((highlight * 0.48F + (0.02F + 0.5F * noise) + (noise > 0.78F ? 0.32F : 0.0F)) * this.ringJitter[index] * this.targetLevel, 0.0F, 1.0F);
                  }
               }

               this.lastBarUpdateTime = now;
            }
         }

         VisualizerMode mode = this.mode;
         VisualizerMode rowMode = VisualizerMode.ROW;
         Paint barPaint = this.barPaint;
         float[] displayBars = this.displayBars;
         if (mode == rowMode) {
            // Bars are drawn only while active and audible; after speech stops the row disappears
            // at once, while the level keeps decaying.
            if (this.active && !(this.level <= 0.008F) && this.getWidth() > 0) {
               this.updateShaderMatrix(now);
               float centerY = (float)this.getHeight() * 0.5F;
               float spacing = (float)this.getWidth() / 55.0F;
               float maxHalfHeight = (float)this.getHeight() * 0.34F;
               barPaint.setShader(this.shaderGradient);
               barPaint.setStyle(Paint.Style.STROKE);
               barPaint.setStrokeWidth(this.dpToPx(1.35F));

               // 56 strokes at width / 55 spacing, so bar 55 sits on the right edge.
               for (int bar = 0; bar < 56; ++bar) {
                  float shown = displayBars[bar];
                  float wanted = targetBars[bar];
                  // Eases toward the target by 58% of the gap when rising and 28% when falling.
                  displayBars[bar] = (wanted - shown) * (wanted > shown ? 0.58F : 0.28F) + shown;
                  float edge = this.barEdgeFactors[bar];
                  // Alpha scales with level and fades toward the edges, never below 18; level 1 at
                  // the centre gives 160, and level 0 at an edge gives 21.
                  barPaint.setAlpha(Math.max(18, (int)((88 * this.level + 72) * edge)));
                  // The 0.8 dp minimum keeps a thin line visible for silent bars.
                  float halfHeight = displayBars[bar] * maxHalfHeight + this.dpToPx(0.8F);
                  float x = (float)bar;
                  canvas.drawLine(x * spacing, centerY - halfHeight, x * spacing, centerY + halfHeight, barPaint);
               }

               barPaint.setShader(null);
            }
         } else {
            if (this.active && !(this.level <= 0.008F) && this.getWidth() > 0) {
               this.updateShaderMatrix(now);
               float centerY;
               // The waveform follows the focal view vertically but always spans the full width.
               if (Float.isNaN(this.focalCenterY)) {
                  centerY = (float)this.getHeight() * 0.5F;
               } else {
                  centerY = this.focalCenterY;
               }

               float spacing = (float)this.getWidth() / 55.0F;
               // Height is capped at 34 dp or 43% of the view height, whichever is smaller, then
               // shaped by barProfile.
               float maxHeight = Math.min(this.dpToPx(34.0F), (float)this.getHeight() * 0.43F);

               int bar;
               for (bar = 0; bar < 56; ++bar) {
                  float shown = displayBars[bar];
                  float wanted = targetBars[bar];
                  displayBars[bar] = (wanted - shown) * (wanted > shown ? 0.58F : 0.28F) + shown;
                  this.barHeights[bar] = displayBars[bar] * maxHeight * this.barProfile[bar];
               }

               barPaint.setStyle(Paint.Style.FILL);
               barPaint.setShader(this.shaderGradient);
               barPaint.setAlpha(Math.max(18, (int)(58.0F * this.level + 32.0F)));
               Path path = this.barPath;
               path.reset();

               // Traces the top edge from left to right, then the bottom edge from right to left,
               // so that closing the path gives one filled shape mirrored around centerY.
               for (bar = 0; bar < 56; ++bar) {
                  float x = (float)bar;
                  if (bar == 0) {
                     path.moveTo(0.0F, centerY - this.barHeights[bar]);
                  } else {
                     path.lineTo(x * spacing, centerY - this.barHeights[bar]);
                  }
               }

               for (bar = 55; -1 < bar; --bar) {
                  path.lineTo((float)bar * spacing, centerY + this.barHeights[bar]);
               }

               path.close();
               canvas.drawPath(path, barPaint);
               barPaint.setShader(null);
            }

            // Unlike the bars, the ring keeps drawing after speech stops, until level decays to
            // 0.015.
            if (!this.combinedStage && !(this.level <= 0.015F)) {
               float centerX;
               if (Float.isNaN(this.focalCenterX)) {
                  centerX = (float)this.getWidth() * 0.5F;
               } else {
                  centerX = this.focalCenterX;
               }

               float centerY = this.focalCenterY;
               if (Float.isNaN(centerY)) {
                  centerY = (float)this.getHeight() * 0.5F;
               }

               // Spokes start 30 dp from the centre, leaving a clear circle around the focal view.
               float innerRadius = this.dpToPx(30.0F);
               float[] ringLevels = this.ringLevels;

               for (int spoke = 0; spoke < 64; ++spoke) {
                  float wanted = ringTargets[spoke];
                  float shown = ringLevels[spoke];
                  float ringRate;
                  if (wanted > shown) {
                     ringRate = 0.82F;
                  } else {
                     ringRate = 0.36F;
                  }

                  // Per-spoke easing: 82% of the gap when rising and 36% when falling.
                  float smoothed = ringLevels[spoke] + (wanted - shown) * ringRate;
                  ringLevels[spoke] = smoothed;
                  float strength = smoothed * this.level;
                  // Spoke length grows from 3.5 dp to 32.5 dp as strength goes from 0 to 1.
                  float length = this.dpToPx(3.5F + strength * 29.0F);
                  float cos = this.cosTable[spoke];
                  float sin = this.sinTable[spoke];
                  float startX = centerX + cos * innerRadius;
                  float startY = centerY + sin * innerRadius;
                  float endX = centerX + (innerRadius + length) * cos;
                  float endY = centerY + (innerRadius + length) * sin;
                  // The colour cycle lasts 7200 ms, and each spoke is offset by its share of the
                  // ring, so the colours appear to rotate around the circle.
                  float phase = (float)(now % 7200L) / 7200.0F + (float)spoke / 64.0F;
                  phase %= 1.0F;
                  int color;
                  // Three equal segments blend through three colours and end on the colour they
                  // started from, so phase 1 joins phase 0 without a jump.
                  if (phase < 0.3333F) {
                     color = blendColor(phase * 3.0F, -11141135, -10166);
                  } else if (phase < 0.6667F) {
                     color = blendColor((phase - 0.3333F) * 3.0F, -10166, -11731086);
                  } else {
                     color = blendColor((phase - 0.6667F) * 3.0F, -11731086, -11141135);
                  }

                  Paint ringPaint = this.ringPaint;
                  // First pass: a wide, faint glow stroke using the same hue with the alpha byte
                  // replaced.
                  ringPaint.setColor(0x30000000 | color & 16777215);
                  ringPaint.setStrokeWidth(this.dpToPx(5.8F + strength * 3.0F));
                  canvas.drawLine(startX, startY, endX, endY, ringPaint);
                  // Second pass reuses barPaint as a thinner, brighter stroke with alpha between
                  // 150 and 255. Its shader and style are reset here, and the next waveform draw
                  // sets them back.
                  barPaint.setShader(null);
                  barPaint.setStyle(Paint.Style.STROKE);
                  barPaint.setColor((int)(Math.min(1.0F, strength) * 105.0F + 150.0F) << 24 | color & 16777215);
                  barPaint.setStrokeWidth(this.dpToPx(1.65F + strength * 1.55F));
                  canvas.drawLine(startX, startY, endX, endY, barPaint);
               }
            }
         }

         // Requests another frame only while speaking or still fading and actually visible;
         // otherwise the animation stops until updateLevels or a focus change restarts it.
         if ((this.active || this.level > 0.015F) && this.isShown() && ViewKt.isViewActive(this) && this.getWindowVisibility() == 0) {
            FrameScheduler.trackView(this, 33L);
         }
      }

   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      // Clipping to the view's own size keeps round stroke caps and spokes from drawing outside
      // it.
      Rect bounds = new Rect(0, 0, width, height);
      this.setClipBounds(bounds);
      // The gradient is at least 120 dp wide and mirrored. Its first and last stops share a
      // colour, so the sliding shift set in updateShaderMatrix shows no seam.
      float gradientWidth = Math.max(this.dpToPx(120.0F), (float)width * 0.72F);
      this.shaderGradient = new LinearGradient(0.0F, 0.0F, gradientWidth, 0.0F, new int[]{-11141135, -10166, -11731086, -11141135}, new float[]{0.0F, 0.34F, 0.68F, 1.0F}, Shader.TileMode.MIRROR);
   }

   @Override
   public final void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      // On focus change, either redraw, which restarts the frame loop if speech is active, or stop
      // frame tracking.
      if (ViewKt.isViewActive(this)) {
         this.invalidate();
      } else {
         FrameScheduler.untrackView(this);
      }

   }

   public final void setCombinedStage(boolean combinedStage) {
      // Invalidates only on a real change; the other setters below follow the same pattern, except
      // setMode, which always invalidates.
      if (this.combinedStage != combinedStage) {
         this.combinedStage = combinedStage;
         this.invalidate();
      }

   }

   public final void setFocalView(View view) {
      if (this.focalView != view) {
         this.focalView = view;
         this.invalidate();
      }

   }

   public final void setLightweightMode(boolean lightweightMode) {
      if (this.lightweightMode != lightweightMode) {
         this.lightweightMode = lightweightMode;
         this.invalidate();
      }

   }

   public final void setMode(VisualizerMode value) {
      this.mode = value;
      this.invalidate();
   }

   /**
    * Called with the current input levels; in lightweight mode it forces silence so onDraw has
    * nothing to animate.
    */
   public final void updateLevels(float primaryLevel, float secondaryLevel, boolean speaking) {
      if (this.lightweightMode) {
         this.active = false;
         this.level = 0.0F;
         this.targetLevel = 0.0F;
      } else {
         boolean changed = false;
         // On the transition into speaking, the sweep origin is reset and the next frame is made
         // to regenerate targets immediately.
         if (speaking && !this.active) {
            this.animStartTime = SystemClock.uptimeMillis();
            this.lastBarUpdateTime = 0L;
         }

         if (this.active != speaking) {
            changed = true;
         }

         this.active = speaking;
         primaryLevel = RangesKt.coerceIn(primaryLevel, 0.0F, 1.0F);
         secondaryLevel = RangesKt.coerceIn(secondaryLevel, 0.0F, 1.0F);
         float target;
         if (speaking) {
            // Averages the two levels, subtracts 0.01, scales by 1 / 0.78, clamps and applies
            // exponent 0.72: levels 0.4 and 0.6 give 0.49 / 0.78 = 0.628, then about 0.72.
            target = (float)Math.pow((double)RangesKt.coerceIn(((primaryLevel + secondaryLevel) * 0.5F - 0.01F) / 0.78F, 0.0F, 1.0F), 0.7200000286102295D);
         } else {
            target = 0.0F;
         }

         this.targetLevel = target;
         // A change in speaking state triggers a redraw; otherwise, if speech or a fade is still
         // ongoing, frame tracking is kept up.
         if (changed && ViewKt.isViewActive(this)) {
            this.invalidate();
         } else if (speaking || this.level > 0.015F) {
            FrameScheduler.trackView(this, 33L);
         }
      }

   }
}
