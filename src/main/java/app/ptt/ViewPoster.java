/*
 * Wraps a view so that a Runnable can be posted on the next animation frame (mode 0), posted
 * normally (mode 1), or removed from the view's queue (any other mode). Each call returns Unit.
 */
package app.ptt;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewPoster implements Function1 {
    public final int mode;
    public final View view;

    public ViewPoster(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result = Unit.INSTANCE;
        int mode = this.mode;
        Runnable runnable = (Runnable) obj;
        // Any mode other than 0 or 1 falls to removal, including negative values.
        switch (mode) {
            case 0:
                // Each branch throws if the runnable is null before touching the view.
                Intrinsics.checkNotNullParameter(runnable, "it");
                this.view.postOnAnimation(runnable);
                return result;
            case 1:
                Intrinsics.checkNotNullParameter(runnable, "it");
                this.view.post(runnable);
                return result;
            default:
                Intrinsics.checkNotNullParameter(runnable, "it");
                this.view.removeCallbacks(runnable);
                return result;
        }
    }
}
