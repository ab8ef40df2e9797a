package app.ptt;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * A poller built lazily by ActivityActionTask kind 8: it runs task in scope and reports through the
 * activity callbacks, with check deciding whether to go on. extra is the optional last argument
 * (null from the caller) and defaultsMask the caller's mask of arguments left at their defaults
 * (7360).
 */
public final class PollingController {
    public final CoroutineScope scope;
    public final PollingTask task;
    public final Function2 onStart;
    public final Function2 onResult;
    public final Function2 onError;
    public final ActivityCheck check;
    public final Function2 onIdle;
    public final Function2 onStop;
    public final Object extra;
    public final int defaultsMask;

    public PollingController(CoroutineScope scope, PollingTask task, Function2 onStart, Function2 onResult, Function2 onError,
            ActivityCheck check, Function2 onIdle, Function2 onStop, Object extra, int defaultsMask) {
        this.scope = scope;
        this.task = task;
        this.onStart = onStart;
        this.onResult = onResult;
        this.onError = onError;
        this.check = check;
        this.onIdle = onIdle;
        this.onStop = onStop;
        this.extra = extra;
        this.defaultsMask = defaultsMask;
    }
}
