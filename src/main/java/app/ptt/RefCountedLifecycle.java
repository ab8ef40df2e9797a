package app.ptt;

import app.audio.AudioLifecycle;
import app.audio.AudioSwitchHolder;

import kotlin.jvm.internal.Intrinsics;

// Starts the delegate on the first start() and stops it once every start() has been matched by stop().
public final class RefCountedLifecycle implements AudioLifecycle {
    public final AudioSwitchHolder delegate;
    public int depth;

    public RefCountedLifecycle(AudioSwitchHolder delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Both methods lock on this, so two callers can never both see depth 0 and start the delegate
     * twice.
     */
    @Override
    public synchronized void start() {
        int n = depth;
        depth = n + 1;
        if (n == 0) {
            this.delegate.start();
        }
    }

    @Override
    public synchronized void stop() {
        int n = depth;
        // An unmatched stop() is ignored, so depth never drops below 0.
        if (n == 0) return;
        depth = --n;
        if (n == 0) {
            this.delegate.stop();
        }
    }

}
