/*
 * Per-frame callback that sways a view from a Float progress value, with an added lift in mode 2.
 */
package app.ptt;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwayAnimation implements Function1 {
    public final View view;
    public final double frequency;
    public final double amplitude;
    public final int mode;

    public SwayAnimation(View view, double frequency, double amplitude, int mode) {
        this.view = view;
        this.frequency = frequency;
        this.amplitude = amplitude;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object progress) {
        // As progress goes from 0 to 1, angle runs from 0 to π, and the sin(angle) envelope makes
        // the rotation zero at both ends. With frequency 1, amplitude 10 and progress 0.25, the
        // rotation is sin(π/2) · 10 · sin(π/4) ≈ 7.07 degrees.
        double angle = ((Float) progress).floatValue() * 3.141592653589793d;
        double sin = Math.sin(angle);
        double frequency = this.frequency;
        this.view.setRotation((float) ((Math.sin(angle * 2.0d * frequency) * this.amplitude) * sin));
        if (this.mode == 2) {
            double sin2 = Math.sin(angle);
            View view = this.view;
            double negativeSin = -sin2;
            // The lift is 2 dp in pixels, so translationY reaches −2 dp at progress 0.5; other
            // modes only rotate.
            double lift = view.getResources().getDisplayMetrics().density * 2.0f;
            view.setTranslationY((float) (lift * negativeSin));
        }
        return Unit.INSTANCE;
    }
}
