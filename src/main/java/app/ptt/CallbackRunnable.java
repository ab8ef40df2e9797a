package app.ptt;

import androidx.core.util.Consumer;

/**
 * Posted to the caller's handler: hands the result of the background call (null when it failed)
 * to the receiver on that handler's thread.
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Consumer receiver;
    public final Object result;

    public CallbackRunnable(int kind, Consumer receiver, Object result) {
        this.kind = kind;
        this.receiver = receiver;
        this.result = result;
    }

    @Override
    public final void run() {
        this.receiver.accept(this.result);
    }
}
