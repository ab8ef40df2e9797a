/*
 * Runs a time-based animation on the main looper whose length follows the system animator duration
 * scale. start reads the scale, then either finishes at once with progress 1 when the scaled
 * duration is not positive, or hands off to frameRunnable. stop cancels pending frames and calls
 * onFinish.
 */
package app.ptt;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScaledAnimator {
    public final Function1 onFrame;
    public final Function0 onFinish;
    public long startTime;
    public final long duration;
    public boolean running;
    public long scaledDuration = 1;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DeferredWorkRunnable frameRunnable;
    public final View view;

    public ScaledAnimator(View view, long duration, Function1 onFrame, Function0 onFinish) {
        this.view = view;
        this.duration = duration;
        this.onFrame = onFrame;
        this.onFinish = onFinish;
        this.frameRunnable = new DeferredWorkRunnable(1, this);
    }

    public final void start() {
        if (this.running) {
            return;
        }
        // A negative scale counts as 0, so with animations turned off the run ends at once; a
        // duration of 300 with scale 0.5 gives 150 ms.
        float scale = Settings.Global.getFloat(this.view.getContext().getContentResolver(), "animator_duration_scale", 1.0f);
        this.scaledDuration = (long) (this.duration * (scale < 0.0f ? 0.0f : scale));
        this.running = true;
        this.startTime = SystemClock.uptimeMillis();
        // In the instant case, onFrame receives 1.0 before running is cleared and onFinish is
        // called.
        if (this.scaledDuration <= 0) {
            Float progress = 1.0f;
            this.onFrame.invoke(progress);
            this.running = false;
            this.handler.removeCallbacks(this.frameRunnable);
            this.onFinish.invoke();
            return;
        }
        this.frameRunnable.run();
    }

    public final void stop() {
        // Stopping when not running does nothing, so onFinish is not called a second time; start
        // likewise ignores calls while running.
        if (!this.running) {
            return;
        }
        this.running = false;
        this.handler.removeCallbacks(this.frameRunnable);
        this.onFinish.invoke();
    }
}
