package app.ptt;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.EmojiCompatInitializer;

/**
 * Mode 0 detaches LocationSettings' listeners from a view. Mode 1 schedules deferred EmojiCompat
 * work once and then unregisters itself. The other callbacks do nothing.
 */
public final class LifecycleCleanupObserver implements androidx.lifecycle.f_2 {
    public final int mode;
    public final Object target;
    public final Object owner;

    public LifecycleCleanupObserver(EmojiCompatInitializer emojiCompatInitializer, androidx.lifecycle.y_2 lifecycle) {
        this.mode = 1;
        this.target = emojiCompatInitializer;
        this.owner = lifecycle;
    }

    public LifecycleCleanupObserver(LocationSettings locationSettings, View view) {
        this.mode = 0;
        this.owner = locationSettings;
        this.target = view;
    }

    private final void onEventB(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventI(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventJ(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventK(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventL(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventM(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventN(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventO(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventP(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    private final void onEventQ(androidx.lifecycle.w_2 lifecycleOwner) {
    }

    @Override
    public final void a(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((EmojiCompatInitializer) this.target).getClass();
                (Build.VERSION.SDK_INT >= 28 ? i0.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper())).postDelayed(new i0.k_2(), 500L);
                ((androidx.lifecycle.y_2) this.owner).g(this);
                return;
        }
    }

    @Override
    public final void c(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                ((LocationSettings) this.owner).handler.removeCallbacks(((LocationSettings) this.owner).retryRunnable);
                View view = (View) this.target;
                // A dead ViewTreeObserver throws IllegalStateException on listener removal, so
                // removal happens only while it is alive.
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnScrollChangedListener(((LocationSettings) this.owner).callback);
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(((LocationSettings) this.owner).dismissCallback);
                }
                ((LocationSettings) this.owner).listeners.clear();
                return;
            default:
                this.onEventI(lifecycleOwner);
                return;
        }
    }

    @Override
    public final void d(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                this.onEventK(lifecycleOwner);
                return;
            default:
                this.onEventK(lifecycleOwner);
                return;
        }
    }

    @Override
    public final void f(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                this.onEventJ(lifecycleOwner);
                return;
            default:
                this.onEventJ(lifecycleOwner);
                return;
        }
    }

    @Override
    public final void g(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                this.onEventM(lifecycleOwner);
                return;
            default:
                this.onEventM(lifecycleOwner);
                return;
        }
    }

    @Override
    public final void h(androidx.lifecycle.w_2 lifecycleOwner) {
        switch (this.mode) {
            case 0:
                this.onEventL(lifecycleOwner);
                return;
            default:
                this.onEventL(lifecycleOwner);
                return;
        }
    }
}
