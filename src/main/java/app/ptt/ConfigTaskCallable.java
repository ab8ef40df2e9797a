package app.ptt;

import java.util.concurrent.Callable;

/**
 * The work of a coalesced GET: runs the request task and returns its reply.
 */
public final class ConfigTaskCallable implements Callable {
    public final RequestTask task;

    public ConfigTaskCallable(RequestTask task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        return this.task.execute();
    }
}
