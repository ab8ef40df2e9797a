/*
 * Lifecycle observer with two roles chosen by constructor. In mode 0 it tears down a
 * LocationSettings helper when the owner is destroyed: it cancels the pending retry runnable,
 * detaches the scroll and global layout listeners from the view's tree, and clears the helper's
 * listener list. In mode 1 it waits for resume, schedules EmojiCompat loading on the main thread
 * half a second later, then unregisters itself, so the load is requested once. In both modes the
 * other callbacks call empty helpers.
 */
package app.ptt;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleCleanupObserver implements DefaultLifecycleObserver {
    public final int mode;
    public final Object target;
    public final Object owner;

    /**
     * In mode 1, owner holds the lifecycle registry the observer removes itself from, not a
     * LocationSettings.
     */
    public LifecycleCleanupObserver(EmojiCompatInitializer emojiCompatInitializer, LifecycleRegistry lifecycle) {
        this.mode = 1;
        this.target = emojiCompatInitializer;
        this.owner = lifecycle;
    }

    /**
     * In mode 0, target is the view whose view tree observer holds the helper's listeners.
     */
    public LifecycleCleanupObserver(LocationSettings locationSettings, View view) {
        this.mode = 0;
        this.owner = locationSettings;
        this.target = view;
    }

    private final void onEventB(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventI(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventJ(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventK(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventL(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventM(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventN(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventO(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventP(LifecycleOwner lifecycleOwner) {
    }

    private final void onEventQ(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        switch (this.mode) {
            case 0:
                return;
            // getClass() on the initializer only throws if it is null. From API 28 on, an async
            // handler posts without waiting behind sync barriers; older versions use a plain
            // main-looper handler. The load runs only if EmojiCompat is configured, since get()
            // throws otherwise. Removing the observer stops later resumes from scheduling another
            // load.
            default:
                ((EmojiCompatInitializer) this.target).getClass();
                (Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper())).postDelayed(() -> { if (androidx.emoji2.text.EmojiCompat.isConfigured()) { androidx.emoji2.text.EmojiCompat.get().load(); } }, 500L);
                ((LifecycleRegistry) this.owner).removeObserver(this);
                return;
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner lifecycleOwner) {
        switch (this.mode) {
            // Cancels any pending retry first, so it cannot run after the owner is destroyed.
            case 0:
                ((LocationSettings) this.owner).handler.removeCallbacks(((LocationSettings) this.owner).retryRunnable);
                View view = (View) this.target;
                // ViewTreeObserver throws on removal once it is no longer alive, so the listeners
                // are removed only while it is alive. The listener list is cleared afterwards in
                // either case.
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
    public final void onCreate(LifecycleOwner lifecycleOwner) {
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
    public final void onPause(LifecycleOwner lifecycleOwner) {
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
    public final void onStart(LifecycleOwner lifecycleOwner) {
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
    public final void onStop(LifecycleOwner lifecycleOwner) {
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
