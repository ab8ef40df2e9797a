/*
 * Animates a speaker's view as a one-argument Kotlin function that receives the animation progress
 * as a Float. A half-sine envelope fades the motion in and out, and mode picks which of rotation,
 * vertical or horizontal offset and scale are set. angle scales rotation, offset scales
 * translation, and bounce scales most movements. Each call sets the chosen properties outright
 * from progress alone, so calls in any order give the same pose for the same value.
 */
package app.ptt;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;


public final class WobbleAnimator implements Function1 {
    public final SpeakerState view;

    public final int mode;

    public final float angle;

    public final float bounce;

    public final float offset;

    public WobbleAnimator(SpeakerState view, int mode, float angle, float bounce, float offset) {
        this.view = view;
        this.mode = mode;
        this.angle = angle;
        this.bounce = bounce;
        this.offset = offset;
    }

    @Override
    public Object invoke(Object arg) {
        double progress = ((Float) arg).floatValue();
        // s = sin(π·progress) is 0 at progress 0 and 1 and peaks at 1 at 0.5, so every mode starts
        // and ends at rest.
        float s = (float) Math.sin(3.141592653589793 * progress);
        // p3 adds one full sway cycle under the envelope: at progress 0.25, s ≈ 0.707 and sin(π/2)
        // = 1, so p3 ≈ 0.707; at 0.5 it returns to 0.
        float p3 = s * (float) Math.sin(6.283185307179586 * progress);
        View target = this.view.view;
        // Modes other than 0 to 4 leave the view unchanged.
        switch (mode) {
            case 0:
                target.setRotation(p3 * angle * bounce);
                break;
            case 1:
                // Mode 1 uses sin(4π·progress), so it makes two sway cycles where mode 0 makes
                // one.
                target.setRotation(
                        (float)
                                        Math.sin(progress * 12.566370614359172)
                                * s
                                * angle
                                * bounce);
                break;
            case 2:
                target.setRotation(s * angle * bounce);
                // The negative sign lifts the view upward, by up to 2·offset at the midpoint.
                target.setTranslationY((float) (-s) * 2.0F * offset);
                break;
            case 3:
                target.setTranslationX(p3 * 3.0F * offset * bounce);
                // The rotation runs opposite to the horizontal sway.
                target.setRotation((float) (-p3) * angle * bounce);
                break;
            case 4:
                target.setTranslationY(-(s * 3.0F) * offset);
                // The scale grows to 1.03 at the midpoint, and copying X into Y keeps it uniform.
                target.setScaleX(s * 0.03F + 1.0F);
                target.setScaleY(target.getScaleX());
                target.setRotation(p3 * angle * 0.5F * bounce);
                break;
        }

        return Unit.INSTANCE;
    }
}
